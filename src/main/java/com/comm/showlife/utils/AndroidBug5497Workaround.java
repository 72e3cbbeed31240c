/*
 * Resizes an activity's content view to fit the window's visible area, so that it shrinks while
 * the soft keyboard covers part of the screen. assistActivity attaches a global-layout listener to
 * the content's first child. On each layout pass, possiblyResizeChildOfContent asks
 * computeUsableHeight for the visible height. When that height has changed, it sets the child's
 * height either to the visible height or to the root height minus the status bar, then requests a
 * new layout.
 */
package com.comm.showlife.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * 修复android_bug5497问题.
 */
public class AndroidBug5497Workaround {
    private static final String TAG = AndroidBug5497Workaround.class.getSimpleName();

    private int mUsableHeightPrevious;

    private View mChildOfContent;
    private Activity activity;

    private FrameLayout.LayoutParams frameLayoutParams;
    private int statusBarHeight;

    public static void assistActivity(Activity activity) {
        // The instance is not stored here; it stays reachable because the observer holds the
        // anonymous listener, and the listener references it.
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        this.activity = activity;
        // Call this after setContentView: the cast needs a FrameLayout, and getChildAt(0) returns
        // null when there is no child, which would fail on the next line.
        FrameLayout content = (FrameLayout) activity.findViewById(Window.ID_ANDROID_CONTENT);
        mChildOfContent = content.getChildAt(0);

        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        possiblyResizeChildOfContent();
                    }
                });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // Skipping unchanged heights matters because requestLayout sets off another global layout.
        // mUsableHeightPrevious starts at 0, so the first pass always applies a height.
        if (usableHeightNow != mUsableHeightPrevious) {
            int rootViewHeight = mChildOfContent.getRootView().getHeight();
            int heightDifference = rootViewHeight - usableHeightNow;
            // Example: root 2000 and visible 1200 give a difference of 800, which is over 500, so
            // the height becomes 1200. If visible is 1940 with a top of 60, the difference of 60
            // takes the else branch and the height becomes 1940.
            if (heightDifference > (rootViewHeight / 4)) {
                // keyboard probably just became visible
                frameLayoutParams.height = usableHeightNow;
            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = rootViewHeight - statusBarHeight;
            }
            mChildOfContent.requestLayout();
            mUsableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // Side effect: the else branch above reads this, so computeUsableHeight must run before
        // that branch.
        statusBarHeight = r.top;
        return (r.bottom - r.top);
    }

}
