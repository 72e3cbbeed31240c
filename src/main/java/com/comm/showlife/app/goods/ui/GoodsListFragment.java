/*
 * Shows one page of goods for a category and sort code in a RecyclerView with pull-to-refresh and
 * paged loading, leaving the fetching to GoodsListPresenter. newInstance stores id and sort in the
 * arguments; onInit reads them and builds the presenter, views and adapter, and the presenter
 * reaches back through the GoodsListImpl getters for the adapter, RecyclerView, refresh layout,
 * sort and category id. onLoad starts the first refresh, and the scroll listener asks for further
 * pages while the presenter reports more. The list or grid layout follows the shared
 * Constants.GoodsListLayoutManagerStatue and is reapplied by switchRVGridOrList.
 */
package com.comm.showlife.app.goods.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.comm.showlife.R;
import com.comm.showlife.app.BaseFragment;
import com.comm.showlife.app.goods.adapter.GoodsListAdapter;
import com.comm.showlife.app.goods.impl.GoodsListImpl;
import com.comm.showlife.app.goods.presenter.GoodsListPresenter;
import com.comm.showlife.app.home.view.LoadState;
import com.comm.showlife.utils.Constants;
import com.comm.showlife.utils.NetworkUtils;
import com.comm.showlife.widget.NoDataView;
import com.comm.showlife.widget.recycler.adapter.EXRecyclerViewAdapter;
import com.comm.showlife.widget.recycler.divider.HorizontalDividerItemDecoration;
import com.comm.showlife.widget.recycler.divider.VerticalDividerItemDecoration;
import com.comm.showlife.widget.recycler.listener.EndlessRecyclerOnScrollListener;
import com.comm.showlife.widget.recycler.util.RecyclerViewStateUtils;
import com.comm.showlife.widget.recycler.widget.LoadingFooter;

public class GoodsListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        GoodsListAdapter.OnItemClickListener, GoodsListImpl {

    private String id;
    private int sort;

    private GoodsListPresenter presenter;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private GoodsListAdapter adapter;
    private EXRecyclerViewAdapter exRecyclerViewAdapter;

    private RecyclerView.LayoutManager layoutManager;

    private HorizontalDividerItemDecoration horizontalDividerItemDecoration;
    private VerticalDividerItemDecoration verticalDividerItemDecoration;


    /**
     * @param id       id
     * @param sort     0:默认,1:销量,2:价格
     */
    public static GoodsListFragment newInstance(String id, int sort) {
        GoodsListFragment fragment = new GoodsListFragment();
        Bundle args = new Bundle();

        args.putString("id", id);
        args.putInt("sort", sort);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateViewSuccess(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recyclerview_fragment_default, container, false);
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Without arguments id stays null and sort stays 0.
        if (bundle != null) {
            id = bundle.getString("id");
            sort = bundle.getInt("sort");
        }

        presenter = new GoodsListPresenter(getActivity(), this);

        // Needs getView() to be non-null, so the view from onCreateViewSuccess must already exist
        // when onInit runs.
        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_blue_bright);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Reads the shared constant, so a fragment that initialises after a switch starts in the
        // current mode.
        setRVLayoutManager();
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(onScrollListener);

        adapter = new GoodsListAdapter(getActivity());
        adapter.setOnItemClickListener(this);

        exRecyclerViewAdapter = new EXRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(exRecyclerViewAdapter);

        NoDataView noDataView = new NoDataView(getContext());
        noDataView.setImage(R.drawable.no_data_icon);

