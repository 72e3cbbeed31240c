/*
 * Shows a paged, pull-to-refresh list of red-packet records. The activity builds the views and
 * hands them to RedPacketDetailPresenter through the RedPacketDetailImpl getters; the presenter
 * fetches pages and fills the adapter. onRefresh starts the spinner and asks for the first page,
 * and the scroll listener asks for more pages while the presenter reports them. The unread-count
 * helper runs when the screen is destroyed.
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
import com.comm.showlife.app.personal.adapter.RedPacketDetailAdapter;
import com.comm.showlife.app.personal.impl.RedPacketDetailImpl;
import com.comm.showlife.app.personal.presenter.RedPacketDetailPresenter;
import com.comm.showlife.utils.NetworkUtils;
import com.comm.showlife.utils.NoDataHelper;
import com.comm.showlife.widget.recycler.adapter.EXRecyclerViewAdapter;
import com.comm.showlife.widget.recycler.listener.EndlessRecyclerOnScrollListener;
import com.comm.showlife.widget.recycler.util.RecyclerViewStateUtils;
import com.comm.showlife.widget.recycler.widget.LoadingFooter;
import com.comm.showlife.widget.recycler.widget.RecycleViewDivider;

public class RedPacketDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RedPacketDetailImpl {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private RedPacketDetailAdapter adapter;
    private RedPacketDetailPresenter presenter;
    private NoDataHelper noDataHelper;

    /**
     * Fires when the list is scrolled to its end; it starts nothing while the footer already shows
     * Loading or a pull refresh is running.
     */
    private EndlessRecyclerOnScrollListener onScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(RecyclerView view, LoadingFooter.State nowState) {
            super.onLoadNextPage(view, nowState);
            if (nowState != LoadingFooter.State.Loading && !swipeRefreshLayout.isRefreshing()) {
                //has more data
                if (presenter.isHasMore()) {
                    RecyclerViewStateUtils.setFooterViewState(RedPacketDetailActivity.this, view, LoadingFooter.State.Loading);
                    // The true flag marks a load-more call; onRefresh passes false for the first
                    // page.
                    presenter.getData(true);
                } else {//the end
                    //judge network
                    if (!NetworkUtils.isLinkedNetwork()) {
                        RecyclerViewStateUtils.setFooterViewState(RedPacketDetailActivity.this, view, LoadingFooter.State.NetWorkError, presenter.getFooterClick());
                    } else {
                        RecyclerViewStateUtils.setFooterViewState(RedPacketDetailActivity.this, view, LoadingFooter.State.TheEnd);
                    }
                }
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recyclerview_default);
        findView();
    }

    /**
     * Everything onRefresh and the presenter use is created before the final onRefresh call;
     * moving that call earlier would reach null fields.
     */
    private void findView() {
        //初始化Presenter接口层
        presenter=new RedPacketDetailPresenter(this);

        //初始化标题栏
        toolbar.setTitle(R.string.redpacket_detail);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // 初始化下拉刷新控件
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);

        // 绑定刷新事件触发器
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_blue_bright);

        swipeRefreshLayout.setOnRefreshListener(this);

        // 初始化recyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewDivider(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(onScrollListener);

        // 初始化Adapter
        adapter = new RedPacketDetailAdapter(this);
        // The RecyclerView holds the EXRecyclerViewAdapter wrapper, while getAdapter returns the
        // inner RedPacketDetailAdapter to the presenter.
        recyclerView.setAdapter(new EXRecyclerViewAdapter(adapter));

        //初始化无数据视图
        noDataHelper = new NoDataHelper(this, swipeRefreshLayout);

        //刷新数据
        onRefresh();
    }

    /**
     * 刷新事件监听触发器
     */
    @Override
    public void onRefresh() {
        // Shows the spinner first so the scroll listener ignores end-of-list events while the
        // first page loads.
        swipeRefreshLayout.setRefreshing(true);
        presenter.getData(false);
    }

    /**
     * These getters are how the presenter reaches the list, its adapter, the refresh spinner and
     * the no-data view.
     */
    @Override
    public RedPacketDetailAdapter getAdapter() {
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
        // Runs the unread-count update each time this screen is destroyed.
        UnReadCountHelper.getInstance().execute();
    }
}
