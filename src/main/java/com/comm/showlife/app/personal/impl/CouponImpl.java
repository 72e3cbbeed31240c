/*
 * Gives access to a coupon list's pull-to-refresh layout, RecyclerView, CouponAdapter and no-data
 * helper through one interface.
 */
package com.comm.showlife.app.personal.impl;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.comm.showlife.app.personal.adapter.CouponAdapter;
import com.comm.showlife.utils.NoDataHelper;

public interface CouponImpl {
    SwipeRefreshLayout getSwipeRefreshLayout();

    RecyclerView getRecyclerView();

    CouponAdapter getAdapter();

    NoDataHelper getNoDataHelper();
}
