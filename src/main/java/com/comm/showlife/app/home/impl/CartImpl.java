/*
 * Lets code outside the cart screen reach its RecyclerView, its SwipeRefreshLayout and the
 * CartAdapter, so it can drive the list and the refresh indicator without knowing the screen's
 * class.
 */
package com.comm.showlife.app.home.impl;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.comm.showlife.app.home.adapter.CartAdapter;

public interface CartImpl {
    /**
     * 获取RecyclerView
     *
     * @return RecyclerView
     */
    RecyclerView getRecyclerView();

    /**
     * 获取SwipeRefreshLayout
     *
     * @return SwipeRefreshLayout
     */
    SwipeRefreshLayout getSwipeRefreshLayout();

    /**
     * 获取CartAdapter
     *
     * @return CartAdapter
     */
    CartAdapter getAdapter();
}
