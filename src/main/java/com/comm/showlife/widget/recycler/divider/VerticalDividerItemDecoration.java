/*
 * Gives a RecycleViewDivider fixed to the vertical orientation and the lingBg colour. It is made
 * only through its Builder, whose single setting is the line thickness.
 */
package com.comm.showlife.widget.recycler.divider;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;

import com.comm.showlife.R;
import com.comm.showlife.widget.recycler.widget.RecycleViewDivider;

/**
 * Vertical line of the app's line colour at the right of each item.
 */
public class VerticalDividerItemDecoration extends RecycleViewDivider {

    private VerticalDividerItemDecoration(Context context, int size) {
        // The colour is resolved from the resource through the given context each time build runs.
        super(context, LinearLayoutManager.VERTICAL, size, ContextCompat.getColor(context, R.color.lingBg));
    }

    public static class Builder {
        private Context context;
        /**
         * Thickness stays at 1 px unless size is called before build.
         */
        private int size = 1;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Line thickness in px.
         */
        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public VerticalDividerItemDecoration build() {
            return new VerticalDividerItemDecoration(context, size);
        }
    }
}
