/*
 * Shows the user's collected goods in a pull-to-refresh list that loads further pages as the user
 * scrolls, and lets them select entries and cancel their collection. CollectionPresenter does the
 * loading and cancelling. It reaches the adapter, list, refresh layout and empty-state helper
 * through the CollectImpl getters, and reports cancellations back through collectCancelSuccess.
 * The toolbar "edit" item toggles a selection mode, in which two expandable bars (a select-all
 * radio and a confirm button) appear along with per-row radios. onRefresh asks for the first page
 * with getData(false), and the scroll listener asks for later pages with getData(true).
 */
package com.comm.showlife.app.personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;

import com.comm.showlife.R;
import com.comm.showlife.app.BaseActivity;
import com.comm.showlife.app.goods.ui.GoodsDetailActivity;
import com.comm.showlife.app.personal.adapter.CollectionAdapter;
import com.comm.showlife.app.personal.impl.CollectImpl;
import com.comm.showlife.app.personal.presenter.CollectionPresenter;
import com.comm.showlife.utils.NetworkUtils;
import com.comm.showlife.utils.NoDataHelper;
import com.comm.showlife.widget.ExpandableLayout;
import com.comm.showlife.widget.recycler.adapter.EXRecyclerViewAdapter;
import com.comm.showlife.widget.recycler.listener.EndlessRecyclerOnScrollListener;
import com.comm.showlife.widget.recycler.util.RecyclerViewStateUtils;
import com.comm.showlife.widget.recycler.widget.LoadingFooter;
import com.comm.showlife.widget.recycler.widget.RecycleViewDivider;

import java.util.List;

public class CollectionActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, CollectionAdapter.OnItemClickListener, CollectImpl, View.OnClickListener {

    /**
     * Both bars start collapsed and are always toggled together, so they stay in the same state.
     */
    private ExpandableLayout expandRadio, expandOk;

    private RecyclerView recyclerView;

    private SwipeRefreshLayout swipeRefreshLayout;

    private CollectionAdapter adapter;
    private NoDataHelper noDataHelper;
    private CollectionPresenter presenter;

    private RadioButton radio;
    /**
     * Tracks the select-all state by hand, because tapping a RadioButton that is already checked
     * does not uncheck it.
     */
    private boolean isChecked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        findView();
    }

    private void findView() {
        // The presenter is created first because onRefresh, at the end of this method, calls it.
        presenter = new CollectionPresenter(this);
        toolbar.setTitle(R.string.collection);
        expandRadio = (ExpandableLayout) findViewById(R.id.expandRadio);
        expandOk = (ExpandableLayout) findViewById(R.id.expandOk);
        expandRadio.setExpanded(false, true);
        expandOk.setExpanded(false, true);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_blue_bright);
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewDivider(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // onScrollListener is a field initialised before onCreate runs, so it is already set here.
        recyclerView.addOnScrollListener(onScrollListener);

        adapter = new CollectionAdapter(this);
        // The list only sees the wrapper; click and selection calls go to the inner adapter kept
        // in the field.
        recyclerView.setAdapter(new EXRecyclerViewAdapter(adapter));

        noDataHelper = new NoDataHelper(this, swipeRefreshLayout);
        noDataHelper.setImage(R.drawable.no_data_icon);
        noDataHelper.setText(R.string.collection_null);

        adapter.setOnItemClickListener(this);
        radio = (RadioButton) findViewById(R.id.radio);
        findViewById(R.id.ok).setOnClickListener(this);
        radio.setOnClickListener(this);

        // Loads the first page as soon as the screen is built, with the spinner shown.
        onRefresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ok, menu);
        // The shared ok menu resource is relabelled as edit for this screen.
        menu.findItem(R.id.ok).setTitle(R.string.edit);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.ok) {
            // With nothing in the list there is nothing to select, so edit mode is not entered.
            if (adapter.getList().isEmpty()) {
                return true;
            }
            // An open expandOk means selection mode is on, so this tap leaves it and hides the row
            // radios; otherwise it enters the mode and shows them.
            if (expandOk.isExpanded()) {
                adapter.setRadioVisible(false);
            } else {
                adapter.setRadioVisible(true);
            }
            expandRadio.toggleExpansion();
            expandOk.toggleExpansion();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private EndlessRecyclerOnScrollListener onScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(RecyclerView view, LoadingFooter.State state) {
            super.onLoadNextPage(view, state);
            // Skips the request while a page is already loading or a pull-to-refresh is running,
            // so the same page is not requested twice.
            if (state == LoadingFooter.State.Loading || swipeRefreshLayout.isRefreshing()) {
                return;
            }
            if (presenter.isHasMore()) {
                RecyclerViewStateUtils.setFooterViewState(CollectionActivity.this, view, LoadingFooter.State.Loading);
                presenter.getData(true);
            } else {
                // With no further pages, the footer shows a network error when offline, clickable
                // through the presenter's footer listener. Otherwise it shows the end-of-list
                // state.
                if (!NetworkUtils.isLinkedNetwork()) {
                    RecyclerViewStateUtils.setFooterViewState(CollectionActivity.this, view, LoadingFooter.State.NetWorkError, presenter.getFooterClick());
                } else {
                    RecyclerViewStateUtils.setFooterViewState(CollectionActivity.this, view, LoadingFooter.State.TheEnd);
                }
            }
        }
    };

    @Override
    public void onRefresh() {
        // Shows the spinner before asking for page one; the scroll listener checks isRefreshing to
        // hold back paging in the meantime.
        swipeRefreshLayout.setRefreshing(true);
        presenter.getData(false);
    }


    @Override
    public void onItemClick(int position) {
        // Opens the goods detail for the tapped row, passing its id as the "id" extra.
        startActivity(new Intent(this, GoodsDetailActivity.class).putExtra("id", adapter.getItem(position).getId()));
    }

    @Override
    public CollectionAdapter getAdapter() {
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


    /**
     * Called with the cancelled ids after a cancellation request succeeds; when the adapter
     * returns true for them, the empty-state view is shown.
     */
    @Override
    public void collectCancelSuccess(List<String> ids) {
        if (adapter.collectCancelSuccess(ids)) {
            noDataHelper.showNoDataView();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                // Ids of the rows chosen for cancellation; when none are chosen, no request is
                // sent.
                List<String> ids = adapter.getCollections();

                if (!ids.isEmpty()) {
                    presenter.collectionCancel(ids);
                }
                break;

            case R.id.radio:
                // Flips the select-all state by hand (e.g. false becomes radio checked and
                // isChecked true), then passes the new state to the adapter.
                if (isChecked) {
                    radio.setChecked(false);
                    isChecked = false;
                } else {
                    radio.setChecked(true);
                    isChecked = true;
                }
                adapter.setRadioSelect(isChecked);
                break;
        }
    }
}
