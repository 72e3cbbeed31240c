package com.comm.showlife.app.order.impl;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.comm.showlife.app.order.adapter.OrderAdapter;

/**
 * <p/>
 * 订单控件接口设定
 */
public interface OrderImpl {
    //获取swipe
    SwipeRefreshLayout getSwipeRefreshLayout();

    //获取recycler
    RecyclerView getRecyclerView();

    //获取adapter
    OrderAdapter getAdapter();
}
