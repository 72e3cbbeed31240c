/*
 * One tab of the order list. The "type" argument selects which orders OrderPresenter loads.
 * OrderPresenter fills the OrderAdapter, which is wrapped in EXRecyclerViewAdapter so a loading
 * footer can be shown below the rows. Pull-to-refresh and the first load fetch data afresh.
 * Scrolling to the end asks for the next page while the presenter reports more data. The order
 * matters: onInit builds the presenter and views, onLoad hands over the load callback and starts
 * the first fetch, and onRefresh does nothing until onLoad has run.
 */
package com.comm.showlife.app.order.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.comm.showlife.R;
import com.comm.showlife.app.BaseFragment;
import com.comm.showlife.app.home.view.LoadState;
import com.comm.showlife.app.order.adapter.OrderAdapter;
import com.comm.showlife.app.order.impl.OrderImpl;
import com.comm.showlife.app.order.presenter.OrderPresenter;
import com.comm.showlife.utils.NetworkUtils;
import com.comm.showlife.widget.NoDataView;
import com.comm.showlife.widget.recycler.adapter.EXRecyclerViewAdapter;
import com.comm.showlife.widget.recycler.listener.EndlessRecyclerOnScrollListener;
import com.comm.showlife.widget.recycler.util.RecyclerViewStateUtils;
import com.comm.showlife.widget.recycler.widget.LoadingFooter;

public class OrderFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OrderAdapter.OnItemClickListener, OrderImpl {

    private OrderAdapter adapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private OrderPresenter presenter;

    /**
     * Runs when the list is scrolled to its end. A footer already in Loading state or a running
     * pull-to-refresh blocks a second request. Otherwise getData(true) asks for the next page, or
     * the footer shows a network error with the presenter's retry click when offline, or shows
     * TheEnd.
     */
    private EndlessRecyclerOnScrollListener onScrollListener = new EndlessRecyclerOnScrollListener() {

        @Override
        public void onLoadNextPage(RecyclerView view, LoadingFooter.State state) {
            super.onLoadNextPage(view, state);
            if (state == LoadingFooter.State.Loading
                    || swipeRefreshLayout.isRefreshing()) {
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

    /** Set once the tab's first load has given the presenter its load callback. */
    private boolean loadStarted;

    /**
     * Creates the tab for one order type. The type travels as the "type" argument and is read back
     * in onInit.
     */
    public static OrderFragment newInstance(int type) {
        OrderFragment fragment = new OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateViewSuccess(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recyclerview_fragment_default, container, false);
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        // The presenter is created first, so the type below and the adapter both use this
        // instance.
        presenter = new OrderPresenter(getActivity(), this);
        Bundle bundle = getArguments();
        // Without arguments the presenter keeps its own default type.
        if (bundle != null) {
            int type = bundle.getInt("type");
            presenter.setType(type);
        }
        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_blue_bright);
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(onScrollListener);


        adapter = new OrderAdapter(getContext(), presenter);
        adapter.setOnItemClickListener(this);
        // The wrapper lets RecyclerViewStateUtils attach the loading footer used by the scroll
        // listener above.
        EXRecyclerViewAdapter EXAdapter = new EXRecyclerViewAdapter(adapter);
        recyclerView.setAdapter(EXAdapter);
        NoDataView noDataView = new NoDataView(getContext());
        noDataView.setImage(R.drawable.order_no_icon);
        noDataView.setText(R.string.order_no_data);
        // NoDataView with the order icon and text is what the base fragment shows as this tab's
        // empty page.
        setEmptyPage(noDataView);
    }

    @Override
    public int onLoad(LoadState.OnLoadCallBack onLoadCallBack) {
        // The presenter needs this callback before the first fetch, so the flag is set only after
        // it is stored.
        presenter.setOnLoadCallBack(onLoadCallBack);
        loadStarted = true;
        onRefresh();
        // The base fragment shows its loading state; the presenter ends it through the callback.
        return STATE_LOADING;
    }

    @Override
    public void onRefresh() {
        // Before the tab's first load (an order event while another tab shows) that load will fetch.
        if (!loadStarted) {
            return;
        }
        swipeRefreshLayout.setRefreshing(true);
        // false asks for a fresh first page; the endless scroll listener passes true for the next
        // page.
        presenter.getData(false);
    }

    @Override
    public OrderAdapter getAdapter() {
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
    public void onItemClick(int position) {
        // The position and the type go along with the id, so the detail screen knows which row and
        // which tab it was opened from.
        startActivity(new Intent(getActivity(), OrderDetailActivity.class)
                .putExtra("order_id", adapter.getItem(position).getOrder_id())
                .putExtra("position", position)
                .putExtra("type", presenter.getType()));
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is only created in onInit, so it can still be null if the fragment is
        // destroyed before that.
        if (adapter != null) {
            adapter.onDestroy();
        }
    }
}
