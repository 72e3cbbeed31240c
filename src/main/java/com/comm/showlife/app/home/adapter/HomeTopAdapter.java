/*
 * Shows home page goods as cards in a RecyclerView, each with a resized Fresco image, name, price,
 * sales and a merchant or self-operated badge. refresh copies the caller's items into a list the
 * adapter owns. Every position reports the same view type, so each card is built as ViewHolderOne.
 * When the RecyclerView uses a GridLayoutManager, the span lookup makes each card span 2 columns.
 * Tapping a card opens GoodsDetailActivity with that good's id.
 */
package com.comm.showlife.app.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.comm.showlife.R;
import com.comm.showlife.app.goods.ui.GoodsDetailActivity;
import com.comm.showlife.bean.HomeInfoBean;
import com.comm.showlife.utils.Device;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class HomeTopAdapter extends HomeBaseAdapter {
    private final String TAG = getClass().getSimpleName();
    private Context context;
    /**
     * Owned by the adapter; refresh copies into it, so later changes to the caller's list do not
     * show here.
     */
    private List<HomeInfoBean> list = new ArrayList<>();
    private static final int ITEM_TYPE_TOW = 0;
    private static final int ITEM_TYPE_THIRD = 1;
    private static final int ITEM_TYPE_DIVIDER = 2;
    private int imageSize;
    private int imageSize2;
    private int imageHeight;

    public HomeTopAdapter(Context context) {
        this.context = context;
        // imageSize is a quarter of the screen width and imageSize2 a fifth, and imageHeight is
        // 1.5 times imageSize2. With a 1080 px screen that is 270, 216 and 324 px.
        imageSize = Device.screenWidth >> 2;
        imageSize2 = Device.screenWidth/5;
        imageHeight = imageSize2*3/2;
    }

    public void refresh(List<HomeInfoBean> list) {
        if (isRefreshData) {
            this.list.clear();
            // The list passed in must not be null, because addAll reads it.
            this.list.addAll(list);
            notifyDataSetChanged();
        }
        // Unlike the other home adapters, the base class gets the adapter's own copy, not the
        // caller's list.
        super.refresh(this.list);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports ITEM_TYPE_TOW, so onCreateViewHolder builds a ViewHolderOne for
        // each row.
        return ITEM_TYPE_TOW;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case ITEM_TYPE_TOW:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_front_shop, parent, false);
                holder = new ViewHolderOne(view);
                break;
            case ITEM_TYPE_THIRD:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_front_shop, parent, false);
                holder = new ViewHolderTow(view);
                break;
            case ITEM_TYPE_DIVIDER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_front_shop, parent, false);
                holder = new ViewHolderDivider(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only data holders are bound; a ViewHolderDivider has no fields to fill.
        if (holder instanceof ViewHolderDefault)
            ((ViewHolderDefault) holder).setData(position);
    }

    private class ViewHolderOne extends ViewHolderDefault {
        public ViewHolderOne(View itemView) {
            super(itemView);
            // The image is 270 by 324 px on a 1080 px screen.
            image.getLayoutParams().width = imageSize;
            image.getLayoutParams().height = imageHeight;
        }
    }

    private class ViewHolderTow extends ViewHolderDefault {
        public ViewHolderTow(View itemView) {
            super(itemView);
            // A square image a fifth of the screen wide.
            image.getLayoutParams().width = imageSize2;
            image.getLayoutParams().height = imageSize2;
        }
    }

    private class ViewHolderDefault extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView name, goods_type, price, sales;
        SimpleDraweeView image;
        public ViewHolderDefault(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            price = (TextView) itemView.findViewById(R.id.price);
            sales = (TextView) itemView.findViewById(R.id.sales);
            goods_type = (TextView) itemView.findViewById(R.id.goods_type);

            itemView.setOnClickListener(this);
        }

        public void setData(int position) {
            // position must be a valid index into list.
            HomeInfoBean model = list.get(position);

            name.setText(model.getGoods_name());
            // The price shows with a yen sign put directly in front of goods_price.
            price.setText("￥" + model.getGoods_price());
            sales.setText(model.getSales());
            // A name containing "商户" gets the merchant badge and text, any other the self-operated
            // ones.
            if (model.getGoods_name().indexOf("商户") != -1) {
                goods_type.setBackgroundResource(R.drawable.merchant);
                goods_type.setText(R.string.merchant);
            } else {
                goods_type.setBackgroundResource(R.drawable.ziyin);
                goods_type.setText(R.string.self);
            }
            // The picture is decoded at most 120 by 120 px. Passing the old controller lets Fresco
            // reuse the view's controller when a recycled card is rebound. A null pic leaves the
            // image as it was.
            if (model.getPic() != null) {
                //对图片进行重设大小
                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(model.getPic()))
                        .setResizeOptions(new ResizeOptions(120, 120))
                        .build();
                PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
                AbstractDraweeController controller = builder
                        .setOldController(image.getController())
                        .setImageRequest(request)
                        .build();
                image.setController(controller);
            }
        }

        @Override
        public void onClick(View v) {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            // Passes the good's id as the "id" extra to GoodsDetailActivity.
            context.startActivity(new Intent(context,GoodsDetailActivity.class)
                    .putExtra("id",list.get(getAdapterPosition()).getId()));
        }
    }

    private class ViewHolderDivider extends RecyclerView.ViewHolder {

        public ViewHolderDivider(View itemView) {
            super(itemView);
        }
    }


    /**
     * Returns 2 for every position, divider or not; in a two-span grid, each card fills a full
     * row.
     */
    private GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            switch (getItemViewType(position)) {
                case ITEM_TYPE_DIVIDER:
                    return 2;
                case ITEM_TYPE_TOW:
                default:
                    return 2;
            }
        }
    };

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The span lookup is only installed when the RecyclerView already has a GridLayoutManager
        // at attach time. Span index caching makes the manager store each position's span index
        // instead of working it out again.
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = ((GridLayoutManager) manager);
            spanSizeLookup.setSpanIndexCacheEnabled(true);
            gridManager.setSpanSizeLookup(spanSizeLookup);
        }
    }
}
