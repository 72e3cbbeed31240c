/*
 * Placeholder view for empty content: it inflates a layout into itself, forces the no_data_rl
 * container visible, and lets callers swap the message and the image shown.
 */
package com.comm.showlife.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.comm.showlife.R;

public class NoDataView extends LinearLayout {
    private TextView stateTv;
    private ImageView stateImg;

    public NoDataView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.no_data_layout, this);
        findViewById(R.id.no_data_rl).setVisibility(VISIBLE);
        stateTv = (TextView) findViewById(R.id.no_data);
        stateImg = (ImageView) findViewById(R.id.state_img);
    }

    /**
     * Both setters take resource ids, not literal text or drawables.
     */
    public void setText(int strId) {
        stateTv.setText(strId);
    }

    public void setImage(int resId) {
        stateImg.setImageResource(resId);
    }
}
