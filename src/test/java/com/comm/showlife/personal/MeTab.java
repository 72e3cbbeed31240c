package com.comm.showlife.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.comm.showlife.App;
import com.comm.showlife.R;
import com.comm.showlife.Shop;
import com.comm.showlife.app.home.ui.MainActivity;
import com.comm.showlife.app.login.presenter.LoginPresenter;
import com.comm.showlife.app.personal.ui.ScanQrcodeActivity;
import com.comm.showlife.utils.UploadingDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The personal-centre tests' side of the app: the Me tab, started screens, sheets, toasts and codes. */
final class MeTab {
    private MeTab() {
    }

    /** The main screen with this user logged in (none for null), on the Me tab. */
    static MainActivity open(String phone) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (phone != null) {
            Shop.login(main, phone);
        }
        main.findViewById(R.id.foobar_tab4).performClick();
        Shop.await("idle", () -> true);
        return main;
    }

    /** Another user logs in on the same device. */
    static void switchUser(Activity host, String phone) {
        new LoginPresenter(host).loginByPsd(false, phone, "123456");
        Shop.await("login of " + phone, () -> phone.equals(App.getInstance().getUserInfo().getPhone()));
    }

    /** Waits until the app asks for a screen of this class (skipping others) and returns its Intent. */
    static Intent started(Class<? extends Activity> cls) {
        Intent[] found = new Intent[1];
        Shop.await(cls.getSimpleName() + " started", () -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Asserts that the app asked for no screen of this class (none since the last look). */
    static void notStarted(Class<? extends Activity> cls) {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                throw new AssertionError(cls.getSimpleName() + " was started");
            }
        }
    }

    /** Starts the screen the app asked for, with the Intent it sent. */
    static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls, started(cls)).setup().get();
    }

    /** Clicks the view and starts the screen of this class it asks for. */
    static <T extends Activity> T tap(View v, Class<T> cls) {
        v.performClick();
        return start(cls);
    }

    /** The result screen the app shows next: "true: text" or "false: text". */
    static String result() {
        Intent i = started(UploadingDialog.class);
        return i.getBooleanExtra("STATUS", false) + ": " + i.getStringExtra("RESULT");
    }

    /** Clicks the view under root that shows this string (views with an XML onClick have no id). */
    static void clickText(View root, int res) {
        View v = find(root, root.getResources().getString(res));
        assertNotNull("no view shows " + root.getResources().getString(res), v);
        v.performClick();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The dialog or bottom sheet the app showed last. */
    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        return d;
    }

    /** Waits for a dialog other than this one that holds the view with this id. */
    static Dialog dialogWith(Dialog notThis, int id) {
        Shop.await("dialog with " + id, () -> ShadowDialog.getLatestDialog() != notThis
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Types a phone in a transfer sheet and leaves the field, which makes the app look the payee up. */
    static void payee(Dialog sheet, String phone) {
        EditText field = sheet.findViewById(R.id.transfer_phone_edit);
        TextView name = sheet.findViewById(R.id.transfer_name);
        String before = name.getText().toString();
        field.requestFocus();
        field.setText(phone);
        sheet.findViewById(R.id.transfer_amount_edit).requestFocus();
        Shop.await("payee lookup", () -> !before.contentEquals(name.getText()));
    }


    static void later(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The user as the stand-in keeps it (the app's user JSON). */
    static JsonObject user(String phone) {
        return JsonParser.parseString(Shop.server().userJson(phone)).getAsJsonObject();
    }

    /** Reads the code in the image as a scanner would. */

    /**
     * Scans a code with the Me tab's scan button: the camera grant, the scanner screen (its stand-in
     * takes the text the camera would read) and its result handed back to the main screen.
     */
    static void scan(MainActivity main, String text) {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        main.findViewById(R.id.scan_qrcode).performClick();
        scanned(main, text);
    }

    /** The scanner the app opened reads this text and hands it back. */
    static void scanned(MainActivity main, String text) {
        Intent request = started(ScanQrcodeActivity.class);
        ScanQrcodeActivity scanner = Robolectric.buildActivity(ScanQrcodeActivity.class, request).setup().get();
        type(scanner.getWindow().getDecorView(), R.id.scan_text, text);
        scanner.findViewById(R.id.scan_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        Shop.await("idle", () -> true);
    }
}
