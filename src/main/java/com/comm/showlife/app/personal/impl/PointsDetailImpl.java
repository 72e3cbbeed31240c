/*
 * Gives access to a points detail list's pull-to-refresh layout, RecyclerView, PointsDetailAdapter
 * and no-data helper through one interface.
 */
package com.comm.showlife.app.personal.impl;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.comm.showlife.app.personal.adapter.PointsDetailAdapter;
import com.comm.showlife.utils.NoDataHelper;

public interface PointsDetailImpl {
    SwipeRefreshLayout getSwipeRefreshLayout();

    RecyclerView getRecyclerView();

    PointsDetailAdapter getAdapter();

    NoDataHelper getNoDataHelper();
}
