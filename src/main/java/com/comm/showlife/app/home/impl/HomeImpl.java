/*
 * Adds to BaseImpl access to the home screen's SwipeRefreshLayout and its HomeAdapter, so other
 * code can update the list and the refresh indicator through this interface.
 */
package com.comm.showlife.app.home.impl;

import android.support.v4.widget.SwipeRefreshLayout;

import com.comm.showlife.app.home.adapter.HomeAdapter;
import com.comm.showlife.mvp.impl.BaseImpl;

public interface HomeImpl extends BaseImpl {

    /**
     * 获取SwipeRefreshLayout
     *
     * @return SwipeRefreshLayout
     */
    SwipeRefreshLayout getSwipeRefreshLayout();

    /**
     * 获取HomeAdapter
     *
     * @return HomeAdapter
     */
    HomeAdapter getAdapter();

}
