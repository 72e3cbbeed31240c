/*
 * Resets either the app login password or the payment password by SMS verification, reusing the
 * registration layout with its WeChat and agreement sections hidden. onCreate links the area code
 * view, the phone field and the verification code field. dealIntent then reads the Type extra to
 * pick the mode and set the title, hint and input type. The commit button passes the field values
 * to resetPassword, which validates them and sends one of two requests. After a successful
 * app-password reset, the phone and new password go back to the caller, and LoginActivity uses
 * them to log in at once.
 */
package com.comm.showlife.app.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.comm.showlife.App;
import com.comm.showlife.R;
import com.comm.showlife.app.BaseActivity;
import com.comm.showlife.bean.ErrorBean;
import com.comm.showlife.bean.PublicBean;
import com.comm.showlife.net.AppRequest;
import com.comm.showlife.net.ResponseListener;
import com.comm.showlife.utils.Constants;
import com.comm.showlife.utils.ToastUtil;
import com.comm.showlife.widget.AreaCodeView;
import com.comm.showlife.widget.PasswordEditText;
import com.comm.showlife.widget.PhoneNumEditText;
import com.comm.showlife.widget.VerifyCodeEditText;

public class ForgetPsdActivity extends BaseActivity implements View.OnClickListener {

    private AreaCodeView areaCodeView;
    private PhoneNumEditText phoneNumEditText;
    private VerifyCodeEditText verifyCodeEditText;
    private PasswordEditText passwordEditText;
    /**
     * Holds "AppPassword" or another value once dealIntent has run. resetPassword uses it to
     * choose the endpoint and whether the six-digit rule applies.
     */
    private String forgetType = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        toolbar.setTitle(R.string.reset_psd);

        phoneNumEditText = (PhoneNumEditText) findViewById(R.id.phoneNumEditText);
        verifyCodeEditText = (VerifyCodeEditText) findViewById(R.id.verifyCodeEditText);
        passwordEditText = (PasswordEditText) findViewById(R.id.passwordEditText);

        areaCodeView = (AreaCodeView) findViewById(R.id.areaCodeView);
        // The area code view and the verification field are both given the phone field, so the
        // code request works with the number typed there.
        areaCodeView.setPhoneNumEditText(phoneNumEditText);
        areaCodeView.setVerifyCodeEditText(verifyCodeEditText);
        phoneNumEditText.resetPhoneNum();
        phoneNumEditText.setAreaCodeVisiable(View.VISIBLE);
        verifyCodeEditText.setPhoneNumEditText(phoneNumEditText);
        verifyCodeEditText.setVerifyCodeType(VerifyCodeEditText.TYPE_EDIT_PWD);

        Button okButton = (Button) findViewById(R.id.ok);
        okButton.setText(R.string.commit);
        // The password field is given the commit button and its container. The click itself is
        // handled by onClick below.
        passwordEditText.setOkButton(okButton, (LinearLayout) findViewById(R.id.ok_ll));
        okButton.setOnClickListener(this);
        // This is the app-password default hint. dealIntent may replace it, so dealIntent must run
        // after this line.
        passwordEditText.setHint(getString(R.string.reset_psd_hint));

