/*
 * Covers the personal info page reached from the Me tab header of a logged-in user, and the
 * screens it opens. It checks the nickname, the phone and the not-joined status in the headman
 * field. An avatar returned through the page's picker result is uploaded and then found in the
 * app's user info, on the server and in the stored session JSON, and tapping the avatar opens a
 * viewer dialog. A new nickname is trimmed and saved, and a phone change needs a code sent by SMS,
 * with short numbers, short codes and wrong codes refused.
 */
package com.comm.showlife.personal;

import static com.comm.showlife.personal.PersonalFragmentTest.me;
import static com.comm.showlife.personal.PersonalFragmentTest.meView;
import static com.comm.showlife.personal.PersonalFragmentTest.open;
import static com.comm.showlife.personal.PersonalFragmentTest.text;
import static com.comm.showlife.Shop.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.comm.showlife.App;
import com.comm.showlife.R;
import com.comm.showlife.Shop;
import com.comm.showlife.app.home.ui.MainActivity;
import com.comm.showlife.app.personal.ui.ModifyNickActivity;
import com.comm.showlife.app.personal.ui.ModifyPhoneActivity;
import com.comm.showlife.app.personal.ui.PersonalActivity;

import com.comm.showlife.bean.UserBean;
import com.google.gson.Gson;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The personal info page (K3) and what it opens: avatar view/change (K4, K5), nickname (K6), phone (K7). */
@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {

    /**
     * Every test starts here, logged in with the same phone, on the page opened by the Me tab's
     * header row.
     */
    private static PersonalActivity personal() {
        MainActivity main = me("91234567");
        return open(main, meView(main).findViewById(R.id.header_rl), PersonalActivity.class);
    }

    @Test
    public void infoPageShowsTheUser() {
        PersonalActivity page = personal();
        View root = page.getWindow().getDecorView();
        assertEquals("Alice Tan", text(root, R.id.nick));
        assertEquals("91234567", text(root, R.id.info));
        assertEquals(page.getString(R.string.not_joined), text(root, R.id.headman));
    }

    @Test
    public void changedAvatarIsUploadedKeptAndViewedFullSize() throws Exception {
        PersonalActivity page = personal();
        page.findViewById(R.id.avatar_rl).performClick();
        // Tapping the avatar row is expected to start a picker for a result; the captured Intent
        // is used below to deliver the answer to that same request.
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(10507, pick.requestCode);

        // The picked photo is a small file written to the app cache, and its path comes back in
        // the picker's string-array extra as the only selection.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("extra_string_array_list", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        // The upload is asynchronous, so the test waits until the stored image URL points at an
        // upload path before reading it.
        Shop.await("avatar upload", () -> String.valueOf(App.getInstance().getUserInfo().getUser_img()).contains("/upload/"));
        String url = App.getInstance().getUserInfo().getUser_img();
        assertTrue(url, url.startsWith(Shop.server().baseUrl()));
        // The same URL must appear in the server's record of the user and in the session JSON the
        // app model keeps, parsed back through UserBean.
        assertTrue(Shop.server().userJson("91234567").contains(url));
        assertEquals(url, new Gson().fromJson(App.getAppController().getModel().getUserInfo(), UserBean.class)
                .getData().getUser_img()); // kept for the next start

        page.findViewById(R.id.avatar).performClick();
        // After the upload, tapping the avatar image itself shows a dialog that views it.
        assertTrue("photo viewer", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void nicknameIsChanged() {
        PersonalActivity page = personal();
        ModifyNickActivity nick = open(page, page.findViewById(R.id.nick_rl), ModifyNickActivity.class);
        ((EditText) nick.findViewById(R.id.nick)).setText("  Alice T  ");
        nick.findViewById(R.id.ok).performClick();
        // The page finishing marks the save as done; the checks below run after it.
        Shop.await("nickname saved", nick::isFinishing);
        assertEquals("Alice T", App.getInstance().getUserInfo().getNickname());
        assertTrue(Shop.server().userJson("91234567").contains("\"nickname\":\"Alice T\""));
    }

    @Test
    public void phoneIsChangedWithAnSmsCode() {
        PersonalActivity page = personal();
        ModifyPhoneActivity modify = open(page, page.findViewById(R.id.info_rl), ModifyPhoneActivity.class);
        ((EditText) modify.findViewById(R.id.userName)).setText("95556666");
        modify.findViewById(R.id.verify_code_button).performClick();
        Shop.settle(); // the code is sent and the app holds its task_id
        ((EditText) modify.findViewById(R.id.verify_code_edit)).setText(Shop.server().smsCode("95556666"));
        modify.findViewById(R.id.ok).performClick();
        Shop.await("phone changed", modify::isFinishing);
        // The new phone must reach both the in-memory user info and the stored model phone, and
        // the server must now know the user under it.
        assertEquals("95556666", App.getInstance().getUserInfo().getPhone());
        assertEquals("95556666", App.getAppController().getModel().getPhoneNumber());
        assertNotNull(Shop.server().userJson("95556666"));
    }

    @Test
    public void phoneChangeIsRefusedForAShortNumberOrCodeAndAWrongCode() {
        PersonalActivity page = personal();
        ModifyPhoneActivity modify = open(page, page.findViewById(R.id.info_rl), ModifyPhoneActivity.class);
        EditText phone = modify.findViewById(R.id.userName);
        EditText code = modify.findViewById(R.id.verify_code_edit);
        // A seven-digit number is rejected with the short-number toast.
        phone.setText("9555666");
        code.setText("123456");
        modify.findViewById(R.id.ok).performClick();
        assertEquals(modify.getString(R.string.phoneNum_less), toast());

        phone.setText("95556666");
        modify.findViewById(R.id.verify_code_button).performClick();
        Shop.settle(); // the code is sent and the app holds its task_id
        // A three-digit code is rejected with the short-code toast.
        code.setText("123");
        modify.findViewById(R.id.ok).performClick();
        assertEquals(modify.getString(R.string.verifyCode_less), toast());

        // Chooses a six-digit code that surely differs from the one the server sent, so the
        // refusal comes from the server's check.
        String wrong = Shop.server().smsCode("95556666").equals("111111") ? "222222" : "111111";
        code.setText(wrong);
        modify.findViewById(R.id.ok).performClick();
        Shop.await("refusal", () -> "验证码错误或已过期".equals(toast()));
        // After the refusal the page stays open and the user keeps the old phone.
        assertFalse(modify.isFinishing());
        assertEquals("91234567", App.getInstance().getUserInfo().getPhone());
    }
}
