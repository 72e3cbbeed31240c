/*
 * Login screen with two modes, SMS code and password, switched by a toggle that swaps which input
 * block is visible. initUi wires each mode's phone field, its second field and its confirm button,
 * and creates the LoginPresenter that performs both logins. The forgot-password link opens
 * ForgetPsdActivity in app-password mode. When that screen returns a phone and password, this
 * screen logs in with them. Destroying the screen runs the UnReadCountHelper instance.
 */
package com.comm.showlife.app.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.comm.showlife.R;
import com.comm.showlife.app.BaseActivity;
import com.comm.showlife.app.facepay.Util.SwitchUtil;
import com.comm.showlife.app.home.presenter.UnReadCountHelper;
import com.comm.showlife.app.login.presenter.LoginPresenter;
import com.comm.showlife.widget.AreaCodeView;
import com.comm.showlife.widget.PasswordEditText;
import com.comm.showlife.widget.PhoneNumEditText;
import com.comm.showlife.widget.VerifyCodeEditText;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private static final int REQUEST_CODE_REGISTER = 1;
    private static final int REQUEST_CODE_FORGETPSD = 2;
    private PhoneNumEditText SMS_phoneNumEditText, PW_phoneNumEditText;
    private AreaCodeView areaCodeView;
    private VerifyCodeEditText verifyCodeEditText;
    private PasswordEditText passwordEditText;
    private LoginPresenter presenter;
    /**
     * True while SMS is the active mode, flipped by each login_switch click.
     */
    private boolean isSmsLogin = true;
    private LinearLayout password_view,sms_view;
    private TextView login_switch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        toolbar.setTitle(R.string.login);

        initUi();
    }

    private void initUi() {
        password_view = findViewById(R.id.password_view);
        PW_phoneNumEditText = (PhoneNumEditText) findViewById(R.id.pw_phoneNumEdittext);
        passwordEditText = (PasswordEditText) findViewById(R.id.passwordEdittext);
        Button okButton = (Button) findViewById(R.id.ok);
        passwordEditText.setOkButton(okButton, (LinearLayout) findViewById(R.id.ok_ll));
        okButton.setOnClickListener(this);

        sms_view = findViewById(R.id.sms_view);
        SMS_phoneNumEditText = (PhoneNumEditText) findViewById(R.id.sms_phoneNumEditText);
        verifyCodeEditText = (VerifyCodeEditText) findViewById(R.id.verifyCodeEditText);
        areaCodeView = (AreaCodeView) findViewById(R.id.areaCodeView);
        // The SMS phone field is shared by the area code view and the verification field.
        areaCodeView.setPhoneNumEditText(SMS_phoneNumEditText);
        areaCodeView.setVerifyCodeEditText(verifyCodeEditText);
        SMS_phoneNumEditText.resetPhoneNum();
        SMS_phoneNumEditText.setAreaCodeVisiable(View.VISIBLE);
        verifyCodeEditText.setPhoneNumEditText(SMS_phoneNumEditText);
        Button sms_ok_Button = (Button) findViewById(R.id.sms_ok);
        verifyCodeEditText.setOkButton(sms_ok_Button, (LinearLayout) findViewById(R.id.sms_ok_ll));
        sms_ok_Button.setOnClickListener(this);
        // Explicitly enabled after setOkButton has linked it to the code field.
        sms_ok_Button.setEnabled(true);


        login_switch = findViewById(R.id.login_switch);
        findViewById(R.id.login_switch).setOnClickListener(this);
        findViewById(R.id.forgetPsd).setOnClickListener(this);

        presenter = new LoginPresenter(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes are handled alike. An isFinish extra closes this screen; otherwise
        // the returned phone and password are used for a password login.
        if (resultCode == RESULT_OK && data != null) {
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
        // Every click closes the keyboard before its action runs.
        closeKeyboard();
        switch (v.getId()) {
            case R.id.login_switch:
                // Each press flips the mode. From SMS it shows the password block and relabels the
                // toggle to offer SMS login, and the reverse from password mode.
                if (isSmsLogin){
                    isSmsLogin = false;
                    password_view.setVisibility(View.VISIBLE);
                    sms_view.setVisibility(View.GONE);
                    login_switch.setText(getResources().getString(R.string.sms_login));
                }else {
                    isSmsLogin = true;
                    password_view.setVisibility(View.GONE);
                    sms_view.setVisibility(View.VISIBLE);
                    login_switch.setText(getResources().getString(R.string.password_login));
                }
                break;

            case R.id.ok:
                // Password login uses the password block's own phone field, not the SMS one.
                presenter.loginByPsd(PW_phoneNumEditText.getText(), passwordEditText.getText());
                break;
            case R.id.forgetPsd:
                // The Type extra puts ForgetPsdActivity in app-password mode, whose success result
                // carries phone and password back here.
                SwitchUtil.switchActivity(this, ForgetPsdActivity.class).addString("Type", "AppPassword").switchToForResult(REQUEST_CODE_FORGETPSD);
                break;
            case R.id.sms_ok:
                // SMS login sends the area code and task id held by the verification field,
                // together with the phone number and the code.
                presenter.loginBySms(verifyCodeEditText.getAreaCode(), SMS_phoneNumEditText.getText(), verifyCodeEditText.getText(), verifyCodeEditText.getTask_id());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs whenever the screen is destroyed, whether or not a login succeeded.
        UnReadCountHelper.getInstance().execute();
    }
}