        findViewById(R.id.wechat_ll).setVisibility(View.GONE);
        findViewById(R.id.agreement).setVisibility(View.GONE);
        dealIntent();

    }

    private void dealIntent() {
        // A missing extra falls back to app-password mode. Any value other than "AppPassword" gets
        // the pay-password title and hint and a number-only keyboard.
        forgetType = getIntent().getStringExtra("Type");
        if (forgetType == null)
            forgetType = "AppPassword";
        if (forgetType.compareTo("AppPassword") == 0) {
            toolbar.setTitle(R.string.reset_psd);
        } else {
            toolbar.setTitle(R.string.reset_pay_psd);
            passwordEditText.setHint(getString(R.string.reset_pay_psdhint));
            passwordEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast: phone empty or
     * under 8 characters, code under 4, password under 6. A null task_id then returns without any
     * message. In pay mode the password must also be exactly 6 characters, so "1234567" passes the
     * general check but is rejected below.
     */
    public void resetPassword(final String phone, final String password, String verifyCode, String task_id) {
        if (TextUtils.isEmpty(phone) || phone.length() < 8) {
            ToastUtil.showToastOfShort(R.string.phoneNum_less);
            return;
        }
        if (verifyCode.length() < 4) {
            ToastUtil.showToastOfShort(R.string.verifyCode_less);
            return;
        }
        if (password.length() < 6) {
            ToastUtil.showToastOfShort(R.string.password_less);
            return;
        }
        if (task_id == null)
            return;

        // Only the exact value "PayPassword" gets this check. The branch below sends every mode
        // other than "AppPassword" to the pay endpoint.
        if (forgetType.compareTo("PayPassword") == 0){
            if (password.length() != 6) {
                ToastUtil.showToastOfShort(R.string.password_6digit);
                return;
            }
        }
        if (forgetType.compareTo("AppPassword") == 0) {
            AppRequest<PublicBean> appRequest = new AppRequest<>(PublicBean.class);
            // The progress dialog is shown with the request before it is sent and is dismissed in
            // both callbacks, so every outcome closes it.
            showProgressDialog(appRequest);
            appRequest.setParams("phone", phone);
            appRequest.setParams("password", password);
            appRequest.setParams("task_id", task_id);
            appRequest.setParams("code", verifyCode);
            appRequest.setUrl("user.forgetPassword");
            // Sent with authentication turned off.
            appRequest.setNeedAuthenticate(false);
            appRequest.execute(new ResponseListener<PublicBean>() {
                @Override
                public void onSuccess(PublicBean response) {
                    dismissProgressDialog();
                    // A reply counts as success only when its code equals RES_CODE_SUCCESS. Any
                    // other code shows the server's message and leaves the screen open.
                    if (response.getCode().equals(Constants.RES_CODE_SUCCESS)) {
                        Intent intent = new Intent();
                        // LoginActivity reads these two extras in onActivityResult and logs in
                        // with them.
                        intent.putExtra("phone", phone);
                        intent.putExtra("password", password);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtil.showToastOfShort(response.getMsg());
                    }
                }

                @Override
                public void onFailure(ErrorBean error) {
                    dismissProgressDialog();
                    ToastUtil.showToastOfShort(error.getMsg());
                }
            });
        } else {

            AppRequest<PublicBean> appRequest = new AppRequest<>(PublicBean.class);
            showProgressDialog(appRequest);
            appRequest.setParams("phone", phone);
            appRequest.setParams("task_id", task_id);
            appRequest.setParams("code", verifyCode);
            appRequest.setParams("pwd", password);
            // The pay reset also sends the current user id from App, and names the password
            // parameter "pwd" instead of "password".
            appRequest.setParams("uid", App.getInstance().getUid());
            appRequest.setUrl("my.resetpaypwd");
            appRequest.setNeedAuthenticate(false);
            appRequest.execute(new ResponseListener<PublicBean>() {
                @Override
                public void onSuccess(PublicBean response) {
                    dismissProgressDialog();
                    if (response.getCode().equals(Constants.RES_CODE_SUCCESS)) {
                        Intent intent = new Intent();
                        // The result carries only RESULT_OK and no phone or password extras.
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtil.showToastOfShort(response.getMsg());
                    }
                }

                @Override
                public void onFailure(ErrorBean error) {
                    dismissProgressDialog();
                    ToastUtil.showToastOfShort(error.getMsg());
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                closeKeyboard();
                // The task id stored in the verification field is sent along with the code.
                resetPassword(phoneNumEditText.getText(), passwordEditText.getText(), verifyCodeEditText.getText(), verifyCodeEditText.getTask_id());
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the verification field's timer when the screen is destroyed.
        verifyCodeEditText.cancelTimer();
    }
}
