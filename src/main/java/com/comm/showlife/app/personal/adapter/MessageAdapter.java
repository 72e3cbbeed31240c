/*
 * Shows message rows in a RecyclerView, each with a picture, title, body and an unread marker, and
 * hands row taps to an OnItemClickListener. The data live in an ArrayList owned by the adapter.
 * addAll appends to it page by page and refresh replaces it. Each bind reads its row through
 * getItem.
 */
package com.comm.showlife.app.personal.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.comm.showlife.R;
import com.comm.showlife.bean.MessageDataBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class MessageAdapter extends RecyclerView.Adapter {

    /**
     * Owned by the adapter and never null. addAll and refresh copy elements into it rather than
     * keeping the caller's list.
     */
    private ArrayList<MessageDataBean> list = new ArrayList<>();
    private Context context;
    private OnItemClickListener onItemClickListener;

    public MessageAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends a page and announces only the new rows. With 10 rows held and 5 added, start is 10,
     * so rows 10 to 14 are announced as inserted. An empty page makes ArrayList.addAll return
     * false, so no notification is sent.
     */
    public void addAll(ArrayList<MessageDataBean> list) {
        int start = this.list.size();
        if (this.list.addAll(list)) {
            notifyItemRangeInserted(start, list.size());
        }
    }

    public void refresh(ArrayList<MessageDataBean> list) {
        // Clearing first and then copying means the caller's list can be reused or changed later
        // without affecting the adapter.
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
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

    public MessageDataBean getItem(int position) {
        return list.get(position);
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private SimpleDraweeView image;
        private TextView title, content, unread_msg;

        ViewHolder(View view) {
            super(view);
            image = (SimpleDraweeView) view.findViewById(R.id.image);
            title = (TextView) view.findViewById(R.id.title);
            content = (TextView) view.findViewById(R.id.content);
            unread_msg = (TextView) view.findViewById(R.id.unread_msg);
            // The whole row view is the click target.
            view.setOnClickListener(this);
        }

        public void setData(int position) {
            MessageDataBean bean = getItem(position);
            // The image is loaded only when a URL is present; without one it is cleared, so a
            // recycled row does not keep the previous message's picture.
            if (bean.getImg() != null) {
                image.setImageURI(Uri.parse(bean.getImg()));
            } else {
                image.setImageURI((Uri) null);
            }
            title.setText(bean.getTitle());
            content.setText(bean.getContent());
            // Only an is_read value of 0 shows the unread marker. Any other value hides it with
            // GONE, so the marker takes no space in the row.
            unread_msg.setVisibility(bean.getIs_read() == 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // The index is read at tap time, so it matches the row's current place after later
                // inserts.
                onItemClickListener.onItemClick(getAdapterPosition());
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
