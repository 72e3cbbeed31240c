/*
 * Backs the picture grid inside a comment row, where each cell is a square one sixth of the screen
 * width, loaded from the URL list given at construction. Tapping a cell opens the photo viewer
 * over that same URL list, starting at the tapped cell.
 */
package com.comm.showlife.app.goods.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.awen.photo.photopick.controller.PhotoPagerConfig;
import com.comm.showlife.R;
import com.comm.showlife.utils.Device;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class GoodsCommentImgAdapter extends RecyclerView.Adapter {
    private List<String> list;
    private Context context;
    private int imageSize;

    public GoodsCommentImgAdapter(Context context, List<String> list) {
        super();
        this.context = context;
        this.list = list;
        // Computed once per adapter, e.g. a 1080-pixel-wide screen gives 180-pixel cells, which
        // the holder applies to both width and height.
        imageSize = Device.screenWidth / 6;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_comment_img, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).setData(position);
    }

    @Override
    public int getItemCount() {
        // A null picture list counts as no cells.
        return list == null ? 0 : list.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private SimpleDraweeView image;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            image.getLayoutParams().width = imageSize;
            image.getLayoutParams().height = imageSize;
            image.setOnClickListener(this);
        }

        public void setData(int position) {
            String url = list.get(position);
            // A null or empty URL hides the cell instead of loading anything.
            if (!TextUtils.isEmpty(url)) {
                image.setImageURI(Uri.parse(url));
            } else {
                image.setVisibility(View.GONE);
            }
        }


        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.image:
                    // getAdapterPosition gives the tapped cell's current index as the start image;
                    // the casts need context to be an Activity and the list to be an ArrayList.
                    new PhotoPagerConfig.Builder((Activity) context).setBigImageUrls((ArrayList) list).setPosition(getAdapterPosition()).build();
                    break;
            }
        }
    }
}
