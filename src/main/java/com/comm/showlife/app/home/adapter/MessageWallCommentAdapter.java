/*
 * Backs a ListView of the comments under a post, shown in the message-wall detail screen. The
 * comment list is held by reference, and UpdateCommentList swaps it and asks the list to redraw.
 * getView inflates a row only when no recycled view is offered, keeps that row's views in a holder
 * stored as its tag, and on reuse only rebinds the nickname, content, time and photo.
 */
package com.comm.showlife.app.home.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.comm.showlife.R;
import com.comm.showlife.app.home.ui.MessageWallDetailActivity;
import com.comm.showlife.bean.Post_Comments;
import com.comm.showlife.utils.TimeUtils;

import java.util.List;

public class MessageWallCommentAdapter extends BaseAdapter {

    private MessageWallDetailActivity mContext = null;

    private List<Post_Comments> post_commentsList = null;

    public MessageWallCommentAdapter(MessageWallDetailActivity context, List<Post_Comments> post_commentsList) {
        this.mContext = context;
        this.post_commentsList = post_commentsList;

    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list can be shown before any comments arrive.
        return post_commentsList != null ? post_commentsList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return post_commentsList != null ? post_commentsList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = null;

        if (convertView == null) {
            holder = new ViewHolder();
            // The row is inflated with no parent, so the inflater does not apply the root layout
            // params from the XML.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_messagewalldetail, null);

            holder.nickname = (TextView) view.findViewById(R.id.MWD_nickname);
            holder.content = (TextView) view.findViewById(R.id.MWD_content);
            holder.time = (TextView) view.findViewById(R.id.MWD_time);
            holder.photo = (ImageView) view.findViewById(R.id.MWD_image);

            view.setTag(holder);
        } else {
            view = convertView;
            // A recycled row already carries the holder set by setTag, so its views are not looked
            // up again.
            holder = (ViewHolder) convertView.getTag();
        }

        Post_Comments commentInfo = ((Post_Comments) this.getItem(position));
        if (commentInfo != null) {
            holder.nickname.setText(commentInfo.getNickname());
            holder.content.setText(commentInfo.getContent());
            // As for posts, the last three characters of create_time are dropped before
            // formatting; a null or too-short value throws.
            holder.time.setText(TimeUtils.getStrTime(commentInfo.getCreate_time().substring(0, commentInfo.getCreate_time().length() - 3)));
            // A null user_img clears the recycled photo.
            if (commentInfo.getUser_img() != null) {
                holder.photo.setImageURI(Uri.parse(commentInfo.getUser_img()));
            } else {
                holder.photo.setImageURI(null);
            }
        }

        return view;
    }

    /**
     * The list reference is replaced, not copied; passing null empties the view because getCount
     * then returns 0.
     */
    public void UpdateCommentList(List<Post_Comments> list) {
        this.post_commentsList = list;
        this.notifyDataSetChanged();
    }

    private static class ViewHolder {
        TextView nickname, content, time;
        ImageView photo;

    }


}
