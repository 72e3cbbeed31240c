/*
 * Exercises the login screens under Robolectric against the shop server from Shop.server():
 * sms-code and password login on LoginActivity, the countdown of the code button, resetting the
 * login and payment passwords on ForgetPsdActivity, and a row of LoginActivityOld that starts
 * nothing. The public static helpers type, str, idle, smsCode and login are also imported by other
 * tests. Form fields are composite views, so type looks up the inner EditText by id. smsCode
 * requests a code, waits for the code_send toast, and types the code the server holds for that
 * phone.
 */
package com.comm.showlife.login;

import static com.comm.showlife.Shop.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.comm.showlife.App;
import com.comm.showlife.R;
import com.comm.showlife.Shop;
import com.comm.showlife.app.home.presenter.UnReadCountHelper;
import com.comm.showlife.app.home.ui.MainActivity;
import com.comm.showlife.app.login.ui.ForgetPsdActivity;
import com.comm.showlife.app.login.ui.LoginActivity;
import com.comm.showlife.app.login.ui.LoginActivityOld;
import com.comm.showlife.db.SPrUtil;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The login screens: sms and password login (J1, J2), the sms code (J3), the forgotten login password (J4)
 * and payment password (J5) on ForgetPsdActivity, WeChat on LoginActivityOld (J7).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * field is a composite view and inner is the id of the EditText within it, for example
     * R.id.userName inside sms_phoneNumEditText.
     */
    public static void type(View field, int inner, String text) {
        ((EditText) field.findViewById(inner)).setText(text);
    }


    /**
     * Resolves the resource in the application's current locale, so assertions follow the active
     * language.
     */
    public static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Runs the tasks now due on the paused main looper without moving its clock further.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asks for an sms code with the given verify-code field and types the code the stand-in sent. */
    public static void smsCode(View verifyCode, String phone) {
        // The code is typed only once the code_send toast shows that the server has issued it.
        verifyCode.findViewById(R.id.verify_code_button).performClick();
        Shop.await("sms code", () -> toast().equals(str(R.string.code_send)));
        type(verifyCode, R.id.verify_code_edit, Shop.server().smsCode(phone));
    }

    public static LoginActivity login() {
        // Builds the screen with an explicit intent, as when it is opened from outside the Me tab
        // gate.
        return Robolectric.buildActivity(LoginActivity.class, new Intent(App.getAppContext(), LoginActivity.class)).setup().get();
    }

    @Test
    public void smsLoginFromTheMeTabGateStoresTheSessionAndFetchesTheBadges() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // As a guest, the Me tab shows the login dialog, and its positive button starts
        // LoginActivity. That intent is replayed below, so the screen starts as the gate opened
        // it.
        main.findViewById(R.id.foobar_tab4).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class, toLogin).setup();
        LoginActivity login = c.get();
        type(login.findViewById(R.id.sms_phoneNumEditText), R.id.userName, "91234567");
        smsCode(login.findViewById(R.id.verifyCodeEditText), "91234567");
        login.findViewById(R.id.sms_ok).performClick();
        Shop.await("login", App::isLogined);
        assertTrue(login.isFinishing());
        // Phone 91234567 logs in as uid 10001. The token must be the one the server stored, and
        // key_addtag is the push tag set after a login.
        assertEquals(10001, App.getInstance().getUid());
        assertTrue(Shop.server().userJson("91234567").contains(App.getInstance().getToken()));
        assertEquals("91234567", App.getAppController().getModel().getPhoneNumber());
        assertTrue("push tag", SPrUtil.getInstance(login).loadBoolean("key_addtag"));
        // Closing the login screen lets UnReadCountHelper fetch the counts; the await waits for a
        // total of 2.
        c.pause().stop().destroy();
        Shop.await("badges", () -> UnReadCountHelper.getInstance().getDataBean().getMsg_total() == 2);
    }

    @Test
    public void passwordLogin() {
        LoginActivity login = login();
        // login_switch swaps the visible form from sms to password.
        login.findViewById(R.id.login_switch).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.password_view).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.sms_view).getVisibility());
        type(login.findViewById(R.id.pw_phoneNumEdittext), R.id.userName, "92345678");
        type(login.findViewById(R.id.passwordEdittext), R.id.passWord, "123456");
        login.findViewById(R.id.ok).performClick();
        Shop.await("login", App::isLogined);
        assertEquals(10002, App.getInstance().getUid());
        assertEquals("Ben Lim", App.getInstance().getUserInfo().getNickname());
        // The model keeps the password as typed.
        assertEquals("123456", App.getAppController().getModel().getPassword());
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginFormsCheckPhoneCodeAndPasswordAndShowTheServersRefusal() {
        LoginActivity login = login();
        View smsPhone = login.findViewById(R.id.sms_phoneNumEditText);
        View code = login.findViewById(R.id.verifyCodeEditText);
        // The checks run locally before any request: a seven-digit phone gives phoneNum_less and a
        // three-digit code gives verifyCode_less.
        type(smsPhone, R.id.userName, "9123456");
        type(code, R.id.verify_code_edit, "1234");
        login.findViewById(R.id.sms_ok).performClick();
        assertEquals(str(R.string.phoneNum_less), toast());
        type(smsPhone, R.id.userName, "91234567");
        type(code, R.id.verify_code_edit, "123");
        login.findViewById(R.id.sms_ok).performClick();
        assertEquals(str(R.string.verifyCode_less), toast());
        type(code, R.id.verify_code_edit, "1234"); // no code was asked for: the stand-in refuses it
        login.findViewById(R.id.sms_ok).performClick();
        // The refusal text comes from the server's answer and is shown in a toast; it is awaited
        // because the answer arrives asynchronously.
        Shop.await("refusal", () -> toast().contains("验证码错误"));

        login.findViewById(R.id.login_switch).performClick();
        type(login.findViewById(R.id.pw_phoneNumEdittext), R.id.userName, "92345678");
        // Five characters give password_less locally. Six characters pass that check, and the
        // wrong password is then refused by the server, leaving the screen open and the user
        // logged out.
        type(login.findViewById(R.id.passwordEdittext), R.id.passWord, "12345");
        login.findViewById(R.id.ok).performClick();
        assertEquals(str(R.string.password_less), toast());
        type(login.findViewById(R.id.passwordEdittext), R.id.passWord, "654321");
        login.findViewById(R.id.ok).performClick();
        Shop.await("refusal", () -> toast().contains("密码错误"));
        assertFalse(App.isLogined());
        assertFalse(login.isFinishing());
    }

    @Test
    public void smsCodeButtonCountsDownAndComesBack() {
        LoginActivity login = login();
        View code = login.findViewById(R.id.verifyCodeEditText);
        Button button = code.findViewById(R.id.verify_code_button);
        // With no phone typed, the button only toasts phoneNum_less and sends nothing.
        button.performClick();
        assertEquals(str(R.string.phoneNum_less), toast());
        type(login.findViewById(R.id.sms_phoneNumEditText), R.id.userName, "93456789");
        button.performClick();
        Shop.await("code sent", () -> toast().equals(str(R.string.code_send)));
        // During the countdown the button is disabled and its text ends in s. Idling the looper
        // for 61 seconds runs the timer out, after which the button is enabled and shows
        // get_security_code again.
        assertFalse(button.isEnabled());
        assertTrue(button.getText().toString().endsWith("s"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(button.isEnabled());
        assertEquals(str(R.string.get_security_code), button.getText().toString());
    }

    @Test
    public void forgottenPasswordIsResetAndLogsIn() {
        LoginActivity login = login();
        login.findViewById(R.id.forgetPsd).performClick();
        // The screen is started for a result with Type AppPassword, so its answer comes back to
        // the login screen.
        Intent toForget = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(ForgetPsdActivity.class.getName(), toForget.getComponent().getClassName());
        assertEquals("AppPassword", toForget.getStringExtra("Type"));

        ForgetPsdActivity forget = Robolectric.buildActivity(ForgetPsdActivity.class, toForget).setup().get();
        type(forget.findViewById(R.id.phoneNumEditText), R.id.userName, "93456789");
        smsCode(forget.findViewById(R.id.verifyCodeEditText), "93456789");
        type(forget.findViewById(R.id.passwordEditText), R.id.passWord, "abcdef");
        forget.findViewById(R.id.ok).performClick();
        Shop.await("reset", forget::isFinishing);
        // The reset of 93456789 to abcdef ends with RESULT_OK. Feeding that result into
        // LoginActivity logs in with the new password as uid 10003.
        assertEquals(Activity.RESULT_OK, shadowOf(forget).getResultCode());
        shadowOf(login).receiveResult(toForget, Activity.RESULT_OK, shadowOf(forget).getResultIntent());
        Shop.await("login with the new password", App::isLogined);
        assertEquals(10003, App.getInstance().getUid());
        assertEquals("abcdef", App.getAppController().getModel().getPassword());
    }

    @Test
    public void payPasswordResetTakesSixDigits() {
        // A session is made first, and ForgetPsdActivity is opened directly with Type PayPassword.
        Shop.login(Robolectric.buildActivity(Activity.class).setup().get(), "91234567");
        Intent toPay = new Intent(App.getAppContext(), ForgetPsdActivity.class).putExtra("Type", "PayPassword");
        ForgetPsdActivity pay = Robolectric.buildActivity(ForgetPsdActivity.class, toPay).setup().get();
        type(pay.findViewById(R.id.phoneNumEditText), R.id.userName, "91234567");
        smsCode(pay.findViewById(R.id.verifyCodeEditText), "91234567");
        type(pay.findViewById(R.id.passwordEditText), R.id.passWord, "1234567");
        pay.findViewById(R.id.ok).performClick();
        // Seven digits are refused with password_6digit, while the six digits 654321 finish the
        // screen with RESULT_OK.
        assertEquals(str(R.string.password_6digit), toast());
        type(pay.findViewById(R.id.passwordEditText), R.id.passWord, "654321");
        pay.findViewById(R.id.ok).performClick();
        Shop.await("pay password reset", pay::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
    }

    @Test
    public void weChatRowOfTheOldLoginDoesNothing() {
        LoginActivityOld old = Robolectric.buildActivity(LoginActivityOld.class).setup().get();
        // Clicking R.id.wechat starts nothing, keeps the screen open and leaves no session.
        old.findViewById(R.id.wechat).performClick();
        idle();
        assertNull(shadowOf(old).getNextStartedActivity());
        assertFalse(old.isFinishing());
        assertFalse(App.isLogined());
    }
}
