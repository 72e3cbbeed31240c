/*
 * PreferenceActivity that supports swipe-to-close by handing all of that work to a
 * SwipeBackActivityHelper. The helper is built in onCreate and gets a second call in onPostCreate.
 * View lookups fall back to the helper, and the gesture methods go through the helper's layout.
 */
package com.comm.showlife.thirdpart.swipelayout.app;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;

import com.comm.showlife.thirdpart.swipelayout.SwipeBackLayout;

public class SwipeBackPreferenceActivity extends PreferenceActivity implements
        SwipeBackActivityBase {
    private SwipeBackActivityHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper must exist before onPostCreate and every SwipeBackActivityBase method, since
        // they call it without a null check.
        mHelper = new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mHelper.onPostCreate();
    }

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        // mHelper is null until onCreate assigns it, so any lookup made before then searches only
        // the activity's own views.
        if (v == null && mHelper != null)
            return mHelper.findViewById(id);
        return v;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        getSwipeBackLayout().scrollToFinishActivity();
    }
}
