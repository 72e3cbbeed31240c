/*
 * Shows layout_progress_dialog in a titleless dialog with a transparent window background, so only
 * the layout's own shape is seen; setMessage changes its text.
 */
package com.comm.showlife.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.comm.showlife.R;

/**
 * Small modal dialog with a spinner and a message.
 */
public class CustomProgressDialog extends Dialog {

    private TextView message;

    public CustomProgressDialog(Context context) {
        super(context);
        // Window features must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_progress_dialog);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        message = (TextView) findViewById(R.id.progress_dialog_message);
    }

    public void setMessage(CharSequence text) {
        message.setText(text);
    }
}
