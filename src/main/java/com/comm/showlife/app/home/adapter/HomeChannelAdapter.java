/*
 * Shows the home-page channel entries as small square icons with names. A new list replaces the
 * old one only while the base class's refresh flag is set, and the base refresh then clears it. A
 * tap does not navigate here: it posts a HomeViewPageBean built from the entry's id, cat_id, pid
 * and has_child on the default EventBus for a subscriber to handle.
 */
package com.comm.showlife.app.home.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.comm.showlife.R;
import com.comm.showlife.bean.HomeInfoBean;
import com.comm.showlife.bean.HomeViewPageBean;
import com.comm.showlife.utils.Device;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeChannelAdapter extends HomeBaseAdapter {
	
	private Context context;
	
	private List<HomeInfoBean> list;
	
	/**
	 * One eighth of Device.screenWidth through the right shift; 1080 >> 3 gives 135.
	 */
	private int imageSize;

	public HomeChannelAdapter(Context context) {
		super();
		this.context = context;
		imageSize = Device.screenWidth >> 3;
	}
	
	public void refresh(List<HomeInfoBean> list) {
		// When the flag is clear the new list is dropped and the current one stays on screen.
		if (isRefreshData) {
			this.list = list;
			notifyDataSetChanged();
		}
		// Called on both paths, so the flag is cleared after every refresh.
		super.refresh(list);
	}

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel, parent, false);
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

    public HomeInfoBean getItem(int position) {
        return list.get(position);
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView name;
        private SimpleDraweeView image;

        public ViewHolder(View view) {
            super(view);
            image = (SimpleDraweeView) view.findViewById(R.id.image);
            name = (TextView) view.findViewById(R.id.name);

            image.getLayoutParams().width = imageSize;
            image.getLayoutParams().height = imageSize;

            view.setOnClickListener(this);
        }

        public void setData(int position) {
            HomeInfoBean data = getItem(position);
            if (data.getPic() != null) {
                image.setImageURI(Uri.parse(data.getPic()));
            }
            name.setText(data.getName());
        }

		@Override
		public void onClick(View v) {
			//- 发送消息处理点击事件
			if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
			String id = getItem(getAdapterPosition()).getId();
			String cat_id = getItem(getAdapterPosition()).getCat_id();
			String pid = getItem(getAdapterPosition()).getPid();
			String has_child = getItem(getAdapterPosition()).getHas_child();
			// Builds the event from four fields of the tapped entry, reading the item by position
			// for each field.
			HomeViewPageBean bean = new HomeViewPageBean(1, id, cat_id, pid, has_child);
			EventBus.getDefault().post(bean);
		}
    }
}
