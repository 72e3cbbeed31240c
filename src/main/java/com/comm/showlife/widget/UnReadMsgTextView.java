/*
 * Turns an unread count into the badge's text and visibility in setUnReadText.
 */
package com.comm.showlife.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Count badge: hidden at 0, the count up to 99, then "99+".
 */
public class UnReadMsgTextView extends AppCompatTextView {

    public UnReadMsgTextView(Context context) {
        super(context);
    }

    public UnReadMsgTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnReadMsgTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setUnReadText(int count) {
        // Negative counts hide it as 0 does; the old text is left in place.
        if (count <= 0) {
            setVisibility(GONE);
            return;
        }
        // 7 shows "7", 99 shows "99", 100 shows "99+".
        setText(count > 99 ? "99+" : String.valueOf(count));
        setVisibility(VISIBLE);
    }
}
