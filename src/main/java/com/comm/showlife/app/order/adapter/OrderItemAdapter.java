/*
 * Shows the goods of one order as read-only rows: each OrderDetailBean becomes a row with name,
 * unit price, quantity, image and an optional detail arrow. Rows take data by position through
 * getItem, and the price shown follows the bean's is_rush flag. A row click is reported twice: the
 * OnItemClickListener gets the externally set pos, and the OnDetailItemClickListener gets the
 * row's own adapter position. The pos and rightIconState values are shared by every row and are
 * read only at click or bind time.
 */
package com.comm.showlife.app.order.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.comm.showlife.R;
import com.comm.showlife.bean.OrderDetailBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * <p/>
 * 订单详情子项
 */

public class OrderItemAdapter extends RecyclerView.Adapter {
    private ArrayList<OrderDetailBean> list; //数据集
    private Context context; //上下文
    private OnItemClickListener onItemClickListener; //自身点击事件
    private OnDetailItemClickListener onDetailItemClickListener; //详情点击事件
    /**
     * Set from outside through setPos and passed unchanged to OnItemClickListener, so every row of
     * this adapter reports the same value.
     */
    private int pos;//在item中,当前点击的是哪一项
    /**
     * Read in setData for every row; setRightIconState does not call notifyDataSetChanged, so a
     * change shows only on rows bound afterwards.
     */
    private boolean rightIconState;

    public OrderItemAdapter(Context context, ArrayList<OrderDetailBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setRightIconState(boolean rightIconState) {
        this.rightIconState = rightIconState;
    }

    /**
     * Replaces the list reference rather than copying it, then redraws all rows; a null list gives
     * zero rows through getItemCount.
     */
    public void refresh(ArrayList<OrderDetailBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_in_order, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).setData(position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the current list.
     */
    public OrderDetailBean getItem(int position) {
        return list.get(position);
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView good_name; //商品名称
        private TextView price; //单价
        private TextView num; //数量
        private SimpleDraweeView image; //显示图片
        private ImageView right_icon; //查看详情

        public ViewHolder(View view) {
            super(view);
            good_name = (TextView) view.findViewById(R.id.good_name);
            price = (TextView) view.findViewById(R.id.price);
            num = (TextView) view.findViewById(R.id.num);
            image = (SimpleDraweeView) view.findViewById(R.id.image);
            right_icon = (ImageView) view.findViewById(R.id.right_icon);
            // The holder listens on the whole row view; onClick then dispatches by that view's id.
            view.setOnClickListener(this);
        }

        public void setData(int position) {
            OrderDetailBean item = getItem(position);
            good_name.setText(item.getGoods_name());
            // is_rush may be missing or the literal text "null"; both fall back to the regular
            // price.
            if (item.getIs_rush() == null || item.getIs_rush().equals("null")) {
                price.setText(context.getString(R.string.price, item.getPrice()));
            } else {
                // Only "1" selects the rush price, so "0" or any other value shows the regular
                // price.
                if (item.getIs_rush().equals("1")) {
                    price.setText(context.getString(R.string.price, item.getNow_price()));
                } else {
                    price.setText(context.getString(R.string.price, item.getPrice()));
                }
            }
            num.setText(context.getString(R.string.price_num, String.valueOf(item.getQuantity())));
            if (item.getSub_pic() != null) {
                image.setImageURI(Uri.parse(item.getSub_pic()));
            }
            // GONE rather than INVISIBLE, so the row layout reclaims the arrow's space when it is
            // hidden.
            right_icon.setVisibility(rightIconState ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View view) {
            // Only a view with id rl reaches the listeners; clicks from views with other ids are
            // ignored.
            switch (view.getId()) {
                case R.id.rl:
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(pos);
                    }
                    if (onDetailItemClickListener != null) {
                        // getAdapterPosition is read at click time, so the index matches the list
                        // after any inserts or removals.
                        onDetailItemClickListener.onItemClick(getAdapterPosition());
                    }
                    break;
            }
        }
    }

    public void setOnDetailItemClickListener(OnDetailItemClickListener onDetailItemClickListener) {
        this.onDetailItemClickListener = onDetailItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnDetailItemClickListener {
        void onItemClick(int position);
    }
}
