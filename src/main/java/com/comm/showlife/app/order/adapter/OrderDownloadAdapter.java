/*
 * Lists downloadable order entries in a RecyclerView, one row per OrderdownloadDetailBean, each
 * showing a fixed download prompt before the entry's name. refresh replaces the adapter's own list
 * and also passes the data to the base class. A row tap looks up the bean by the row's current
 * adapter position and hands it, together with the construction context, to the listener if one is
 * set.
 */
package com.comm.showlife.app.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.comm.showlife.R;
import com.comm.showlife.app.home.adapter.HomeBaseAdapter;
import com.comm.showlife.bean.OrderdownloadDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：订单下载词条适配器
 */
public class OrderDownloadAdapter extends HomeBaseAdapter {

    /**
     * The adapter's own list, which refresh fills by copying the given elements, so later changes
     * to the caller's list do not show until the next refresh.
     */
    private List<OrderdownloadDetailBean> list = new ArrayList<>();
    private int imageSize;
    private static final int ITEM_TYPE_TOW = 0;
    private Context context;
    private OnOrderDownloadListener onOrderDownloadListener;

    public OrderDownloadAdapter(Context context) {
        this.context = context;
    }

    public void refresh(List<OrderdownloadDetailBean> data) {
        // Clearing first makes refresh a replacement, not an append; an empty list empties the
        // view, and a null list throws at addAll.
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
        super.refresh(data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        // getItemViewType always returns ITEM_TYPE_TOW, so this case always matches and holder is
        // not left null.
        switch (viewType) {
            case ITEM_TYPE_TOW:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_orderdownload, parent, false);
                holder = new ViewHolderDefault(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolderDefault) holder).setData(position);
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM_TYPE_TOW;
    }


    public OrderdownloadDetailBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    private class ViewHolderDefault extends RecyclerView.ViewHolder {

        TextView name_spec;

        public ViewHolderDefault(View itemView) {
            super(itemView);
            name_spec = (TextView) itemView.findViewById(R.id.name_spec);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than kept from binding, so the
                    // bean still matches the row after items move.
                    int position = getAdapterPosition();
                    OrderdownloadDetailBean orderdownloadDetailBean = list.get(position);
                    if (onOrderDownloadListener != null) {
                        onOrderDownloadListener.onItemCilckListener(orderdownloadDetailBean, context);
                    }

                }
            });
        }

        public void setData(int position) {
            OrderdownloadDetailBean downloadBean = list.get(position);

            // The shown text is the fixed prompt, a space, then the entry's name.
            name_spec.setText("点击下载"+" "+downloadBean.getSuppositional_name());


        }

    }

    public interface OnOrderDownloadListener {
        void onItemCilckListener(OrderdownloadDetailBean bean, Context context);
    }

    /**
     * Returns the listener just stored, not the adapter, so calls cannot be chained on the
     * adapter.
     */
    public OnOrderDownloadListener setonOrderDownloadListener(OnOrderDownloadListener orderDownloadListener) {
        this.onOrderDownloadListener = orderDownloadListener;
        return this.onOrderDownloadListener;
    }
}
