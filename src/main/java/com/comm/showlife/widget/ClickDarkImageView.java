/*
 * An ImageView that darkens its image while pressed. It applies a colour matrix that lowers red,
 * green and blue on ACTION_DOWN and resets it on ACTION_UP or ACTION_CANCEL. Every event is still
 * passed to the superclass, so click handling keeps working.
 */
package com.comm.showlife.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 当ImageView被按下时，图片变暗
 */

public class ClickDarkImageView extends ImageView {

    private static String TAG = ClickDarkImageView.class.getSimpleName();

    public ClickDarkImageView(Context context) {
        super(context);
    }

    public ClickDarkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickDarkImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // Adds -80 to each colour channel; channels clamp to 0..255, so a value of 200
                // becomes 120 and 50 becomes 0. Alpha is left unchanged.
                setMyColorFilter(-80);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // An offset of 0 gives the identity matrix and restores the original colours.
                // ACTION_MOVE and other actions leave the current filter in place.
                setMyColorFilter(0);
                break;

        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private void setMyColorFilter(int translate) {   //通过ColorFilter操作简单数组，调整数组不同变量，实现图像效果

        // The rows are R, G, B and A; the 1s keep each channel as it is, and the fifth column adds
        // translate to R, G and B only.
        ColorMatrix mColor = new ColorMatrix(new float[]{
                1, 0, 0, 0, translate,
                0, 1, 0, 0, translate,
                0, 0, 1, 0, translate,
                0, 0, 0, 1, 0});

        setColorFilter(new ColorMatrixColorFilter(mColor));

    }

}
