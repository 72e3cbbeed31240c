/*
 * Shows the home-page flash-sale goods as fixed-width cards with a picture, a name, a sale price
 * and a struck-through original price. Like the other home sections, it replaces its list only
 * while the base refresh flag is set. Tapping the card area opens GoodsDetailActivity with the
 * goods id. Tapping the rush button does the same, but only after CheckLoginStateHelper.checkLogin
 * returns true.
 */
package com.comm.showlife.app.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.comm.showlife.R;
import com.comm.showlife.app.goods.ui.GoodsDetailActivity;
import com.comm.showlife.app.login.util.CheckLoginStateHelper;
import com.comm.showlife.bean.HomeGoodsBean;
import com.comm.showlife.utils.Device;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class HomeRushAdapter extends HomeBaseAdapter {
	
	private Context context;
	
	private List<HomeGoodsBean> list;
	
	private int itemWidth; 

	public HomeRushAdapter(Context context) {
		super();
		this.context = context;
		
		// Card and picture width is a third of Device.screenWidth less 20; a width of 1080 gives
		// 360 - 20 = 340.
		itemWidth = (Device.screenWidth / 3) - 20;
	}
	
	public void refresh(List<HomeGoodsBean> list) {
		// The list is held by reference; while the flag is clear, the new data is ignored.
		if (isRefreshData) {
			this.list = list;
			notifyDataSetChanged();
		}
		super.refresh(list);
	}

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the stored context rather than the parent's context.
        View view = LayoutInflater.from(context).inflate(R.layout.item_rush, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    	ViewHolder viewHolder = ((ViewHolder) holder);
  		viewHolder.setData(position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public HomeGoodsBean getItem(int position) {
        return list.get(position);
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private SimpleDraweeView image;
        private TextView name, rush_price,goods_price, rush_tv;

        public ViewHolder(View view) {
            super(view);
            image = (SimpleDraweeView) view.findViewById(R.id.image);
            image.getLayoutParams().width = itemWidth;
            image.getLayoutParams().height = itemWidth;
            name = (TextView) view.findViewById(R.id.name);
            rush_price = (TextView) view.findViewById(R.id.rush_price);
            goods_price = (TextView) view.findViewById(R.id.goods_price);
            rush_tv = (TextView) view.findViewById(R.id.rush_tv);
            
            // The card itself gets the same fixed width, and its height follows its content.
            view.getLayoutParams().width = itemWidth;
            view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            
            rush_tv.setOnClickListener(this);
            view.findViewById(R.id.ll).setOnClickListener(this);
        }

        public void setData(int position) {
            HomeGoodsBean data = getItem(position);
            if (data.getPic() != null) {
                image.setImageURI(Uri.parse(data.getPic()));
            }
            name.setText(data.getGoods_name());
            // Both prices are formatted through the same price string resource, each passed as its
            // format argument.
            rush_price.setText(context.getResources().getString(R.string.price, data.getRush_price()));
            goods_price.setText(context.getResources().getString(R.string.price, data.getGoods_price()));
            //- 中划线
            goods_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
        }

		@Override
		public void onClick(View v) {
			// Checked before the switch, so neither branch runs for a row without a current
			// position.
			if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
			switch (v.getId()) {
			// The button path opens the detail page only when checkLogin returns true.
			case R.id.rush_tv: {
				//- 检查登陆状态
				if (CheckLoginStateHelper.checkLogin(context)) {
					//- 跳转到商品详情
					context.startActivity(new Intent(context, GoodsDetailActivity.class)
								.putExtra("id", getItem(getAdapterPosition()).getId()));
				}
				break;
			}
			// The card path opens the same page with no login check.
			case R.id.ll:{
				//- 跳转到商品详情
				context.startActivity(new Intent(context, GoodsDetailActivity.class)
							.putExtra("id", getItem(getAdapterPosition()).getId()));
				break;
			}
			}
			
		}
    }
}
