/*
 * Lists search history records followed by one footer row that clears all records, and reports
 * taps to an OnSearchRecordListener by adapter position. The item count is the record count plus
 * one whenever there are records, so the last position is the footer; a null or empty list shows
 * nothing, not even the footer. The listener only receives positions; the caller is expected to
 * call removeItem or removeAllItem, which change the list and send the matching RecyclerView
 * notifications.
 */
package com.comm.showlife.app.goods.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.comm.showlife.R;
import com.comm.showlife.bean.SearchRecordBean;

import java.util.List;

public class SearchRecordAdapter extends RecyclerView.Adapter {

    private static final int ITEM_TYPE_DEFAULT = 0;

    private static final int ITEM_TYPE_BOTTOM = 1;

    private List<SearchRecordBean> list;

    /**
     * Stores the caller's list itself, so removals made here also change the caller's list.
     */
    public void refresh(List<SearchRecordBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // Removing the only record also drops the footer (count goes from 2 to 0), so a full
        // refresh replaces the single removal notice.
        if (list.size() == 1 && position == 0) {
            list.remove(position);
            notifyDataSetChanged();
            return;
        }

        list.remove(position);
        // With 3 records the count is 4; removing position 1 leaves count 3, then rows 1 and 2
        // (the last record and the footer) are rebound so their stored positions match.
        notifyItemRemoved(position);
        if (position != getItemCount()) { // 如果移除的是最后一个，忽略
            notifyItemRangeChanged(position, getItemCount() - position);
        }
    }

    public void removeAllItem() {
        notifyItemRangeRemoved(0, getItemCount()); // all rows and the footer go (a move left them in place and broke the layout)
        // The notification comes first so getItemCount still counts the records plus the footer;
        // clearing first would report a range of 0.
        list.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case ITEM_TYPE_DEFAULT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_record, parent, false);
                return new ViewHolder(view);

            case ITEM_TYPE_BOTTOM:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_record_remove, parent, false);
                return new ViewHolderBottom(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer holder has nothing to bind.
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).setData(position);
        }
    }

    @Override
    public int getItemCount() {
        // 3 records give 4 items (one footer); 0 records give 0.
        return list == null ? 0 : list.size() > 0 ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The final position is always the footer when there are records.
        if (position == getItemCount() - 1) {
            return ITEM_TYPE_BOTTOM;
        }
        return ITEM_TYPE_DEFAULT;
    }

    /**
     * Valid only for record positions below the list size; the footer position is never passed
     * here.
     */
    public SearchRecordBean getItem(int position) {
        return list.get(position);
    }

    /**
     * Returns the same list the adapter displays, not a copy.
     */
    public List<SearchRecordBean> getList() {
        return list;
    }

    private OnSearchRecordListener onSearchRecordListener;

    public void setOnSearchRecordListener(OnSearchRecordListener onSearchRecordListener) {
        this.onSearchRecordListener = onSearchRecordListener;
    }

    public interface OnSearchRecordListener {
        void onRecordRemoveAll();

        void onRecordItemRemove(int position);

        void onRecordItemClick(int position);
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView content;
        private ImageView clear;

        public ViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.content);
            clear = itemView.findViewById(R.id.clear);

            itemView.setOnClickListener(this);
            clear.setOnClickListener(this);
        }

        void setData(int position) {
            content.setText(getItem(position).getContent());
        }

        @Override
        public void onClick(View view) {
            // A tap on the clear icon reports a removal; a tap reaches the R.id.rl case only
            // through a view with that id, and other ids are ignored.
            switch (view.getId()) {
                case R.id.clear:
                    if (onSearchRecordListener != null) {
                        onSearchRecordListener.onRecordItemRemove(getAdapterPosition());
                    }
                    break;

                case R.id.rl:
                    if (onSearchRecordListener != null) {
                        onSearchRecordListener.onRecordItemClick(getAdapterPosition());
                    }
                    break;
            }
        }
    }

    private class ViewHolderBottom extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ViewHolderBottom(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Asks the listener to clear everything; the adapter itself removes nothing here.
            if (onSearchRecordListener != null) {
                onSearchRecordListener.onRecordRemoveAll();
            }
        }
    }

}
