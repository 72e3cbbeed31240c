/*
 * Fragment contract that gives GoodsListPresenter the list widgets and adapter, plus the category
 * and sort values it sends with each page request.
 */
package com.comm.showlife.app.goods.impl;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.comm.showlife.app.goods.adapter.GoodsListAdapter;

public interface GoodsListImpl {
    RecyclerView getRecyclerView();

    SwipeRefreshLayout getSwipeRefreshLayout();
    
    GoodsListAdapter getAdapter();

    String getCategoryId();

    int getSort();
}
