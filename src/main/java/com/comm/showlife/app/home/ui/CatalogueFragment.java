/*
 * Shows a two-pane category browser: the left list holds categories and a tap on a row fills the
 * three-column right grid with that row's children. The presenter is created in onInit and does
 * the loading; onLoad hands it the page's load callback and starts the first fetch. The pid field
 * picks which fetch runs: getSecondData for one parent or getInfo for the top level. pid is set by
 * onRefreshSecondData or setPid and cleared when the tab stops being visible, so a later refresh
 * goes back to the top level.
 */
package com.comm.showlife.app.home.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.comm.showlife.R;
import com.comm.showlife.app.BaseFragment;
import com.comm.showlife.app.home.adapter.CatalogueLeftAdapter;
import com.comm.showlife.app.home.adapter.CatalogueRightAdapter;
import com.comm.showlife.app.home.presenter.CataloguePresenter;
import com.comm.showlife.app.home.view.LoadState;

/**
 * Catalogue tab: first-level categories on the left, the children of the selected one on the
 * right (a tap opens the goods list). From a home channel it can show the children of one pid.
 */
public class CatalogueFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        CatalogueLeftAdapter.OnLeftItemClickListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private CatalogueLeftAdapter leftAdapter;
    private CatalogueRightAdapter rightAdapter;
    private CataloguePresenter presenter;
    /**
     * Parent category whose children are shown instead of the top level; kept while this tab is
     * shown, dropped when the user leaves it.
     */
    private String pid;

    @Override
    public View onCreateViewSuccess(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_catalogue, container, false);
    }

    @Override
    public void onInit(@Nullable Bundle savedInstanceState) {
        // The presenter is built first, so onRefresh stops doing nothing from here on.
        presenter = new CataloguePresenter(getActivity(), this);
        swipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_blue_bright);
        swipeRefreshLayout.setOnRefreshListener(this);

        RecyclerView leftRecyclerView = (RecyclerView) getView().findViewById(R.id.left_recyclerView);
        leftRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        leftAdapter = new CatalogueLeftAdapter();
        leftAdapter.setOnLeftItemClickListener(this);
        leftRecyclerView.setAdapter(leftAdapter);

        RecyclerView rightRecyclerView = (RecyclerView) getView().findViewById(R.id.right_recyclerView);
        // Three columns per row in the right pane.
        rightRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rightAdapter = new CatalogueRightAdapter(getActivity());
        rightRecyclerView.setAdapter(rightAdapter);
    }

    @Override
    public int onLoad(LoadState.OnLoadCallBack onLoadCallBack) {
        // The callback is stored before the fetch starts, so the presenter already has it when the
        // answer arrives.
        presenter.setOnLoadCallBack(onLoadCallBack);
        onRefresh();
        // The fetch has only started, so the page reports the loading state and the callback takes
        // it from there.
        return LoadState.STATE_LOADING;
    }

    @Override
    public void onRefresh() {
        // onRefresh can be called before onInit has run, while the presenter and swipe layout are
        // still null; it then does nothing.
        if (presenter == null) {
            return;
        }
        swipeRefreshLayout.setRefreshing(true);
        // A non-null pid loads only that parent's children; null loads the full first level.
        if (pid != null) {
            presenter.getSecondData(pid);
        } else {
            presenter.getInfo();
        }
    }

    public void onRefreshSecondData(String pid) {
        // pid is stored before the refresh so that onRefresh takes the getSecondData branch.
        this.pid = pid;
        onRefresh();
    }

    public void setPid(String pid) {
        // Only stores the parent id; nothing loads until the next onRefresh or onLoad.
        this.pid = pid;
    }

    /**
     * Selects the left row with this category id, now or when the list arrives.
     */
    public void onLeftItemSelect(String catId) {
        if (leftAdapter != null) {
            leftAdapter.setSelectPos(catId);
        }
    }

    @Override
    public void onLeftItemClick(int leftPosition) {
        // A position at or past the end of the left list is ignored, so a tap that lands after the
        // list shrank does not reach getItem.
        if (leftAdapter.getItemCount() > leftPosition) {
            rightAdapter.refresh(leftAdapter.getItem(leftPosition).getChild());
        }
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        // Clearing pid here means returning to the tab shows the top level unless a new pid is set
        // first.
        pid = null;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public CatalogueLeftAdapter getLeftAdapter() {
        return leftAdapter;
    }
}
