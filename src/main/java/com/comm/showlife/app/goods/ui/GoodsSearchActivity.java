/*
 * Runs the goods search screen: it shows saved search history while the keyword box is blank and
 * paged search results once the user types and submits. Typing only switches which list is visible
 * and clears stale results; a new query starts only when the search label is clicked or the
 * keyboard action fires. Each submit saves the keyword through the DAO and asks the presenter for
 * a fresh first page. The presenter reads the views and the keyword back through the
 * GoodsSearchImpl getters, and the scroll listener requests further pages. The activity is
 * registered with EventBus from onCreate until onDestroy, and any String posted there appears as a
 * Snackbar.
 */
package com.comm.showlife.app.goods.ui;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.comm.showlife.R;
import com.comm.showlife.app.BaseActivity;
import com.comm.showlife.app.goods.adapter.GoodsSearchAdapter;
import com.comm.showlife.app.goods.adapter.SearchRecordAdapter;
import com.comm.showlife.app.goods.impl.GoodsSearchImpl;
import com.comm.showlife.app.goods.presenter.GoodsSearchPresenter;
import com.comm.showlife.bean.SearchRecordBean;
import com.comm.showlife.dao.SearchRecordDao;
import com.comm.showlife.utils.NetworkUtils;
import com.comm.showlife.utils.NoDataHelper;
import com.comm.showlife.widget.CleanableEditText;
import com.comm.showlife.widget.recycler.adapter.EXRecyclerViewAdapter;
import com.comm.showlife.widget.recycler.listener.EndlessRecyclerOnScrollListener;
import com.comm.showlife.widget.recycler.util.RecyclerViewStateUtils;
import com.comm.showlife.widget.recycler.widget.LoadingFooter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodsSearchActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, GoodsSearchImpl, SearchRecordAdapter.OnSearchRecordListener {

    private SearchView searchView;
    private CleanableEditText search_et;
    private NoDataHelper noDataHelper;
    private RecyclerView recyclerView;
    private RecyclerView searchRecyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private GoodsSearchAdapter adapter;
    private SearchRecordAdapter recordAdapter;
    private GoodsSearchPresenter presenter;
    private SearchRecordDao dao;

    /**
     * Loads further pages when the list nears its end. It returns early while the footer already
     * shows Loading or a pull-to-refresh is running, so only one request is in flight.
     * getData(true) asks for the next page, unlike getData(false), which starts a fresh search.
     * With no pages left, the footer shows a network error with the presenter's retry click when
     * offline, otherwise the end marker.
     */
    private EndlessRecyclerOnScrollListener onScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(RecyclerView currentRV, LoadingFooter.State currentFooterStatus) {
            super.onLoadNextPage(currentRV, currentFooterStatus);
            if (currentFooterStatus == LoadingFooter.State.Loading) {
                return;
            }
            if (swipeRefreshLayout.isRefreshing()) {
                return;
            }
            if (presenter.isHasMore()) {
                RecyclerViewStateUtils.setFooterViewState(GoodsSearchActivity.this, currentRV, LoadingFooter.State.Loading);
                presenter.getData(true);
            } else {
                if (!NetworkUtils.isLinkedNetwork()) {
                    RecyclerViewStateUtils.setFooterViewState(GoodsSearchActivity.this, currentRV, LoadingFooter.State.NetWorkError, presenter.getFooterClick());
                } else {
                    RecyclerViewStateUtils.setFooterViewState(GoodsSearchActivity.this, currentRV, LoadingFooter.State.TheEnd);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOpenToolBar(false);
        setContentView(R.layout.activity_search);
        findView();
        EventBus.getDefault().register(this);
    }

    private void findView() {
        // The presenter is created first because the scroll listener, onRefresh and the text
        // watcher all call it.
        presenter = new GoodsSearchPresenter(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.action_search);
        setSupportActionBar(toolbar);
        search_et = (CleanableEditText) findViewById(R.id.search_et);
        TextView textView = (TextView) findViewById(R.id.search);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSearch();
            }
        });

        // Any editor action id, not only the search key, triggers a search. Returning true
        // consumes the event.
        search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                toSearch();
                return true;
            }
        });

        search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The views and helpers used here are assigned further down in findView. That is fine
            // because this callback fires only on later edits. A blank trimmed text shows the
            // history reloaded from the DAO and cancels any pending request, so late results
            // cannot fill the hidden list. Non-blank text shows the results list emptied of old
            // results until the user submits.
            @Override
            public void afterTextChanged(Editable s) {
                if (search_et.getText().toString().trim().isEmpty()) {
                    noDataHelper.showDataView();
                    recyclerView.setVisibility(View.GONE);
                    searchRecyclerView.setVisibility(View.VISIBLE);
                    recordAdapter.refresh(dao.queryAll());
                    presenter.cancelRequest();
                } else {
                    noDataHelper.showDataView();
                    recyclerView.setVisibility(View.VISIBLE);
                    searchRecyclerView.setVisibility(View.GONE);
                    adapter.removeAll();
                }
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_blue_bright);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(onScrollListener);
        adapter = new GoodsSearchAdapter(this);
        // The goods adapter stays in a field so the presenter can reach it through getAdapter,
        // while the RecyclerView holds the wrapping adapter.
        EXRecyclerViewAdapter exAdapter = new EXRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(exAdapter);
        // The no-data view is tied to the swipe layout that holds the results list.
        noDataHelper = new NoDataHelper(this, swipeRefreshLayout);
        noDataHelper.setText(R.string.no_data);
        dao = new SearchRecordDao(this);
        searchRecyclerView = (RecyclerView) findViewById(R.id.searchRecyclerView);
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchRecyclerView.setItemAnimator(new DefaultItemAnimator());
        recordAdapter = new SearchRecordAdapter();
        searchRecyclerView.setAdapter(recordAdapter);
        // The history is shown on first open, since no text change has fired yet.
        recordAdapter.refresh(dao.queryAll());
        recordAdapter.setOnSearchRecordListener(this);
    }

    /**
     * Pull-to-refresh with a blank keyword stops the spinner at once. Otherwise it reloads the
     * first page for the current keyword.
     */
    @Override
    public void onRefresh() {
        if (!getKeyWord().isEmpty()) {
            swipeRefreshLayout.setRefreshing(true);
            presenter.getData(false);
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * The keyword is trimmed by getKeyWord, so input like "  " counts as empty and is ignored. The
     * keyword is saved to history before the request starts.
     */
    private void toSearch() {
        String content = getKeyWord();
        if (!TextUtils.isEmpty(content)) {
            insertContent(content);
            closeKeyboard();
            search_et.clearFocus();
            presenter.getData(false);
        }
    }

    /**
     * query returns -1 when the keyword has no record. An existing record is deleted before saving
     * again, so each keyword is stored once.
     */
    private void insertContent(String content) {
        int id = dao.query(content);
        if (id != -1)
            dao.delete(id);
        dao.save(content);
    }

    private void deleteContent(int id) {
        dao.delete(id);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public GoodsSearchAdapter getAdapter() {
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
    public String getKeyWord() {
        return search_et.getText().toString().trim();
    }

    /**
     * Runs on the main thread for every String posted on the default EventBus, showing it as a
     * long Snackbar anchored to the toolbar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String result) {
        Snackbar.make(toolbar, result, Snackbar.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRecordItemClick(int position) {
        SearchRecordBean bean = recordAdapter.getItem(position);
        deleteContent(bean.getId());
        search_et.setText(bean.getContent());
        toSearch();
    }

    @Override
    public void onRecordItemRemove(int position) {
        deleteContent(recordAdapter.getItem(position).getId());
        recordAdapter.removeItem(position);
    }

    @Override
    public void onRecordRemoveAll() {
        dao.deleteAll();
        recordAdapter.removeAllItem();
    }
}
