/*
 * Shows the pictures of one evaluation row as square cells, at most maxNum of them, with an
 * add-picture cell last while fewer than maxNum paths are held. Tapping a picture opens a pager
 * over all paths. Tapping the add cell reports the owning row index to the listener, then opens a
 * multi-pick picker limited to the free slots. Tapping delete removes that path from the list,
 * which is the row bean's own picture list, so the bean changes directly.
 */
package com.comm.showlife.app.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.awen.photo.photopick.controller.PhotoPagerConfig;
import com.awen.photo.photopick.controller.PhotoPickConfig;
import com.comm.showlife.R;
import com.comm.showlife.utils.Device;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.util.ArrayList;

/**
 * 功能：订单评论的图片显示适配器
 */

public class OrderEvaluateImageAdapter extends RecyclerView.Adapter {
    private final String TAG = getClass().getSimpleName();
    private ArrayList<String> list;
    private OnClickPositionListener onClickPositionListener;
    private int maxNum = 3;  //设置最大数量
    /**
     * Cell edge in pixels: on a 1080-pixel-wide screen this is 180. It sets both the cell layout
     * and the decode size.
     */
    private int imageSize = Device.screenWidth / 6;
    private Activity activity;
    /**
     * Index of the owning row in the outer evaluation list, not a picture position.
     */
    private int lastPosition;

    public OrderEvaluateImageAdapter(Context context, ArrayList<String> list, int lastPosition) {
        // The context must be an Activity, because the pager and picker builders are given it; any
        // other context throws ClassCastException here.
        this.activity = (Activity) context;
        this.list = list;
        this.lastPosition = lastPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_evalute_img, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).setData(position);
    }

    @Override
    public int getItemCount() {
        // Worked counts: a null list or 0 paths gives 1 (the add cell only), 2 paths give 3 (2
        // pictures plus the add cell), and 3 or more give 3, so only the first three paths are
        // shown.
        int finalCount = 1;
        if (list != null) {
            finalCount = (list.size() >= maxNum) ? maxNum : (1 + list.size());
        }
        return finalCount;
    }

    public String getItem(int position) {
        return list.get(position);
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private SimpleDraweeView image;
        private ImageView delete;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            delete = (ImageView) itemView.findViewById(R.id.delete);

            // The cast requires the image's parent in item_evalute_img to be a FrameLayout.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) image.getLayoutParams();
            params.width = imageSize;
            params.height = imageSize;
            image.setLayoutParams(params);
            image.setOnClickListener(this);
            delete.setOnClickListener(this);
        }

        public void setData(int position) {
            Uri uri = null;
            // This matches getItemCount: with 2 paths the count is 3, so position 2 is the add
            // cell; with 3 paths no cell is the add cell.
            if (list == null || (list.size() < maxNum && position == getItemCount() - 1)) {
                // last slot shows the "add picture" placeholder
                delete.setVisibility(View.GONE);
                uri = Uri.parse("res:///" + R.drawable.add_picture);

            } else {
                delete.setVisibility(View.VISIBLE);
                // Entries are local file paths, loaded from disk.
                uri = Uri.fromFile(new File(list.get(position)));
            }

            // Decoding at cell size keeps memory low for large camera photos.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setLocalThumbnailPreviewsEnabled(true)
                    .setResizeOptions(new ResizeOptions(imageSize, imageSize))
                    .build();
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request)
                    .setAutoPlayAnimations(true)
                    .setOldController(image.getController())
                    .build();
            image.setController(controller);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time so that it follows deletions made earlier in the
            // same list.
            int position = getAdapterPosition();
            switch (v.getId()) {
                case R.id.delete:
                    String path = getItem(position);
                    list.remove(path);
                    // Example: with 3 paths there is no add cell. Deleting one leaves 2, so the
                    // cell is removed and the add cell is inserted at index 2.
                    notifyItemRemoved(position);
                    // Below the limit again: the add placeholder comes back as the last slot.
                    if (list.size() == maxNum - 1) notifyItemInserted(list.size());
                    break;
                case R.id.image:
                    // This uses the same test as setData: a picture cell opens the pager, while
                    // the add cell, or any tap when the list is null, calls toAdd.
                    if (list != null && (list.size() >= maxNum || position != getItemCount() - 1)) {
                        new PhotoPagerConfig.Builder(activity)
                                .setBigImageUrls(list)
                                .setPosition(position)
                                .build();
                    } else {
                        toAdd();
                    }
                    break;

            }

        }

        private void toAdd() {
            if (onClickPositionListener != null) {
                // The row is reported before the picker opens, so that the outer adapter's
                // clickPosition names this row when the picked paths arrive through EventBus.
                onClickPositionListener.onRVClick(lastPosition);
            }
            new PhotoPickConfig.Builder(activity)
                    .pickMode(PhotoPickConfig.MODE_MULTIP_PICK)
                    .maxPickSize(maxNum - (list == null ? 0 : list.size()))
                    .showCamera(true)
                    .build();
        }
    }

    public interface OnClickPositionListener {
        void onRVClick(int lastPosition);
    }

    /**
     * The outer evaluation adapter sets itself here on each bind so that it receives onRVClick.
     */
    public void setOnClickPositionListener(OnClickPositionListener onClickPositionListener) {
        this.onClickPositionListener = onClickPositionListener;
    }
}
