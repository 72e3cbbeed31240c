/*
 * Changes the user's phone number by linking the area code view, the phone field and the
 * verification-code field. The confirm button sends the number, the SMS code and the verification
 * field's task id to PersonalPresenter.modifyPhone.
 */
package com.comm.showlife.app.personal.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.comm.showlife.R;
import com.comm.showlife.app.BaseActivity;
import com.comm.showlife.app.personal.presenter.PersonalPresenter;
import com.comm.showlife.widget.AreaCodeView;
import com.comm.showlife.widget.PhoneNumEditText;
import com.comm.showlife.widget.VerifyCodeEditText;

public class ModifyPhoneActivity extends BaseActivity implements View.OnClickListener {

    private AreaCodeView areaCodeView;
    private PhoneNumEditText phoneNumEditText;
    private VerifyCodeEditText verifyCodeEditText;
    private PersonalPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone);
        toolbar.setTitle(R.string.modify_phone);
        phoneNumEditText = (PhoneNumEditText) findViewById(R.id.phoneNumEditText);
        verifyCodeEditText = (VerifyCodeEditText) findViewById(R.id.verifyCodeEditText);
        areaCodeView = (AreaCodeView) findViewById(R.id.areaCodeView);
        // The area code view gets both fields, and the code field gets the phone field plus the
        // confirm button and its container, so these widgets can act on each other.
        areaCodeView.setPhoneNumEditText(phoneNumEditText);
        areaCodeView.setVerifyCodeEditText(verifyCodeEditText);
        // Clears any number already in the field and shows its area-code part.
        phoneNumEditText.resetPhoneNum();
        phoneNumEditText.setAreaCodeVisiable(View.VISIBLE);
        verifyCodeEditText.setPhoneNumEditText(phoneNumEditText);
        Button ok = (Button) findViewById(R.id.ok);
        verifyCodeEditText.setOkButton(ok, (LinearLayout) findViewById(R.id.ok_ll));
        ok.setOnClickListener(this);
        presenter = new PersonalPresenter(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ok) {
            closeKeyboard();
            // The values are passed on as read, with no checks here.
            String phoneNum = phoneNumEditText.getText();
            String smsCode = verifyCodeEditText.getText();
            presenter.modifyPhone(phoneNum, smsCode, verifyCodeEditText.getTask_id());
        }
    }
}
