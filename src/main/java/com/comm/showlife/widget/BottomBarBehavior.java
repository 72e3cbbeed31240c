/*
 * A CoordinatorLayout behavior that slides its view down out of sight while content scrolls with
 * dy zero or positive, and slides it back when dy is negative. onStartNestedScroll measures the
 * hide distance once and accepts only vertical scrolls; onNestedPreScroll then picks hide or show
 * from the sign of dy. The isAnimate flag, set by the animator listeners, stops a new animation
 * from starting while one is running.
 */
package com.comm.showlife.widget;

import android.animation.Animator;
import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

public class BottomBarBehavior extends CoordinatorLayout.Behavior<View> {

    private static final Interpolator INTERPOLATOR = new FastOutSlowInInterpolator();
    private boolean isAnimate;
    /**
     * Translation in pixels that puts the view's top at the parent's bottom edge; 0 means it has
     * not been measured yet. For example, a parent height of 1920 and a child y of 1776 give 144.
     */
    private float viewY;

    public BottomBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child,
                                       View directTargetChild, View target, int nestedScrollAxes) {
        System.out.println("child" + child);
        System.out.println("target" + target);
        System.out.println("directTargetChild" + directTargetChild);
        // The distance is measured only while the value is still 0 and the view is visible, so
        // later scrolls keep the first measurement even after the view has moved.
        if (child.getVisibility() == View.VISIBLE && viewY == 0) {
            viewY = coordinatorLayout.getHeight() - child.getY();
        }
        //确保滑动方向为竖直方向
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target,
                                  int dx, int dy, int[] consumed) {
        // Zero dy counts as a hide, and a show starts only from INVISIBLE. This matches the state
        // that hide leaves the view in when its animation ends.
        if (dy >= 0 && !isAnimate && child.getVisibility() == View.VISIBLE) {
            //向上滑动并且child可见，则隐藏它
            hide(child);
        } else if (dy < 0 && !isAnimate && child.getVisibility() == View.INVISIBLE) {
            //向下滑动并且child处于隐藏状态，则显示它
            show(child);
        }
    }

    /**
     * 进行底部控件的隐藏
     */
    private void hide(final View view) {
        ViewPropertyAnimator animator = view.animate()
                .translationY(viewY)
                .setInterpolator(INTERPOLATOR)
                .setDuration(500);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimate = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The view is made INVISIBLE only at the end, so it stays drawn while it slides
                // down.
                view.setVisibility(View.INVISIBLE);
                isAnimate = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled hide is turned into a show, so the view is not left partly
                // off-screen; show's cancel does the reverse.
                show(view);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * 进行底部控件的显示
     */
    private void show(final View view) {
        ViewPropertyAnimator animator = view.animate()
                .translationY(0)
                .setInterpolator(INTERPOLATOR)
                .setDuration(500);
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Visibility is restored when the animation starts, so the view can be seen while
                // it slides back up from translationY viewY to 0.
                view.setVisibility(View.VISIBLE);
                isAnimate = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimate = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                hide(view);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

}
