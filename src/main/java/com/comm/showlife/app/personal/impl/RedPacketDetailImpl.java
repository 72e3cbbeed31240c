/*
 * Gives access to a red packet detail list's pull-to-refresh layout, RecyclerView,
 * RedPacketDetailAdapter and no-data helper through one interface.
 */
package com.comm.showlife.app.personal.impl;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.comm.showlife.app.personal.adapter.RedPacketDetailAdapter;
import com.comm.showlife.utils.NoDataHelper;

public interface RedPacketDetailImpl {
    SwipeRefreshLayout getSwipeRefreshLayout();

    RecyclerView getRecyclerView();

    RedPacketDetailAdapter getAdapter();

    NoDataHelper getNoDataHelper();


}
