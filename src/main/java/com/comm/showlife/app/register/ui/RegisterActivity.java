/*
 * Registers a new account from three linked fields. onCreate gives the area code view the phone
 * and sms code fields, gives the code field the phone field, and hands the OK button and its
 * container to the password field. A tap on OK closes the keyboard and passes the four field
 * values, including the code field's task id, to register. register checks them and posts them to
 * API.REGISTER without authentication, with a progress dialog for the duration of the call. When
 * the activity is destroyed, the sms countdown of the code field is cancelled.
 */
package com.comm.showlife.app.register.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.comm.showlife.R;
import com.comm.showlife.api.API;
import com.comm.showlife.app.BaseActivity;
import com.comm.showlife.bean.ErrorBean;
import com.comm.showlife.bean.RegisterBean;
import com.comm.showlife.net.AppRequest;
import com.comm.showlife.net.ResponseListener;
import com.comm.showlife.utils.Constants;
import com.comm.showlife.utils.ToastUtil;
import com.comm.showlife.widget.AreaCodeView;
import com.comm.showlife.widget.PasswordEditText;
import com.comm.showlife.widget.PhoneNumEditText;
import com.comm.showlife.widget.VerifyCodeEditText;

/**
 * Registration with phone, sms code and password (user.reg). On success the phone and password go
 * back to the login screen, which logs in with them.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private PhoneNumEditText phoneNumEditText;
    private VerifyCodeEditText verifyCodeEditText;
    private PasswordEditText passwordEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        toolbar.setTitle(R.string.register);

        phoneNumEditText = (PhoneNumEditText) findViewById(R.id.phoneNumEditText);
        verifyCodeEditText = (VerifyCodeEditText) findViewById(R.id.verifyCodeEditText);
        passwordEditText = (PasswordEditText) findViewById(R.id.passwordEditText);

        AreaCodeView areaCodeView = (AreaCodeView) findViewById(R.id.areaCodeView);
        areaCodeView.setPhoneNumEditText(phoneNumEditText);
        areaCodeView.setVerifyCodeEditText(verifyCodeEditText);
        phoneNumEditText.resetPhoneNum();
        // Makes the area code part of the phone field visible on this screen.
        phoneNumEditText.setAreaCodeVisiable(View.VISIBLE);
        verifyCodeEditText.setPhoneNumEditText(phoneNumEditText);

        Button okButton = (Button) findViewById(R.id.ok);
        okButton.setText(R.string.register);
        passwordEditText.setOkButton(okButton, (LinearLayout) findViewById(R.id.ok_ll));
        okButton.setOnClickListener(this);
        // The layout's WeChat row is not used on this screen, so it is hidden.
        findViewById(R.id.wechat_ll).setVisibility(View.GONE);
    }

    /**
     * The same form checks as the password reset, in the same order.
     */
    public void register(final String phone, final String password, String verifyCode, String task_id) {
        // Checks run in order and the first failure shows its toast and returns, so one tap gives
        // at most one message; a 7-character phone such as "1234567" stops here.
        if (TextUtils.isEmpty(phone) || phone.length() < 8) {
            ToastUtil.showToastOfShort(R.string.phoneNum_less);
            return;
        }
        // At least 4 characters: "123" is rejected, "1234" passes.
        if (verifyCode.length() < 4) {
            ToastUtil.showToastOfShort(R.string.verifyCode_less);
            return;
        }
        // At least 6 characters: "12345" is rejected.
        if (password.length() < 6) {
            ToastUtil.showToastOfShort(R.string.password_less);
            return;
        }
        // Last check, and the only one that returns without a toast.
        if (task_id == null)
            return;

        AppRequest<RegisterBean> appRequest = new AppRequest<>(RegisterBean.class);
        // Shown before the call and dismissed in both onSuccess and onFailure, so each outcome
        // closes it.
        showProgressDialog(appRequest);
        appRequest.setParams("phone", phone);
        appRequest.setParams("password", password);
        appRequest.setParams("task_id", task_id);
        appRequest.setParams("code", verifyCode);
        appRequest.setUrl(API.REGISTER);
        appRequest.setNeedAuthenticate(false);
        appRequest.execute(new ResponseListener<RegisterBean>() {
            @Override
            public void onSuccess(RegisterBean response) {
                dismissProgressDialog();
                // Only an exact match with the success code counts; any other code keeps the user
                // on the form and shows the server's msg.
                if (response.getCode().equals(Constants.RES_CODE_SUCCESS)) {
                    // phone and password are final parameters, so the listener can still read them
                    // when the reply arrives.
                    Intent intent = new Intent();
                    intent.putExtra("phone", phone);
                    intent.putExtra("password", password);
                    // RESULT_OK together with these two extras is what the calling screen
                    // receives.
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtil.showToastOfShort(response.getMsg());
                }
            }

            @Override
            public void onFailure(ErrorBean error) {
                dismissProgressDialog();
                // A failed request shows its message and keeps the form filled, so the user can
                // tap OK again.
                ToastUtil.showToastOfShort(error.getMsg());
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ok) {
            // The keyboard is closed before the checks run, so a toast is not hidden behind it.
            closeKeyboard();
            register(phoneNumEditText.getText(), passwordEditText.getText(), verifyCodeEditText.getText(), verifyCodeEditText.getTask_id());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the countdown is stopped once the screen has closed.
        verifyCodeEditText.cancelTimer();
    }
}
