/*
 * Gives access to an address list's pull-to-refresh layout, RecyclerView, AddressAdapter and
 * no-data helper through one interface.
 */
package com.comm.showlife.app.personal.impl;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.comm.showlife.app.personal.adapter.AddressAdapter;
import com.comm.showlife.utils.NoDataHelper;

public interface AddressImpl {
    SwipeRefreshLayout getSwipeRefreshLayout();

    RecyclerView getRecyclerView();

    AddressAdapter getAdapter();

    NoDataHelper getNoDataHelper();
}