        noDataView.setText(R.string.goods_no_data);
        setEmptyPage(noDataView);
    }

    @Override
    public int onLoad(LoadState.OnLoadCallBack callBack) {
        // The callback goes to the presenter before the first request, and STATE_LOADING is
        // returned while that request runs.
        presenter.setOnLoadCallBack(callBack);
        onRefresh();
        return LoadState.STATE_LOADING;
    }

    @Override
    public void onRefresh() {
        // The spinner is shown first; the scroll listener checks isRefreshing, so no next page is
        // requested while this reload runs.
        swipeRefreshLayout.setRefreshing(true);
        // false is passed on reload, while the next-page path below passes true.
        presenter.getData(false);
    }

    @Override
    public void onItemClick(int position) {

    }

    private EndlessRecyclerOnScrollListener onScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(RecyclerView view, LoadingFooter.State state) {
            super.onLoadNextPage(view, state);

            // Returning when the footer already shows Loading or a refresh is running keeps this
            // path to one request at a time.
            if (state == LoadingFooter.State.Loading || swipeRefreshLayout.isRefreshing()) {
                return;
            }

            if (presenter.isHasMore()) {
                RecyclerViewStateUtils.setFooterViewState(getContext(), view, LoadingFooter.State.Loading);
                presenter.getData(true);
            } else {
                //the end
                if (!NetworkUtils.isLinkedNetwork()) {
                    RecyclerViewStateUtils.setFooterViewState(getContext(), view, LoadingFooter.State.NetWorkError, presenter.getFooterClick());
                } else {
                    RecyclerViewStateUtils.setFooterViewState(getContext(), view, LoadingFooter.State.TheEnd);
                }
            }
        }
    };

    /**
     * 根据 Constants.GoodsListLayoutManagerStatue 设置 GridLayoutManager or LinearLayoutManager
     */
    private void setRVLayoutManager() {

        // 1 selects a single-column list; any other value selects a two-column grid.
        if(Constants.GoodsListLayoutManagerStatue == 1){
            setLinearLayoutManager();
        } else {
            setGridLayoutManager();
        }

        recyclerView.setLayoutManager(layoutManager);
    }

    private void setLinearLayoutManager(){
        layoutManager = new LinearLayoutManager(getActivity());

        // Each decoration is built once and reused; removing it before adding it again keeps
        // repeated switches from stacking duplicate dividers. Removing the vertical divider leaves
        // the list with row dividers only.
        if(horizontalDividerItemDecoration != null){
            recyclerView.removeItemDecoration(horizontalDividerItemDecoration);
        } else {
            horizontalDividerItemDecoration = new HorizontalDividerItemDecoration.Builder(getActivity())
                    .size(1)
                    .build();//DividerItem
        }

        if(verticalDividerItemDecoration != null){
            recyclerView.removeItemDecoration(verticalDividerItemDecoration);
        }

        recyclerView.addItemDecoration(horizontalDividerItemDecoration);
    }

    private void setGridLayoutManager(){
        // Two columns, with horizontal and vertical dividers so cells are separated both ways.
        layoutManager = new GridLayoutManager(getActivity(), 2);

        if(horizontalDividerItemDecoration != null) {
            recyclerView.removeItemDecoration(horizontalDividerItemDecoration);
        } else {
            horizontalDividerItemDecoration = new HorizontalDividerItemDecoration.Builder(getActivity())
                    .size(1)
                    .build();//DividerItem
        }

        if(verticalDividerItemDecoration != null){
            recyclerView.removeItemDecoration(verticalDividerItemDecoration);
        } else {
            verticalDividerItemDecoration = new VerticalDividerItemDecoration.Builder(getActivity())
                    .size(1)
                    .build();// 竖的
        }

        recyclerView.addItemDecoration(horizontalDividerItemDecoration);
        recyclerView.addItemDecoration(verticalDividerItemDecoration);
    }


    /**
     * 向 Activity 提供接口，转换 列表的展示 List Or Grid，由 Activity 的 onOptionsItemSelected 方法调用
     *
     * 详细代码见上 setRVLayoutManager 方法
     */
    public void switchRVGridOrList(){
        // A fragment whose onInit has not run yet is skipped; it takes the current mode from
        // setRVLayoutManager when it initialises.
        if(recyclerView != null && adapter != null){
            setRVLayoutManager();
            // Rebinds every item after the layout manager has been replaced.
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * 滚动到指定位置
     */
    public void moveToPosition(int n) {

        if(recyclerView != null){

            // The cast also works in grid mode, since GridLayoutManager extends
            // LinearLayoutManager.
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            //先从RecyclerView的LayoutManager中获取第一项和最后一项的Position
            int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
            int lastItem = linearLayoutManager.findLastVisibleItemPosition();

            // Smooth scrolling to an earlier item stops once it is at the top edge.
            if (n <= firstItem) {//当要置顶的项在当前显示的第一个项的前面时
                recyclerView.smoothScrollToPosition(n);
            } else if (n <= lastItem) {//当要置顶的项已经在屏幕上显示时
                // Example: first visible 3, last visible 8, n = 5; child index 5 - 3 = 2, and
                // scrolling by that child's top moves item 5 to the top edge.
                int top = recyclerView.getChildAt(n - firstItem).getTop();
                recyclerView.scrollBy(0, top);
            } else {//当要置顶的项在当前显示的最后一项的后面时
                // Smooth scrolling to a later item only brings it into view, usually at the bottom
                // edge, not to the top.
                recyclerView.smoothScrollToPosition(n);
            }
        }
    }

    private void moveToPosition(LinearLayoutManager manager, int n) {

        // Puts item n at the top with no offset before stackFromEnd is set.
        manager.scrollToPositionWithOffset(n, 0);
        manager.setStackFromEnd(true);
    }

    /**
     * These getters form the GoodsListImpl contract handed to the presenter in onInit.
     */
    @Override
    public int getSort() {
        return sort;
    }

    @Override
    public String getCategoryId() {
        return id;
    }

    @Override
    public GoodsListAdapter getAdapter() {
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
}
