/*
 * Shows the home-page promotion entries in a grid. The first two entries use one layout with a
 * small picture, and the rest use a second layout with a larger picture. When attached to a
 * GridLayoutManager, the adapter installs a span lookup so that each position's view type sets how
 * many spans its item takes. Data is copied into its own list only while the base refresh flag is
 * set, and a tap opens GoodsListActivity for the entry. The view holders share one base class that
 * binds name, subtitle and picture; they differ only in picture size.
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
import com.comm.showlife.app.goods.ui.GoodsListActivity;
import com.comm.showlife.bean.HomeInfoBean;
import com.comm.showlife.utils.Device;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class HomePromotionAdapter extends HomeBaseAdapter {
	
	private Context context;
	
	/**
	 * View types; their values are also the cases of the span lookup below.
	 */
	private final static int ITEM_TYPE_TOW = 0;
    private final static int ITEM_TYPE_THREE = 1;
    private final static int ITEM_TYPE_THIRD = 2;
	
	/**
	 * Owned by the adapter and never reassigned: refresh copies into it, so the caller's list is
	 * not held.
	 */
	private List<HomeInfoBean> list = new ArrayList<>();
	
	private int imageSize;
	
	private int imageSize2;
	
	private int imageSize3;

	public HomePromotionAdapter(Context context) {
		super();
		this.context = context;
		// Picture sides as fractions of Device.screenWidth; a width of 1080 gives 135, 216 and 180
		// for the three holder kinds.
		imageSize = Device.screenWidth / 8;
		imageSize2 = Device.screenWidth / 5;
		imageSize3 = Device.screenWidth / 6;
	}
	
	public void refresh(List<HomeInfoBean> list) {
		if (isRefreshData) {
			// Clear and addAll keep the same list object; the argument must not be null while the
			// flag is set, or addAll throws.
			this.list.clear();
			this.list.addAll(list);
			notifyDataSetChanged();
		}
		super.refresh(list);
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		
		RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
	    // Span sizes apply only with a GridLayoutManager; other layout managers are left
	    // unchanged.
	    if (manager instanceof GridLayoutManager) {
	        final GridLayoutManager gridManager = ((GridLayoutManager) manager);
	        gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
	            @Override
	            public int getSpanSize(int position) {
	                // If the grid had 12 spans, the two first items would share a row at 6 spans
	                // each and the rest would sit three to a row at 4 each.
	                int type = getItemViewType(position);
	                switch (type) {
	                case ITEM_TYPE_TOW:
	            		return 6;
	                case ITEM_TYPE_THREE:
	                	return 4;
	                case ITEM_TYPE_THIRD:
	                	return 3;
	                default:
	                	return 3;
	                }
	            }
	        });
	    }
	}


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    	switch (viewType) {
    	case ITEM_TYPE_TOW:
		{
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_promotion, parent, false);
			return new ViewHolderTow(view);
		}
    	case ITEM_TYPE_THREE:
		{
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_promotion_three, parent, false);
			return new ViewHolderThree(view);
		}
    	case ITEM_TYPE_THIRD:
		{
			// Reuses the three-item layout; only the picture size that ViewHolderThird sets
			// differs.
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_promotion_three, parent, false);
			return new ViewHolderThird(view);
		}
    	default:
    		break;
    	}
    	
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
   		// Every holder created above extends ViewHolderDefault, so this cast holds for the three
   		// known view types.
   		ViewHolderDefault viewHolder = ((ViewHolderDefault) holder);
      	viewHolder.setData(position);
    }
    
    public HomeInfoBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }


    @Override
    public int getItemViewType(int position) {
    	// Positions 0 and 1 get ITEM_TYPE_TOW, and every later position gets ITEM_TYPE_THREE.
    	if (position < 2) {
            return ITEM_TYPE_TOW;
        } 
    	return ITEM_TYPE_THREE;
    }

    private class ViewHolderDefault extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView name;
        TextView sub_title;
        SimpleDraweeView image;

        public ViewHolderDefault(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            sub_title = (TextView) view.findViewById(R.id.sub_title);
            image = (SimpleDraweeView) view.findViewById(R.id.image);

            view.setOnClickListener(this);
        }

        public void setData(int position) {
            // Reads the list directly rather than through getItem; both index the same list.
            HomeInfoBean data = list.get(position);
            name.setText(data.getName());
            sub_title.setText(data.getSub_title());
            if (data.getPic() != null) {
                image.setImageURI(Uri.parse(data.getPic()));
            }
        }

		@Override
		public void onClick(View v) {
			// Ignores taps on rows without a current position; otherwise it sends the entry's
			// cat_id, not its id, under the key id, together with its name.
			if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
			//- 跳转到商品列表
			context.startActivity(new Intent(context, GoodsListActivity.class)
							.putExtra("id", list.get(getAdapterPosition()).getCat_id())
							.putExtra("name", list.get(getAdapterPosition()).getName()));
		}
    }
	
    private class ViewHolderTow extends ViewHolderDefault {
    	
		public ViewHolderTow(View view) {
			super(view);

            // The picture size is fixed once per holder, since each holder serves a single view
            // type.
            image.getLayoutParams().width = imageSize;
            image.getLayoutParams().height = imageSize;
		}
	}
	
	private class ViewHolderThree extends ViewHolderDefault {
		
		public ViewHolderThree(View view) {
			super(view);
            
            image.getLayoutParams().width = imageSize2;
            image.getLayoutParams().height = imageSize2;
		}
	}
	
	private class ViewHolderThird extends ViewHolderDefault {
		
		public ViewHolderThird(View view) {
			super(view);
            
            image.getLayoutParams().width = imageSize3;
            image.getLayoutParams().height = imageSize3;
		}
	}
}
