/*
 * Shows the message center as a pull-to-refresh list that pages in as the user scrolls.
 * MessagePresenter loads the pages: getData(false) from onRefresh and getData(true) from the
 * scroll listener. It drives the adapter, list, refresh layout and empty-state helper through the
 * MessageImpl getters. Tapping a row marks it read locally and opens MessageDetailActivity, and
 * leaving the screen runs the shared UnReadCountHelper.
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
import com.comm.showlife.app.home.presenter.UnReadCountHelper;
import com.comm.showlife.app.personal.adapter.MessageAdapter;
import com.comm.showlife.app.personal.impl.MessageImpl;
import com.comm.showlife.app.personal.presenter.MessagePresenter;
import com.comm.showlife.utils.NetworkUtils;
import com.comm.showlife.utils.NoDataHelper;
import com.comm.showlife.widget.recycler.adapter.EXRecyclerViewAdapter;
import com.comm.showlife.widget.recycler.listener.EndlessRecyclerOnScrollListener;
import com.comm.showlife.widget.recycler.util.RecyclerViewStateUtils;
import com.comm.showlife.widget.recycler.widget.LoadingFooter;
import com.comm.showlife.widget.recycler.widget.RecycleViewDivider;

public class MessageActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, MessageAdapter.OnItemClickListener, MessageImpl {

    private RecyclerView recyclerView;

    private SwipeRefreshLayout swipeRefreshLayout;

    private MessageAdapter adapter;
    private NoDataHelper noDataHelper;
    private MessagePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recyclerview_default);
        findView();
    }

    private void findView() {
        // Created before the listeners and onRefresh below, all of which call it.
        presenter = new MessagePresenter(this);
        toolbar.setTitle(R.string.message_center);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_blue_bright);
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewDivider(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The listener is a field initialised before onCreate, so it is already set at this point.
        recyclerView.addOnScrollListener(onScrollListener);

        adapter = new MessageAdapter(this);
        recyclerView.setAdapter(new EXRecyclerViewAdapter(adapter));

        noDataHelper = new NoDataHelper(this, swipeRefreshLayout);

        adapter.setOnItemClickListener(this);

        // Loads the first page right away, with the spinner shown.
        onRefresh();
    }

    private EndlessRecyclerOnScrollListener onScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(RecyclerView view, LoadingFooter.State state) {
            super.onLoadNextPage(view, state);
            // Holds back paging while a page is loading or a pull-to-refresh is running, so no
            // page is requested twice.
            if (state == LoadingFooter.State.Loading || swipeRefreshLayout.isRefreshing()) {
                return;
            }
            if (presenter.isHasMore()) {
                RecyclerViewStateUtils.setFooterViewState(MessageActivity.this, view, LoadingFooter.State.Loading);
                presenter.getData(true);
            } else {
                // With no more pages, the footer shows a network error when offline, clickable
                // through the presenter's footer listener. Otherwise it shows the end-of-list
                // state.
                if (!NetworkUtils.isLinkedNetwork()) {
                    RecyclerViewStateUtils.setFooterViewState(MessageActivity.this, view, LoadingFooter.State.NetWorkError, presenter.getFooterClick());
                } else {
                    RecyclerViewStateUtils.setFooterViewState(MessageActivity.this, view, LoadingFooter.State.TheEnd);
                }
            }
        }
    };

    @Override
    public void onRefresh() {
        // The spinner goes on first, and the scroll listener checks it to hold off paging.
        swipeRefreshLayout.setRefreshing(true);
        presenter.getData(false);
    }


    @Override
    public void onItemClick(int position) {
        // Marks the row read and redraws only that row before opening the detail, so the list
        // shows the new state without reloading. The row's id is passed as the "id" extra.
        adapter.getItem(position).setIs_read(1);
        adapter.notifyItemChanged(position);
        startActivity(new Intent(this, MessageDetailActivity.class).putExtra("id", adapter.getItem(position).getId()));
    }

    @Override
    public MessageAdapter getAdapter() {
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
        // Runs the shared unread-count helper when leaving, since rows may have been marked read
        // on this screen.
        UnReadCountHelper.getInstance().execute();
    }
}
