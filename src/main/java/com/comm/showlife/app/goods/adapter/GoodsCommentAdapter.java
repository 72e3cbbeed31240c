/*
 * Shows product comments in a RecyclerView, letting each comment bean choose between a text-only
 * row and a row with a nested three-column picture grid. Pages of comments are appended with
 * addAll, which animates only the new range, or replace the whole list through refresh. Both row
 * holders extend a base holder that fills avatar, nickname, formatted time and text; the picture
 * holder also builds a GoodsCommentImgAdapter from the comment's pictures on every bind.
 */
package com.comm.showlife.app.goods.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.comm.showlife.R;
import com.comm.showlife.bean.GoodsCommentItemBean;
import com.comm.showlife.utils.TimeUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class GoodsCommentAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Owned by the adapter: callers' elements are copied in, so later changes to the lists passed
     * to addAll or refresh are not seen here.
     */
    private List<GoodsCommentItemBean> list = new ArrayList<>();


    public GoodsCommentAdapter(Context context) {
        super();
        this.context = context;
    }

    public void addAll(List<GoodsCommentItemBean> beans) {
        // The old size is the first new index, e.g. 10 existing plus 5 new comments notifies
        // positions 10 to 14; an empty batch makes addAll return false, so nothing is notified.
        int oldSize = list.size();
        if (list.addAll(beans)) {
            notifyItemRangeInserted(oldSize, beans.size());
        }
    }

    public void refresh(List<GoodsCommentItemBean> beans) {
        list.clear();
        list.addAll(beans);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 selects the plain layout and type 1 the layout with a picture grid; the value
        // comes from each bean through getItemViewType.
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_comment, parent, false);
            return new ViewHolderDefault(v);
        } else if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_comment2, parent, false);
            return new ViewHolderImg(v);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolderDefault) {
            ((ViewHolderDefault) holder).setData(position);
        } else if (holder instanceof ViewHolderImg) {
            ((ViewHolderImg) holder).setData(position);
        }
    }

    public GoodsCommentItemBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType();
    }

    /**
     * Looks up the views common to both row layouts once per inflated row, and setData reads the
     * bean at the given position.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView avatar;
        private TextView name;
        private TextView time;
        private TextView content;

        public ViewHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.avatar);
            name = (TextView) itemView.findViewById(R.id.name);
            time = (TextView) itemView.findViewById(R.id.time);
            content = (TextView) itemView.findViewById(R.id.content);
        }

        public void setData(int position) {
            GoodsCommentItemBean bean = getItem(position);
            // Without a URL the avatar is left as whatever the view last showed.
            if (bean.getUser_img() != null) {
                avatar.setImageURI(Uri.parse(bean.getUser_img()));
            }
            name.setText(bean.getNickname());
            time.setText(TimeUtils.strToLongData5(bean.getUt()));
            content.setText(bean.getContent());
        }
    }

    private class ViewHolderDefault extends ViewHolder {
        public ViewHolderDefault(View itemView) {
            super(itemView);
        }
    }

    private class ViewHolderImg extends ViewHolder {
        private RecyclerView recyclerView;
        private GoodsCommentImgAdapter adapter;

        public ViewHolderImg(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);

            // Pictures sit three per row; auto-measure lets the grid size itself to its content
            // inside the outer list, and disabling nested scrolling leaves scroll gestures to the
            // outer list.
            GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
            layoutManager.setSmoothScrollbarEnabled(true);
            layoutManager.setAutoMeasureEnabled(true);
            recyclerView.setLayoutManager(layoutManager);

            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // 设置固定大小
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
        }

        @Override
        public void setData(int position) {
            super.setData(position);
            // A fresh adapter per bind means a recycled row always shows the pictures of the
            // comment now bound to it.
            adapter = new GoodsCommentImgAdapter(context, getItem(position).getPics());
            recyclerView.setAdapter(adapter);
        }
    }
}
