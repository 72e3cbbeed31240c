/*
 * Contract for an activity that closes by a swipe: it exposes its SwipeBackLayout, switches the
 * gesture on or off, and can finish itself by scrolling away.
 */
package com.comm.showlife.thirdpart.swipelayout.app;

import com.comm.showlife.thirdpart.swipelayout.SwipeBackLayout;

/**
 * 滑动关闭Activity
 */
public interface SwipeBackActivityBase {
    SwipeBackLayout getSwipeBackLayout();

    void setSwipeBackEnable(boolean enable);

    void scrollToFinishActivity();
}
