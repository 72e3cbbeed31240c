package com.comm.showlife.widget;

import android.content.Context;

/**
 * The support library's divider (theme's android:listDivider) for a list of the given orientation.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
