/*
 * Gives access to a collection list's refresh layout, RecyclerView, CollectionAdapter and no-data
 * helper.
 */
package com.comm.showlife.app.personal.impl;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.comm.showlife.app.personal.adapter.CollectionAdapter;
import com.comm.showlife.utils.NoDataHelper;

import java.util.List;

public interface CollectImpl {
    SwipeRefreshLayout getSwipeRefreshLayout();

    RecyclerView getRecyclerView();

    CollectionAdapter getAdapter();

    NoDataHelper getNoDataHelper();

    /**
     * Receives the ids of removed entries after a collection cancel succeeds.
     */
    void collectCancelSuccess(List<String> removeIDList);
}
