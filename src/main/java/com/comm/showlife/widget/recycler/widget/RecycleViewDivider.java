package com.comm.showlife.widget.recycler.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.comm.showlife.R;

/**
 * Plain line after each item. orientation is the line's: HORIZONTAL draws under each item (a
 * vertical list), VERTICAL at its right (a horizontal list or grid columns).
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private int orientation;
    private int size;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 1 px line of the app's line colour under each item.
     */
    public RecycleViewDivider(Context context) {
        this(context, LinearLayoutManager.HORIZONTAL, 1, ContextCompat.getColor(context, R.color.lingBg));
    }

    /**
     * @param size  line thickness in px
     * @param color line colour (a colour, not a resource id)
     */
    public RecycleViewDivider(Context context, int orientation, int size, int color) {
        this.orientation = orientation;
        this.size = size;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(child.getLeft() - params.leftMargin, top,
                        child.getRight() + params.rightMargin, top + size, paint);
            } else {
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, child.getTop() - params.topMargin,
                        left + size, child.getBottom() + params.bottomMargin, paint);
            }
        }
    }
}
