package com.comm.showlife.widget.recycler.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.comm.showlife.widget.recycler.adapter.EXRecyclerViewAdapter;
import com.comm.showlife.widget.recycler.widget.LoadingFooter;

/**
 * Sets the LoadingFooter of a RecyclerView whose adapter is an EXRecyclerViewAdapter.
 */
public class RecyclerViewStateUtils {

    /**
     * Shows the footer in the given state and scrolls to it.
     */
    public static void setFooterViewState(Context context, RecyclerView recyclerView, LoadingFooter.State state) {
        setFooterViewState(context, recyclerView, state, null);
    }

    /**
     * As above; errorListener runs when the footer is tapped in the NetWorkError state.
     */
    public static void setFooterViewState(Context context, RecyclerView recyclerView, LoadingFooter.State state,
                                          View.OnClickListener errorListener) {
        EXRecyclerViewAdapter adapter = (EXRecyclerViewAdapter) recyclerView.getAdapter();
        adapter.setFooterState(state, errorListener);
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * Changes the footer state without scrolling.
     */
    public static void setFooterViewState(RecyclerView recyclerView, LoadingFooter.State state) {
        ((EXRecyclerViewAdapter) recyclerView.getAdapter()).setFooterState(state, null);
    }

    public static LoadingFooter.State getFooterViewState(RecyclerView recyclerView) {
        return ((EXRecyclerViewAdapter) recyclerView.getAdapter()).getFooterState();
    }
}
