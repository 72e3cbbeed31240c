/*
 * Phone number input composite: it inflates a field with an area-code label, pre-fills the field
 * with the phone number from the app model, and exposes the field's text and hint plus the label's
 * text and visibility. Focus changes mark the username_rl container as pressed so it can be
 * highlighted.
 */
package com.comm.showlife.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.comm.showlife.App;
import com.comm.showlife.R;

public class PhoneNumEditText extends LinearLayout implements View.OnClickListener {
    private CleanableEditText userName;
    private TextView area_code_tv, area_code;

    public PhoneNumEditText(Context context) {
        super(context);
        init(context);
    }

    public PhoneNumEditText(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    public PhoneNumEditText(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.edit_username_layout, this);
        userName = (CleanableEditText) findViewById(R.id.userName);
        area_code_tv = (TextView) findViewById(R.id.area_code_tv);
        area_code = (TextView) findViewById(R.id.area_code);
        findViewById(R.id.code_ll).setOnClickListener(this);
        userName.setOnFocusChangeListener(new FocusChangeListenerImpl());
        // Runs on every construction, so each new instance shows the model's current phone number
        // until setText or resetPhoneNum replaces it.
        userName.setText(App.getAppController().getModel().getPhoneNumber());
    }

    public void resetPhoneNum() {
        userName.setText("");
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Trims the text, so " 123 " returns "123".
     */
    public String getText() {
        return userName.getText().toString().trim();
    }

    public void setText(String str) {
        userName.setText(str);
    }

    public void setHint(String str) {
        userName.setHint(str);
    }

    /**
     * Exposes the inner field so callers can attach their own listeners or read its untrimmed
     * text.
     */
    public CleanableEditText getEditText() {
        return userName;
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE and applies it only to
     * area_code_tv.
     */
    public void setAreaCodeVisiable(int visiable) {
        area_code_tv.setVisibility(visiable);
    }

    public void setAreaCodeText(String code) {
        area_code_tv.setText(code);
    }

    public void setAreaCodeText(int strId) {
        area_code_tv.setText(strId);
    }

    private class FocusChangeListenerImpl implements OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            findViewById(R.id.username_rl).setPressed(hasFocus);
        }
    }

}
