package com.comm.showlife.controller;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.comm.showlife.R;

/**
 * Puts an activity layout under the app's toolbar. The toolbar carries the up arrow, which the
 * support action bar reports as android.R.id.home.
 */
public class ToolBarHelper {

    private LinearLayout contentView;
    private Toolbar toolbar;

    public ToolBarHelper(Context context, int layoutId) {
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = (LinearLayout) inflater.inflate(R.layout.toolbar_helper, null);
        toolbar = (Toolbar) contentView.findViewById(R.id.toolbar_helper_bar);
        View userView = inflater.inflate(layoutId, contentView, false);
        contentView.addView(userView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public Toolbar getToolBar() {
        return toolbar;
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * Shows the logo in the middle of the toolbar (for screens without a title).
     */
    public void setVisible() {
        contentView.findViewById(R.id.toolbar_helper_logo).setVisibility(View.VISIBLE);
    }
}
