/*
 * Common base for the home-page section adapters: it registers itself with the default EventBus
 * when built and keeps a flag, isRefreshData, that subclasses check before replacing their data.
 * Each refresh clears the flag, so later refreshes are ignored until a HomeAdapterRefreshBean
 * event or setRefreshData sets it again. onDestroy must be called to unregister.
 */
package com.comm.showlife.app.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.comm.showlife.bean.HomeAdapterRefreshBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeBaseAdapter extends RecyclerView.Adapter {
	
	private final String TAG= getClass().getSimpleName();
	
	//- 刷新数据的控制标识
	protected boolean isRefreshData = true;
	
	protected HomeBaseAdapter() {
		// Registering needs the @Subscribe method below; until onDestroy unregisters, the bus
		// keeps a reference to the adapter.
		EventBus.getDefault().register(this);
	}

	@Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

	@Override
	public int getItemCount() {
		return 0;
	}

	public void refresh(Object o) {
		//- 刷新完成后重置isRefreshData
		isRefreshData = false;
	}
	
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Delivered on the main thread; a null event leaves the flag unchanged.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(HomeAdapterRefreshBean refreshBean) {
		if (refreshBean != null) {
			isRefreshData = refreshBean.isRefreshData();
		}
	}
    

	public void setRefreshData(boolean isRefreshData) {
		this.isRefreshData = isRefreshData;
	}
}
