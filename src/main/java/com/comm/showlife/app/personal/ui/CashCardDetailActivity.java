/*
 * Lists the card's trade details as a paged, pull-to-refresh list whose loading is done by
 * CashDetailPresenter. The activity implements CashDetailImpl, so the presenter reaches the
 * adapter, list, refresh layout and empty-state helper through the four getters. A refresh asks
 * for data with false, which reloads from the start. Scrolling to the end asks with true, which
 * loads the next page. Closing the screen asks UnReadCountHelper to run again.
 */
package com.comm.showlife.app.personal.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.comm.showlife.R;
import com.comm.showlife.app.BaseActivity;
import com.comm.showlife.app.home.presenter.UnReadCountHelper;
import com.comm.showlife.app.personal.adapter.CashDetailAdapter;
import com.comm.showlife.app.personal.impl.CashDetailImpl;
import com.comm.showlife.app.personal.presenter.CashDetailPresenter;
import com.comm.showlife.utils.NetworkUtils;
import com.comm.showlife.utils.NoDataHelper;
import com.comm.showlife.widget.recycler.adapter.EXRecyclerViewAdapter;
import com.comm.showlife.widget.recycler.listener.EndlessRecyclerOnScrollListener;
import com.comm.showlife.widget.recycler.util.RecyclerViewStateUtils;
import com.comm.showlife.widget.recycler.widget.LoadingFooter;
import com.comm.showlife.widget.recycler.widget.RecycleViewDivider;

public class CashCardDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,CashDetailImpl {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private CashDetailAdapter adapter;
    private CashDetailPresenter presenter;
    private NoDataHelper noDataHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recyclerview_default);
        findView();
    }
    private void findView(){
        // The presenter is created first because onRefresh at the end of this method calls it.
        presenter = new CashDetailPresenter(this);
        toolbar.setTitle(R.string.trade_detail);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_blue_bright);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewDivider(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(onScrollListener);
        adapter = new CashDetailAdapter(this);
        // The plain adapter is kept in the field for the presenter, while the list shows it
        // wrapped in EXRecyclerViewAdapter.
        recyclerView.setAdapter(new EXRecyclerViewAdapter(adapter));
        // Made before the first onRefresh so the presenter's reply can find it.
        noDataHelper = new NoDataHelper(this, swipeRefreshLayout);
        onRefresh();
    }
    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
        presenter.getData(false);
    }
    /**
     * A field initializer, so it exists before onCreate runs and is not null when findView adds it
     * to the list.
     */
    private EndlessRecyclerOnScrollListener onScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(RecyclerView view, LoadingFooter.State state) {
            super.onLoadNextPage(view,state);
            // Skips the request while a page is already loading or a pull-to-refresh is running,
            // so two loads never overlap.
            if (state == LoadingFooter.State.Loading ||swipeRefreshLayout.isRefreshing())
                return;
            if (presenter.isHasMore()) {
                //若有下一页数据
                RecyclerViewStateUtils.setFooterViewState(CashCardDetailActivity.this, view, LoadingFooter.State.Loading);
                presenter.getData(true);
            }else if (!NetworkUtils.isLinkedNetwork()){
                // Without more pages and with no network, the footer shows an error with the
                // presenter's click handler; otherwise it shows the end marker.
                RecyclerViewStateUtils.setFooterViewState(CashCardDetailActivity.this, view, LoadingFooter.State.NetWorkError, presenter.getFooterClick());
            } else {
                //若没有更多数据
                RecyclerViewStateUtils.setFooterViewState(CashCardDetailActivity.this, view, LoadingFooter.State.TheEnd);
            }
        }
    };

    @Override
    public CashDetailAdapter getAdapter() {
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
        return noDataHelper;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy, so the count refresh runs each time this screen closes.
        UnReadCountHelper.getInstance().execute();
    }
}
