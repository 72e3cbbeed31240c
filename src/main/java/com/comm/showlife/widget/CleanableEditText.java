/*
 * Puts a clear icon in the right compound-drawable slot: updateClearButton decides whether to show
 * it after every text or focus change, and onTouchEvent turns a tap on it into clearing the text.
 * The icon is a square as large as the text size, and the left, top and bottom drawables are kept
 * as they are.
 */
package com.comm.showlife.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * EditText with a clear button at its end, shown while it has focus and text. Uses the overridable
 * callbacks, so the listeners set by the screens stay free.
 */
public class CleanableEditText extends AppCompatEditText {

    private Drawable clearDrawable;

    public CleanableEditText(Context context) {
        super(context);
        init(context);
    }

    public CleanableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CleanableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // A system icon; with 48 px text it is drawn at 48 x 48.
        clearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        int size = (int) getTextSize();
        clearDrawable.setBounds(0, 0, size, size);
        updateClearButton();
    }

    private void updateClearButton() {
        // Also reached from the TextView constructor, before init has run.
        if (clearDrawable == null) {
            return;
        }
        // Uses the left/top/right/bottom slots and replaces only the right one, keeping any
        // drawables set in the layout.
        Drawable[] drawables = getCompoundDrawables();
        boolean show = isFocused() && length() > 0;
        setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearButton();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearButton();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only an ACTION_UP while the icon is shown counts, and only in the band as wide as the
        // icon inside the right padding; with width 600, padding 20 and a 48 px icon, x must be at
        // least 532.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getBounds().width()) {
            // Clearing the text runs onTextChanged, which hides the icon; the event is consumed,
            // so TextView doesn't handle that tap.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
