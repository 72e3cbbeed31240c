/*
 * Wraps another adapter and appends one footer row, a LoadingFooter, after its items. The inner
 * adapter's change events are forwarded unchanged, which works because the footer sits after every
 * inner position. setFooterState adds or refreshes the footer row, and the binds fill it from the
 * stored state and listener. In a GridLayoutManager a span lookup makes the footer take the whole
 * row.
 */
package com.comm.showlife.widget.recycler.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.comm.showlife.widget.recycler.widget.LoadingFooter;

import java.util.List;

/**
 * Wraps a list adapter and adds a LoadingFooter row after its items once a footer state is set
 * (RecyclerViewStateUtils). Changes of the inner adapter are passed on.
 */
public class EXRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type of the footer row; the inner adapter must not return this value from its own
     * getItemViewType, or its rows would be built and bound as footers.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    private RecyclerView.Adapter innerAdapter;
    /**
     * Turns true on the first setFooterState and nothing here sets it back, so once added the
     * footer row stays; in the Normal state it simply shows nothing.
     */
    private boolean hasFooter;
    private LoadingFooter.State footerState = LoadingFooter.State.Normal;
    private View.OnClickListener retryListener;
    private RecyclerView recyclerView;

    public EXRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        // Inner positions map one to one onto this adapter's positions, so range events pass
        // through as they are.
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A move is answered with a full refresh rather than a forwarded move.
                notifyDataSetChanged();
            }
        });
    }

    public LoadingFooter.State getFooterState() {
        return footerState;
    }

    public void setFooterState(LoadingFooter.State state, View.OnClickListener retryListener) {
        this.footerState = state;
        this.retryListener = retryListener;
        // The footer's position is the inner item count: with 10 items it is position 10 of 11.
        int position = innerAdapter.getItemCount();
        if (hasFooter) {
            // A payload lets the item animator keep the same row.
            notifyItemChanged(position, state);
        } else {
            // On the first call the row does not exist yet, so it is inserted rather than changed.
            hasFooter = true;
            notifyItemInserted(position);
        }
    }

    @Override
    public int getItemCount() {
        return innerAdapter.getItemCount() + (hasFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Checked before delegating, so the inner adapter is never asked about a position past its
        // items.
        if (position == innerAdapter.getItemCount()) {
            return TYPE_FOOTER;
        }
        return innerAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            LoadingFooter footer = new LoadingFooter(parent.getContext());
            footer.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_FOOTER) {
            ((LoadingFooter) holder.itemView).setState(footerState, retryListener);
            // Uses the list stored in onAttachedToRecyclerView, which must have run before any
            // bind.
            spanFooter(recyclerView.getLayoutManager());
            return;
        }
        innerAdapter.onBindViewHolder(holder, position);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // The footer has no partial update, so the state payload from setFooterState leads to a
        // full footer bind.
        if (holder.getItemViewType() == TYPE_FOOTER) {
            onBindViewHolder(holder, position);
            return;
        }
        innerAdapter.onBindViewHolder(holder, position, payloads);
    }

    /**
     * In a grid the footer takes the whole row (checked again at each footer bind, as the screens
     * may switch between list and grid).
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        spanFooter(recyclerView.getLayoutManager());
    }

    private void spanFooter(RecyclerView.LayoutManager manager) {
        // The instanceof check keeps a single lookup per grid instead of installing a new one at
        // every footer bind; any other lookup the grid had is replaced.
        if (manager instanceof GridLayoutManager
                && !(((GridLayoutManager) manager).getSpanSizeLookup() instanceof FooterSpanSizeLookup)) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new FooterSpanSizeLookup((GridLayoutManager) manager));
        }
    }

    private class FooterSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        private GridLayoutManager manager;

        FooterSpanSizeLookup(GridLayoutManager manager) {
            this.manager = manager;
        }

        @Override
        public int getSpanSize(int position) {
            // The footer spans all columns and every inner item spans one: in a 3-column grid the
            // footer gets 3.
            return getItemViewType(position) == TYPE_FOOTER ? manager.getSpanCount() : 1;
        }
    }
}
