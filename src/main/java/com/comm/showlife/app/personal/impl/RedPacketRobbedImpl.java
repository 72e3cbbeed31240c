/*
 * Gives access to a robbed red packet list's pull-to-refresh layout, RecyclerView,
 * RedPacketRobbedAdapter and no-data helper through one interface.
 */
package com.comm.showlife.app.personal.impl;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.comm.showlife.app.personal.adapter.RedPacketRobbedAdapter;
import com.comm.showlife.utils.NoDataHelper;

public interface RedPacketRobbedImpl {
    SwipeRefreshLayout getSwipeRefreshLayout();

    RecyclerView getRecyclerView();

    RedPacketRobbedAdapter getAdapter();

    NoDataHelper getNoDataHelper();
}
