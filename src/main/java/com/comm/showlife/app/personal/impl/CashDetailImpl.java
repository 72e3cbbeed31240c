/*
 * Gives access to a cash detail list's pull-to-refresh layout, RecyclerView, CashDetailAdapter and
 * no-data helper through one interface.
 */
package com.comm.showlife.app.personal.impl;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.comm.showlife.app.personal.adapter.CashDetailAdapter;
import com.comm.showlife.utils.NoDataHelper;

public interface CashDetailImpl {
    SwipeRefreshLayout getSwipeRefreshLayout();

    RecyclerView getRecyclerView();

    CashDetailAdapter getAdapter();

    NoDataHelper getNoDataHelper();

}
