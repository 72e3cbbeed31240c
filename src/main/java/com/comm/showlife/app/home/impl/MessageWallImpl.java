/*
 * Gives access to the message-wall screen's RecyclerView, SwipeRefreshLayout, MessageWallAdapter
 * and a NoDataHelper, so other code can load posts into the adapter, control the refresh indicator
 * and use the no-data helper through one interface.
 */
package com.comm.showlife.app.home.impl;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.comm.showlife.app.home.adapter.MessageWallAdapter;
import com.comm.showlife.utils.NoDataHelper;

public interface MessageWallImpl {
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
     * 获取MessageWallAdapter
     *
     * @return MessageWallAdapter
     */
    MessageWallAdapter getAdapter();

    /**
     * 获取无数据帮助类
     *
     * @return NoDataHelper
     */
    NoDataHelper getNoDataHelper();
}
