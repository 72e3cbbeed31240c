/*
 * Activity contract that GoodsSearchPresenter casts its context to, exposing the keyword, result
 * list, adapter, refresh layout and the empty-result helper it switches.
 */
package com.comm.showlife.app.goods.impl;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.comm.showlife.app.goods.adapter.GoodsSearchAdapter;
import com.comm.showlife.utils.NoDataHelper;

public interface GoodsSearchImpl {
    GoodsSearchAdapter getAdapter();

    RecyclerView getRecyclerView();

    String getKeyWord();

    NoDataHelper getNoDataHelper();

    SwipeRefreshLayout getSwipeRefreshLayout();
}
