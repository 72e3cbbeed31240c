/*
 * Opens RegisterActivity the way LoginActivityOld does, through its register button. The test
 * takes the intent started for a result and builds the register screen from it. One test fills in
 * phone, SMS code and password, waits for the screen to finish with RESULT_OK, and hands that
 * result back to the old login, which must then log the same phone in. Another test checks that
 * the agreement link opens WebViewActivity at API.USER_AGREEMENT with the agreement title. The
 * last test walks the form's length checks, then sends a number that gets a server answer toast
 * while the screen stays open.
 */
package com.comm.showlife.register;

import static com.comm.showlife.login.LoginActivityTest.smsCode;
import static com.comm.showlife.login.LoginActivityTest.str;
import static com.comm.showlife.Shop.toast;
import static com.comm.showlife.login.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.comm.showlife.App;
import com.comm.showlife.R;
import com.comm.showlife.Shop;
import com.comm.showlife.api.API;
import com.comm.showlife.app.login.ui.LoginActivityOld;
import com.comm.showlife.app.register.ui.RegisterActivity;
import com.comm.showlife.app.web.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Registration (J6), from the register button of LoginActivityOld, its one caller. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * Both fields are set by openFromTheOldLogin and kept so that a test can later return the
     * register result to this same login screen through receiveResult.
     */
    private LoginActivityOld old;
    private Intent toRegister;

    private RegisterActivity openFromTheOldLogin() {
        old = Robolectric.buildActivity(LoginActivityOld.class).setup().get();
        old.findViewById(R.id.register).performClick();
        // This takes the intent that the old login started for a result. The following assertion
        // makes sure the register button really targets RegisterActivity.
        toRegister = shadowOf(old).getNextStartedActivityForResult().intent;
        assertEquals(RegisterActivity.class.getName(), toRegister.getComponent().getClassName());
        // Building the activity from the sent intent gives it any extras the old login added, just
        // as a real start would.
        return Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();
    }

    @Test
    public void registerThenTheOldLoginLogsTheNewUserIn() {
        RegisterActivity reg = openFromTheOldLogin();
        // The same number, 95550001, is used for the phone field and for smsCode, and the final
        // assertion expects that number back from getUserInfo.
        type(reg.findViewById(R.id.phoneNumEditText), R.id.userName, "95550001");
        smsCode(reg.findViewById(R.id.verifyCodeEditText), "95550001");
        type(reg.findViewById(R.id.passwordEditText), R.id.passWord, "secret9");
        reg.findViewById(R.id.ok).performClick();
        // Registration finishes later than the click, so the result code is read only once the
        // screen is finishing.
        Shop.await("registered", reg::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        // This stands in for the system's return trip: the old login gets the register screen's
        // result code and result intent, then logs in on its own, which the test waits for through
        // App.isLogined.
        shadowOf(old).receiveResult(toRegister, Activity.RESULT_OK, shadowOf(reg).getResultIntent());
        Shop.await("login of the new user", App::isLogined);
        assertEquals("95550001", App.getInstance().getUserInfo().getPhone());
    }

    @Test
    public void agreementLinkOpensTheUserAgreement() {
        RegisterActivity reg = openFromTheOldLogin();
        TextView agreement = reg.findViewById(R.id.agreement);
        assertEquals(View.VISIBLE, agreement.getVisibility());
        Spanned text = (Spanned) agreement.getText();
        // The first ClickableSpan in the agreement text is taken as the link. Its onClick is
        // called directly, not through a touch on the text.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(agreement);
        Intent web = shadowOf(reg).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(API.USER_AGREEMENT, web.getStringExtra("url"));
        assertEquals(str(R.string.user_agreement), web.getStringExtra("title"));
    }

    @Test
    public void formChecksPhoneCodeAndPasswordAndTheServerRefusesAKnownPhone() {
        RegisterActivity reg = openFromTheOldLogin();
        View phone = reg.findViewById(R.id.phoneNumEditText), code = reg.findViewById(R.id.verifyCodeEditText);
        View password = reg.findViewById(R.id.passwordEditText), ok = reg.findViewById(R.id.ok);
        // Each step fixes the field that failed before. A 7-digit phone gives phoneNum_less and 8
        // digits pass. A 3-character code gives verifyCode_less and 4 pass. A 5-character password
        // gives password_less and 6 pass.
        type(phone, R.id.userName, "9123456");
        type(code, R.id.verify_code_edit, "1234");
        type(password, R.id.passWord, "123456");
        ok.performClick();
        assertEquals(str(R.string.phoneNum_less), toast());
        type(phone, R.id.userName, "91234567");
        type(code, R.id.verify_code_edit, "123");
        ok.performClick();
        assertEquals(str(R.string.verifyCode_less), toast());
        type(code, R.id.verify_code_edit, "1234");
        type(password, R.id.passWord, "12345");
        ok.performClick();
        assertEquals(str(R.string.password_less), toast());
        // Once smsCode has filled the code for 91234567, the form gets past the local checks, and
        // the test waits for a toast containing the expected text.
        smsCode(code, "91234567");
        type(password, R.id.passWord, "123456");
        ok.performClick();
        Shop.await("refusal", () -> toast().contains("已注册"));
        // After the refusal the screen must still be open, so the number can be changed.
        assertFalse(reg.isFinishing());
    }
}
