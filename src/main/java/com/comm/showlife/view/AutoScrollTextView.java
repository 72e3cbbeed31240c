package com.comm.showlife.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * One-line text that runs from the right edge to the left, over and over, once startScroll is
 * called. The text is read at each frame, so appends show up.
 */
public class AutoScrollTextView extends AppCompatTextView {

    private float screenWidth;
    private float step;
    private float speed;
    private boolean isScrolling;

    public AutoScrollTextView(Context context) {
        super(context);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The screen width stands in for the view width until the view is laid out.
     */
    public void init(WindowManager windowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        speed = metrics.density;
        step = 0;
    }

    public void startScroll() {
        isScrolling = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isScrolling) {
            super.onDraw(canvas);
            return;
        }
        String text = getText().toString();
        Paint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        float width = getWidth() > 0 ? getWidth() : screenWidth;
        float textLength = paint.measureText(text);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float y = (getHeight() - fm.ascent - fm.descent) / 2;
        canvas.drawText(text, width - step, y, paint);
        step += speed;
        // Start again from the right once the text has left on the left.
        if (step > width + textLength) {
            step = 0;
        }
        postInvalidateOnAnimation();
    }
}
