/*
 * Holds the Me-tab helpers the other test classes import, and the tests of the tab itself. me()
 * optionally logs a user in, starts MainActivity and switches to the fourth tab, and meView()
 * returns that tab's fragment view. click() and open() turn a tapped view into the Intent it
 * started and then into the running target activity, so chains of screens are walked with the
 * app's own Intents. The tests check the logged-in and logged-out tab, the help and privacy pages
 * in the web view, the hotline call after the call permission, and the scanner after the camera
 * permission.
 */
package com.comm.showlife.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.comm.showlife.R;
import com.comm.showlife.Shop;
import com.comm.showlife.api.API;
import com.comm.showlife.app.home.ui.MainActivity;
import com.comm.showlife.app.login.ui.LoginActivity;
import com.comm.showlife.app.personal.ui.HelpActivity;
import com.comm.showlife.app.personal.ui.ScanQrcodeActivity;
import com.comm.showlife.app.web.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The Me tab (K1, K32-K34) and the camera permission it asks for on MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class PersonalFragmentTest {

    /** The app started as the launcher does, with this user's session stored (null: none), on the Me tab. */
    static MainActivity me(String phone) {
        // A null phone skips the login and leaves the app without a stored session.
        if (phone != null) {
            // Logging in through a LoginActivity before MainActivity is built means the main
            // screen starts with the session already stored.
            Shop.login(Robolectric.buildActivity(LoginActivity.class).setup().get(), phone);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fourth tab button opens the Me tab, which meView expects at fragment index 3.
        main.findViewById(R.id.foobar_tab4).performClick();
        Shop.settle();
        return main;
    }

    static View meView(MainActivity main) {
        // Index 3 is the fourth fragment, matching the fourth tab; this relies on me() having
        // opened that tab first.
        return main.getSupportFragmentManager().getFragments().get(3).getView();
    }

    /** Clicks a view and answers the Intent of the screen it starts (null if none). */
    static Intent click(Activity from, View view) {
        // Empties the shadow's queue of started activities, so the Intent read after the click
        // belongs to this click and not to an earlier one.
        while (shadowOf(from).getNextStartedActivity() != null) {
            // drop the starts that came before
        }
        view.performClick();
        Shop.await("click", () -> true);
        // Returns null when the click started nothing, which callers use to check that a row is
        // blocked.
        return shadowOf(from).getNextStartedActivity();
    }

    /** Clicks a row and starts the screen it asks for, with the Intent the app sent. */
    static <T extends Activity> T open(Activity from, View row, Class<T> cls) {
        Intent intent = click(from, row);
        assertNotNull("nothing started", intent);
        // The started Intent must name the expected class; the activity is then built from that
        // same Intent so its extras reach the new screen.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static String text(View root, int id) {
        // Assumes the id names a TextView under root; any other view type throws
        // ClassCastException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }


    @Test
    public void overviewShowsTheLoggedInUser() {
        View me = meView(me("91234567"));
        assertEquals("Alice Tan", text(me, R.id.name));
        assertEquals("500.00", text(me, R.id.cash_amount));
        assertEquals("200积分", text(me, R.id.points_txt));
        // Logged in, the ok_ll block is visible; logged out, the next test expects it gone.
        assertEquals(View.VISIBLE, me.findViewById(R.id.ok_ll).getVisibility());
    }

    @Test
    public void loggedOutShowsTheDefaultAvatarAndOnlyHelpOpensWithoutLogin() {
        MainActivity main = me(null);
        View me = meView(main);
        assertEquals("未登录", text(me, R.id.name));
        assertEquals(View.GONE, me.findViewById(R.id.ok_ll).getVisibility());
        // PersonalFragment names the logged-out avatar by its raw resource id.
        assertEquals("default_avatar", main.getResources().getResourceEntryName(2131230886));

        // Logged out, the address row starts nothing and shows a dialog instead, while help still
        // opens.
        assertNull(click(main, me.findViewById(R.id.address_rl)));
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // "please log in"
        assertEquals(HelpActivity.class.getName(), click(main, me.findViewById(R.id.help_rl)).getComponent().getClassName());
    }

    @Test
    public void helpPagesOpenInTheWebView() {
        MainActivity main = me(null);
        HelpActivity help = open(main, meView(main).findViewById(R.id.help_rl), HelpActivity.class);
        int[] rows = {R.id.introduction_rl, R.id.novice_rl, R.id.description_rl, R.id.agreement_rl};
        String[] urls = {API.INTRODUCTION, API.NOVICE, API.DESCRIPTION, API.USER_AGREEMENT};
        for (int i = 0; i < rows.length; i++) {
            Intent page = click(help, help.findViewById(rows[i]));
            // Each row's Intent carries its page in the "url" extra, and each API constant must
            // sit under the test server's info endpoint, which shows the API is pointed at the
            // test server.
            assertEquals(urls[i], page.getStringExtra("url"));
            assertTrue(urls[i], urls[i].startsWith(Shop.server().baseUrl() + "/api.php?ct=info&ac="));
        }
        WebViewActivity web = open(help, help.findViewById(R.id.agreement_rl), WebViewActivity.class);
        // The web view must have loaded the URL it was given as its last load.
        assertEquals(API.USER_AGREEMENT, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void privacyPolicyOpensInTheWebView() {
        MainActivity main = me("91234567");
        WebViewActivity web = open(main, meView(main).findViewById(R.id.privacy_policy_layout), WebViewActivity.class);
        assertEquals(Shop.server().baseUrl() + "/privacy/index.html",
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void hotlineAsksForTheCallPermissionThenDials() {
        MainActivity main = me(null);
        click(main, meView(main).findViewById(R.id.call_rl));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.pop_hotline).performClick();
        // Tapping the hotline row in the popup asks for the call permission, first in the
        // requested list.
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CALL_PHONE, asked[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The grant is fed back through onRequestPermissionsResult with the request code
        // MainActivity used, as the system would after the user accepts.
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Shop.await("hotline number", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("客服热线 6123 4567（每天 9:00-21:00）", // goods.contact
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The dialog's positive button starts the call with an ACTION_CALL Intent.
        Intent call = click(main, dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+6561234567", call.getDataString()); // the number shown
    }

    @Test
    public void cameraPermissionGrantedOnTheActivityOpensTheScanner() {
        MainActivity main = me("91234567");
        click(main, meView(main).findViewById(R.id.scan_qrcode));
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // Two granted results are passed back for the request; only its first permission is
        // asserted to be CAMERA.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // With the grant, MainActivity starts the scanner right away, without another click.
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(ScanQrcodeActivity.class.getName(), scan.getComponent().getClassName());
    }
}
