/*
 * Shows a fraction of its children's measured height, held in expansion and applied in onMeasure.
 * setExpanded either jumps to 0 or 1 or animates between them with one ValueAnimator; each step
 * goes through setExpansion, which sets visibility and requests layout.
 */
package com.comm.showlife.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container that opens and closes vertically, with or without animation. Starts expanded.
 */
public class ExpandableLayout extends FrameLayout {

    private static final long DURATION = 300;

    /**
     * The target state; it flips at once in setExpanded while expansion is still moving.
     */
    private boolean expanded = true;
    /**
     * Shown part of the measured height, 0 (closed) to 1 (open).
     */
    private float expansion = 1f;
    private ValueAnimator animator;

    public ExpandableLayout(Context context) {
        super(context);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggleExpansion() {
        setExpanded(!expanded, true);
    }

    public void setExpanded(boolean expanded, boolean animate) {
        this.expanded = expanded;
        if (animator != null) {
            // A new animation replaces a running one and starts from the current fraction, so
            // reversing halfway runs from 0.5.
            animator.cancel();
            animator = null;
        }
        float target = expanded ? 1f : 0f;
        // A shown layout that was never laid out has nothing to animate yet.
        if (!animate || (!ViewCompat.isLaidOut(this) && getVisibility() != GONE)) {
            setExpansion(target);
            return;
        }
        animator = ValueAnimator.ofFloat(expansion, target);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setExpansion((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setExpansion(float value) {
        expansion = value;
        // At 0 the layout is GONE and takes no space; any larger value shows it.
        setVisibility(value == 0f ? GONE : VISIBLE);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children measuring 400 px with expansion 0.25 give a height of 100 px.
        setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * expansion));
    }
}
