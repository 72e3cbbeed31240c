/*
 * Shows a list of coupons in a RecyclerView, one item_coupon row per CouponDataBean, and passes
 * taps on a row back through OnItemClickListener. The whole list is swapped by refresh. Each bind
 * reads its bean through getItem, so rows reflect whatever list was last passed in.
 */
package com.comm.showlife.app.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.comm.showlife.R;
import com.comm.showlife.bean.CouponDataBean;
import com.comm.showlife.utils.TimeUtils;

import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter {

    /**
     * Null until the first refresh call. It holds the caller's list itself, not a copy, so changes
     * the caller makes to it show up on the next bind.
     */
    private List<CouponDataBean> list;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public CouponAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole data set and redraws every row. Passing null empties the view, since
     * getItemCount then reports 0.
     */
    public void refresh(List<CouponDataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.setData(position);
    }

    @Override
    public int getItemCount() {
        // The zero case covers the time before refresh has supplied a list.
        return list == null ? 0 : list.size();
    }

    public CouponDataBean getItem(int position) {
        return list.get(position);
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView time, tip, sum;

        ViewHolder(View view) {
            super(view);
            sum = (TextView) view.findViewById(R.id.sum);
            time = (TextView) view.findViewById(R.id.time);
            tip = (TextView) view.findViewById(R.id.tip);
            // Only the ll child is the click target, not the whole row, so taps outside it never
            // reach the listener.
            view.findViewById(R.id.ll).setOnClickListener(this);
        }

        public void setData(int position) {
            CouponDataBean bean = getItem(position);
            // The amount and the tip both come from the nested message, so these two views are
            // filled only when that message exists.
            if (bean.getMessage() != null) {
                sum.setText(context.getString(R.string.price, bean.getMessage().getLimit()));
                tip.setText(context.getString(R.string.coupon_tip, bean.getMessage().getMoney(), bean.getMessage().getLimit()));
            }
            // The start and end values come from st and et, each passed through
            // TimeUtils.strToLongData2 before being formatted into coupon_time.
            time.setText(context.getString(R.string.coupon_time, TimeUtils.strToLongData2(bean.getSt()), TimeUtils.strToLongData2(bean.getEt())));
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll:
                    if (onItemClickListener != null) {
                        // The position is read at tap time with getAdapterPosition, not captured
                        // at bind time, so it follows the row's current place in the adapter.
                        onItemClickListener.onItemClick(getAdapterPosition());
                    }
                    break;
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
