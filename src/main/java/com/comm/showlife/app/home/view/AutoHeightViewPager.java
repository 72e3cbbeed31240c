/*
 * A ViewPager whose measured height follows one of its children instead of filling the given
 * space. onMeasure first lets ViewPager measure normally, then re-measures the child at the index
 * equal to getCurrentItem(), and passes that child's height to measureHeight, which applies the
 * parent's height spec before the result is set as the final size.
 */
package com.comm.showlife.app.home.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class AutoHeightViewPager extends ViewPager {
    public AutoHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View child = getChildAt(getCurrentItem());
        if (child != null) {
            // The child is measured with the pager's own specs, so its measured height is what
            // measureHeight reads next.
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }

        int measureHeight = measureHeight(heightMeasureSpec,child);
        /**
         * 设置为当前ViewPager的大小
         */
        setMeasuredDimension(getMeasuredWidth(),measureHeight);

    }


    /**
     * Returns the spec size under EXACTLY; otherwise the child's measured height, capped at the
     * spec size under AT_MOST. Example: AT_MOST 800 with a 1200 child gives 800; UNSPECIFIED gives
     * 1200. A null child gives 0 unless the mode is EXACTLY.
     */
    private int measureHeight(int measureSpec, View child) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        //获取具体大小
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode != MeasureSpec.EXACTLY) {
            int height = 0;
            if (child != null) {
                //绘制之后会有个大小
                height = child.getMeasuredHeight();
            }
            if (specMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, specSize);
            }
            result = height;
        } else {
            result = specSize;
        }
        return result;
    }

    /**
     * Measures the child with both dimensions UNSPECIFIED, so the child reports its unconstrained
     * size.
     */
    public void measeureView(View child){
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        child.measure(w, h);
        int childWidth = child.getMeasuredWidth();
        int childHeight = child.getMeasuredHeight();
    }
}
