/*
 * Inflates the code field and its button, sends the paired phone number to a VerifyCodePresenter
 * when the button is pressed, and keeps an optional OK button in step with the code field through
 * a TextWatcher. setPhoneNumEditText must be called before the button can be pressed, because
 * onClick reads it with no null check. The presenter is created on the first accepted press and
 * kept, so the task id of the last request stays readable. The timer is built once and shared by
 * every request.
 */
package com.comm.showlife.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.comm.showlife.R;
import com.comm.showlife.app.facepay.Util.PopMessage.PopMessageUtil;
import com.comm.showlife.app.login.presenter.VerifyCodePresenter;
import com.comm.showlife.utils.VerifyCodeTimer;

/**
 * SMS code field with its "get code" button. The button asks the server to send a code to the
 * number of the paired PhoneNumEditText and then counts down before it can be pressed again.
 */
public class VerifyCodeEditText extends LinearLayout implements View.OnClickListener {

    public static final int TYPE_EDIT_PWD = 1;

    /**
     * 60,000 ms counted down in 1,000 ms ticks, so 60 ticks.
     */
    private static final long COUNT_DOWN = 60 * 1000;

    private CleanableEditText codeEdit;
    private Button codeButton;
    private PhoneNumEditText phoneNumEditText;
    private VerifyCodePresenter presenter;
    private VerifyCodeTimer timer;
    private int verifyCodeType;
    private String areaCode;
    private Button ok;
    private LinearLayout ok_ll;

    public VerifyCodeEditText(Context context) {
        super(context);
        init(context);
    }

    public VerifyCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VerifyCodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_verify_code, this);
        codeEdit = (CleanableEditText) findViewById(R.id.verify_code_edit);
        codeButton = (Button) findViewById(R.id.verify_code_button);
        LinearLayout codeLayout = (LinearLayout) findViewById(R.id.verify_code_ll);
        // Selected means the button can be pressed; the timer unselects it while counting.
        codeLayout.setSelected(true);
        // The same timer goes to the presenter on every press, together with the button and layout
        // it controls.
        timer = new VerifyCodeTimer(COUNT_DOWN, 1000, codeButton, codeLayout);
        codeButton.setOnClickListener(this);
        codeEdit.addTextChangedListener(new TextWatcherImpl());
    }

    @Override
    public void onClick(View v) {
        String phone = phoneNumEditText.getText();
        // Numbers shorter than 8 characters get a toast and no request; "1234567" is rejected.
        if (TextUtils.isEmpty(phone) || phone.length() < 8) {
            PopMessageUtil.showToastShort(getContext().getString(R.string.phoneNum_less));
            return;
        }
        // Created once and kept, so getTask_id reads from the presenter of the latest request.
        if (presenter == null) {
            presenter = new VerifyCodePresenter(getContext());
        }
        // The type goes as a decimal string, "0" if setVerifyCodeType was never called.
        presenter.getVerificationCode(phone, String.valueOf(verifyCodeType), timer);
    }

    public void setPhoneNumEditText(PhoneNumEditText phoneNumEditText) {
        this.phoneNumEditText = phoneNumEditText;
    }

    public void setVerifyCodeType(int verifyCodeType) {
        this.verifyCodeType = verifyCodeType;
    }

    /**
     * ok_ll may be null. The button follows the code field from the next edit on.
     */
    public void setOkButton(Button okbt, LinearLayout ok_ll) {
        this.ok = okbt;
        this.ok_ll = ok_ll;
    }

    /**
     * Only stored for getAreaCode to return; onClick sends the phone number without it.
     */
    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    /**
     * Trimmed, so a field of only spaces reads as empty and leaves the OK button disabled.
     */
    public String getText() {
        return codeEdit.getText().toString().trim();
    }

    /**
     * Null until a code was sent.
     */
    public String getTask_id() {
        return presenter == null ? null : presenter.getTask_id();
    }

    public void cancelTimer() {
        timer.cancel();
    }

    private class TextWatcherImpl implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // With no setOkButton call, edits change nothing.
            if (ok == null) {
                return;
            }
            // Reads the trimmed text, so "  " counts as no code.
            boolean hasCode = !getText().isEmpty();
            if (ok_ll != null) {
                // The layout's selected state follows the button's enabled state.
                ok_ll.setSelected(hasCode);
            }
            ok.setEnabled(hasCode);
        }
    }
}
