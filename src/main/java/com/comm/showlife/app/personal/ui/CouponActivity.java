/*
 * Lists the user's coupons in one of two modes, chosen by the "isSelectBack" intent extra. In
 * normal mode it loads coupons through CouponPresenter, which reads the adapter, list, refresh
 * layout and empty-state helper through the CouponImpl getters. In select mode it shows only the
 * coupons passed in the intent and returns the tapped one to the caller.
 */
package com.comm.showlife.app.personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.comm.showlife.R;
import com.comm.showlife.app.BaseActivity;
import com.comm.showlife.app.personal.adapter.CouponAdapter;
import com.comm.showlife.app.personal.impl.CouponImpl;
import com.comm.showlife.app.personal.presenter.CouponPresenter;
import com.comm.showlife.utils.NoDataHelper;

import java.util.ArrayList;

public class CouponActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, CouponAdapter.OnItemClickListener, CouponImpl {

    private RecyclerView recyclerView;

    private SwipeRefreshLayout swipeRefreshLayout;

    private CouponAdapter adapter;
    private NoDataHelper noDataHelper;
    private CouponPresenter presenter;

    private boolean isSelectBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before findView, because findView branches on it.
        isSelectBack = getIntent().getBooleanExtra("isSelectBack", false);
        setContentView(R.layout.recyclerview_default);
        findView();
        // Runs after findView so the adapter exists. The list comes from the "CouponDataBeans"
        // extra in either mode and is null when that extra is missing.
        ArrayList beans = getIntent().getParcelableArrayListExtra("CouponDataBeans");
        adapter.refresh(beans);
    }

    private void findView() {
        presenter = new CouponPresenter(this);
        toolbar.setTitle(R.string.coupon);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.appBackground));

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_blue_bright);
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new CouponAdapter(this);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(this);

        // The empty-state helper and the first load exist only in normal mode; in select mode
        // noDataHelper stays null.
        if (!isSelectBack) {
            noDataHelper = new NoDataHelper(this, swipeRefreshLayout);
            noDataHelper.setText(R.string.coupon_null);
            onRefresh();
        }
    }


    @Override
    public void onRefresh() {
        if (!isSelectBack) {
            swipeRefreshLayout.setRefreshing(true);
            presenter.getData();
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }


    @Override
    public void onItemClick(int position) {
        // Taps do nothing in normal mode. In select mode the tapped coupon is returned as the
        // "CouponDataBean" extra with RESULT_OK, and the screen closes.
        if (isSelectBack) {
            Intent intent = new Intent();
            intent.putExtra("CouponDataBean", adapter.getItem(position));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public CouponAdapter getAdapter() {
        return adapter;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    @Override
    public NoDataHelper getNoDataHelper() {
        // Null in select mode, since findView builds it only in normal mode.
        return noDataHelper;
    }
}
