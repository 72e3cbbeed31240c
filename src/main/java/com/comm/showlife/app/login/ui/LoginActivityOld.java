/*
 * Password-only login screen on the activity_login layout: a phone field and a password field feed
 * LoginPresenter. A register link starts RegisterActivity and a forgot-password link starts
 * ForgetPsdActivity, both for a result. When either returns RESULT_OK, an isFinish extra closes
 * this screen; otherwise the returned phone and password are logged in directly. Destroying the
 * screen runs the UnReadCountHelper instance.
 */
package com.comm.showlife.app.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.comm.showlife.R;
import com.comm.showlife.app.BaseActivity;
import com.comm.showlife.app.facepay.Util.SwitchUtil;
import com.comm.showlife.app.home.presenter.UnReadCountHelper;
import com.comm.showlife.app.login.presenter.LoginPresenter;
import com.comm.showlife.app.register.ui.RegisterActivity;
import com.comm.showlife.widget.PasswordEditText;
import com.comm.showlife.widget.PhoneNumEditText;

public class LoginActivityOld extends BaseActivity implements View.OnClickListener {
    private static final int REQUEST_CODE_REGISTER = 1;
    private static final int REQUEST_CODE_FORGETPSD = 2;
    private PhoneNumEditText phoneNumEditText;
    private PasswordEditText passwordEditText;
    private LoginPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        toolbar.setTitle(R.string.login);

        phoneNumEditText = (PhoneNumEditText) findViewById(R.id.phoneNumEdittext);
        passwordEditText = (PasswordEditText) findViewById(R.id.passwordEdittext);

        Button okButton = (Button) findViewById(R.id.ok);
        passwordEditText.setOkButton(okButton, (LinearLayout) findViewById(R.id.ok_ll));

        findViewById(R.id.register).setOnClickListener(this);
        findViewById(R.id.forgetPsd).setOnClickListener(this);
        okButton.setOnClickListener(this);
        findViewById(R.id.wechat).setOnClickListener(this);

        presenter = new LoginPresenter(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            // Results from registration and from password reset take the same path.
            switch (requestCode) {
                case REQUEST_CODE_FORGETPSD:
                case REQUEST_CODE_REGISTER:
                    if (data.getBooleanExtra("isFinish", false)) {
                        finish();
                    } else {
                        String phone = data.getStringExtra("phone");
                        String password = data.getStringExtra("password");
                        presenter.loginByPsd(phone, password);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every click hides the keyboard first.
        closeKeyboard();
        switch (v.getId()) {
            case R.id.register:
                // Started for a result, so its isFinish flag or its phone and password extras are
                // handled in onActivityResult.
                startActivityForResult(new Intent(this, RegisterActivity.class), REQUEST_CODE_REGISTER);
                break;
            case R.id.ok:
                presenter.loginByPsd(phoneNumEditText.getText(), passwordEditText.getText());
                break;
            case R.id.forgetPsd:
                // The Type extra puts ForgetPsdActivity in app-password mode.
                SwitchUtil.switchActivity(this, ForgetPsdActivity.class).addString("Type", "AppPassword").switchToForResult(REQUEST_CODE_FORGETPSD);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        UnReadCountHelper.getInstance().execute();
    }
}
