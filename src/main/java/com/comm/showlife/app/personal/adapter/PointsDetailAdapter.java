/*
 * Lists points records in a RecyclerView using the item_vipcard_log row layout, showing each
 * record's mark, amount and creation time. Rows come from an ArrayList owned by the adapter, which
 * addAll extends page by page and refresh replaces. Binding reads each row through getItem.
 */
package com.comm.showlife.app.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.comm.showlife.R;
import com.comm.showlife.bean.PointList;

import java.util.ArrayList;

public class PointsDetailAdapter extends RecyclerView.Adapter {

    private ArrayList<PointList> list = new ArrayList<>();
    private Context context;
    private OnItemClickListener onItemClickListener;

    public PointsDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends a page and announces only the new range. For example, with 20 records held and 10
     * added, rows 20 to 29 are announced. An empty page sends no notification, because
     * ArrayList.addAll then returns false.
     */
    public void addAll(ArrayList<PointList> list) {
        int start = this.list.size();
        if (this.list.addAll(list)) {
            notifyItemRangeInserted(start, list.size());
        }
    }

    public void refresh(ArrayList<PointList> list) {
        // Copies the given records after clearing, so the adapter never shares the caller's list.
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vipcard_log, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.setData(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public PointList getItem(int position) {
        return list.get(position);
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        TextView Ordersource_txt, Createtime_txt, Amount_txt;

        ViewHolder(View view) {
            super(view);
            Amount_txt = (TextView) view.findViewById(R.id.vipcard_log_amount);
            Ordersource_txt = (TextView) view.findViewById(R.id.vipcard_log_ordersource);
            Createtime_txt = (TextView) view.findViewById(R.id.vipcard_log_createtime);
        }

        public void setData(int position) {
            PointList pointList = getItem(position);
            // For a null record, the row's views keep whatever they showed from an earlier bind.
            if (pointList != null) {
                Ordersource_txt.setText(pointList.getMark());
                // The amount colour is set to balanceblack on every bind, so a recycled view
                // always shows the same colour.
                Amount_txt.setTextColor(context.getResources().getColor(R.color.balanceblack));
                // created_at goes to VipcardLogAdapter.getStrTime unchanged, unlike the red packet
                // lists, which trim the value first.
                Createtime_txt.setText(VipcardLogAdapter.getStrTime(pointList.getCreated_at()));
                Amount_txt.setText(pointList.getAmount());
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
