/*
 * Gives access to a message list's pull-to-refresh layout, RecyclerView, MessageAdapter and
 * no-data helper through one interface.
 */
package com.comm.showlife.app.personal.impl;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.comm.showlife.app.personal.adapter.MessageAdapter;
import com.comm.showlife.utils.NoDataHelper;

public interface MessageImpl {
    SwipeRefreshLayout getSwipeRefreshLayout();

    RecyclerView getRecyclerView();

    MessageAdapter getAdapter();

    NoDataHelper getNoDataHelper();
}
