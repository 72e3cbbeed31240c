package com.comm.showlife.widget.recycler.listener;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.comm.showlife.widget.recycler.util.RecyclerViewStateUtils;
import com.comm.showlife.widget.recycler.widget.LoadingFooter;

/**
 * Calls onLoadNextPage, with the footer's current state, when a scroll stops with the last row in
 * view. For lists with a (Grid)LinearLayoutManager and an EXRecyclerViewAdapter.
 */
public class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (newState == RecyclerView.SCROLL_STATE_IDLE && manager.getChildCount() > 0
                && manager.findLastVisibleItemPosition() >= manager.getItemCount() - 1) {
            onLoadNextPage(recyclerView, RecyclerViewStateUtils.getFooterViewState(recyclerView));
        }
    }

    public void onLoadNextPage(RecyclerView view, LoadingFooter.State state) {
    }
}
