/*
 * Shows who received one red packet in a pull-to-refresh list. onCreate builds the list around an
 * empty adapter and then calls onRefresh itself, so the first load and every later pull take the
 * same path: the spinner is shown and the presenter is asked for the data of the CODE extra. The
 * presenter is built with this activity, and the RedPacketRobbedImpl getters at the end give it
 * the refresh layout, the list, the adapter and the no-data helper.
 */
package com.comm.showlife.app.personal.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.comm.showlife.R;
import com.comm.showlife.app.BaseActivity;
import com.comm.showlife.app.personal.adapter.RedPacketRobbedAdapter;
import com.comm.showlife.app.personal.impl.RedPacketRobbedImpl;
import com.comm.showlife.app.personal.presenter.RedPacketRobbedPresenter;
import com.comm.showlife.bean.RedPacketReceivesBean;
import com.comm.showlife.utils.NoDataHelper;
import com.comm.showlife.widget.recycler.widget.RecycleViewDivider;

import java.util.ArrayList;

/**
 * Who received the red packet of the "CODE" extra; the largest share is marked.
 */
public class RedPacketRobbedActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RedPacketRobbedImpl {

    /**
     * The largest amount of the packet; the adapter marks the rows that received it.
     */
    public String max_amount = "";

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private RedPacketRobbedAdapter adapter;
    private RedPacketRobbedPresenter presenter;
    private NoDataHelper noDataHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recyclerview_default);
        toolbar.setTitle(R.string.redpacket_detail);
        // Built before the views exist, which is fine because nothing asks it for data until
        // onRefresh runs at the end of onCreate.
        presenter = new RedPacketRobbedPresenter(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewDivider(this));
        // Starts with an empty list, so the screen shows no rows until the presenter delivers
        // data.
        adapter = new RedPacketRobbedAdapter(this, new ArrayList<RedPacketReceivesBean>());
        recyclerView.setAdapter(adapter);
        // Built around the refresh layout, so it needs that layout found first.
        noDataHelper = new NoDataHelper(this, swipeRefreshLayout);
        // First load on open, going through the same path as a manual pull.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Shown by hand because a call from onCreate is not started by a swipe and would show no
        // spinner otherwise.
        swipeRefreshLayout.setRefreshing(true);
        // The extra is read again on each refresh; getStringExtra gives null when CODE is absent,
        // and that null is passed to the presenter as it is.
        presenter.getData(getIntent().getStringExtra("CODE"));
    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public RedPacketRobbedAdapter getAdapter() {
        return adapter;
    }

    @Override
    public NoDataHelper getNoDataHelper() {
        return noDataHelper;
    }
}
