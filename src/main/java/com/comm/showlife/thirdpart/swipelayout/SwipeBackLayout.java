/*
 * Sits between the window's decor view and the activity's content, which attachToActivity moves
 * into it. A ViewDragHelper captures drags that start at the left edge and clamps the content
 * between 0 and the layout width. The layout then keeps the content at the dragged offset. On
 * release the content settles either back to 0 or fully off to the right, and reaching the full
 * width finishes the activity. attachToActivity must be called before any gesture or
 * scrollToFinishActivity, because both act on contentView and activity.
 */
package com.comm.showlife.thirdpart.swipelayout;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds an activity's content; dragging it from the left edge to the right past a third of the
 * width (or flinging it right) closes the activity.
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * The fraction of the width the content must pass on a slow release for the activity to close.
     * On a 1080 px wide layout that is 324 px.
     */
    private static final float FINISH_THRESHOLD = 0.3f;

    private Activity activity;
    private View contentView;
    private ViewDragHelper dragHelper;
    /**
     * The gesture is on by default; setEnableGesture(false) lets touches go to the normal
     * FrameLayout handling.
     */
    private boolean enableGesture = true;
    /**
     * The content's current horizontal offset, written on each drag step and used by onLayout so
     * that a relayout does not snap the content back.
     */
    private int contentLeft;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        // Edge tracking is limited to the left edge, which tryCaptureView also requires.
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    /**
     * Moves the activity's decor content into this layout.
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        // Reads the theme's window background. getResourceId returns 0 when the theme has none.
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        // The moved content takes the window background, so it stays opaque while it is dragged
        // away from the decor.
        decorChild.setBackgroundResource(background);
        // A view can have only one parent, so it must leave the decor before addView. Otherwise
        // addView throws IllegalStateException.
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        // This layout becomes the decor's child in place of the moved content.
        decor.addView(this);
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    public void scrollToFinishActivity() {
        // Slides the content to the full width. onViewPositionChanged then finishes the activity
        // once the left edge reaches that width.
        dragHelper.smoothSlideViewTo(contentView, getWidth(), 0);
        // This starts the frame loop in computeScroll that moves the slide forward.
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While the gesture is off, nothing is intercepted and children get every touch.
        return enableGesture && dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this layout, even when no view
        // was captured.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (contentView != null) {
            // The content is placed at contentLeft rather than at 0, and always at the top.
            contentView.layout(contentLeft, 0, contentLeft + contentView.getMeasuredWidth(),
                    contentView.getMeasuredHeight());
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    public void computeScroll() {
        // Each frame advances the settle or slide. The loop keeps itself going until
        // continueSettling returns false.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the content can be captured, and only when the pointer went down on the tracked
            // left edge.
            return child == contentView && dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range lets ViewDragHelper count horizontal movement past the touch slop
            // as a drag.
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Clamps the offset to 0..width. With a width of 1080, a requested 1200 becomes 1080
            // and -40 becomes 0.
            return Math.min(getWidth(), Math.max(left, 0));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Storing the offset here is what lets onLayout keep the content where it was dragged.
            contentLeft = left;
            invalidate();
            // The isFinishing check stops finish from being called again as position updates keep
            // coming after the first one.
            if (left >= getWidth() && !activity.isFinishing()) {
                activity.finish();
                // Passing 0 for both animations turns off the exit transition, since the content
                // has already slid off screen.
                activity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Any rightward speed closes the activity. Otherwise the position decides: with a
            // width of 1080, releasing at 400 px (above 324) slides to 1080, and releasing at 200
            // px slides back to 0.
            int left = xvel > 0 || releasedChild.getLeft() > getWidth() * FINISH_THRESHOLD ? getWidth() : 0;
            dragHelper.settleCapturedViewAt(left, 0);
            invalidate();
        }
    }
}
