/*
 * Shows the second- and third-level catalogue entries for the chosen first-level category as rows
 * of a square picture and a name. refresh swaps in a new list and redraws. Each row loads its
 * picture through Fresco at a square size computed once from the screen width, and tapping a row
 * opens GoodsListActivity with that entry's id and name as extras.
 */
package com.comm.showlife.app.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.comm.showlife.R;
import com.comm.showlife.app.goods.ui.GoodsListActivity;
import com.comm.showlife.bean.CatalogueDataBean2;
import com.comm.showlife.utils.Device;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.List;

/**
 * 分类页面右侧二、三级菜单适配器
 *
 */

public class CatalogueRightAdapter extends RecyclerView.Adapter {
	
	private List<CatalogueDataBean2> list;
	
	/**
	 * Side length of every picture, one fifth of Device.screenWidth; a width of 1080 gives 216. It
	 * sizes both the view and the decode request.
	 */
	private int imageSize;
	
	/**
	 * Used only to start GoodsListActivity when a row is tapped.
	 */
	private Context context;
	
	public CatalogueRightAdapter(Context context) {
		this.context = context;
		imageSize = Device.screenWidth / 5;
	}
	
	public void refresh(List<CatalogueDataBean2> list) {
    	// The list is held by reference, so later changes the caller makes to it appear at the
    	// next redraw.
    	this.list = list;
    	notifyDataSetChanged();
    }
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_right_catalogue, parent, false);
		return new ViewHolder(view);
	}
	
	private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		
		private TextView name;
		private SimpleDraweeView image;

		public ViewHolder(View view) {
			super(view);
			image = (SimpleDraweeView) view.findViewById(R.id.image);
			name = (TextView) view.findViewById(R.id.name);
			
			// Set once per view holder rather than on each bind, since the size never changes.
			image.getLayoutParams().width = imageSize;
			image.getLayoutParams().height = imageSize;
			
			// Only the view with id ll takes clicks, and onClick checks for that same id.
			view.findViewById(R.id.ll).setOnClickListener(this);
		}
		
		public void setData(int position) {
			CatalogueDataBean2 data = getItem(position);
			if (data.getPic() != null) {
		        // Decode at the displayed size to keep bitmaps small; a row with a null pic shows
		        // no image, not the one its recycled view showed before.
		        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(data.getPic()))
		        		.setLocalThumbnailPreviewsEnabled(true)
		        		.setResizeOptions(new ResizeOptions(imageSize, imageSize))
		                .build();
		        // Passing the recycled view's old controller lets Fresco reuse it where it can
		        // instead of building a new one.
		        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
		                .setImageRequest(request)
		                .setAutoPlayAnimations(true)
		        		.setOldController(image.getController())
		                .build();
		        image.setController(controller);
			} else {
				image.setController(null);
			}
			name.setText(data.getName());
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll:
				// A row with no current adapter position does nothing.
				if (getAdapterPosition() == RecyclerView.NO_POSITION) break;
				// Passes the entry's id and name under the keys id and name, reading the item by
				// position for each extra.
				context.startActivity(new Intent(context, GoodsListActivity.class)
						.putExtra("id", getItem(getAdapterPosition()).getId())
						.putExtra("name", getItem(getAdapterPosition()).getName()));
				
				break;
			}
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		ViewHolder viewHolder = ((ViewHolder) holder);
  		viewHolder.setData(position);
	}

	@Override
	public int getItemCount() {
		return list == null ? 0 : list.size();
	}
	
	/**
	 * 根据位置获取对应的数据
	 * @param position
	 * @return
	 */
	public CatalogueDataBean2 getItem(int position) {
		return list.get(position);
	}
}
