/*
 * Starts GuidImageActivity with the package's launch intent and walks through the opening screens.
 * A consent dialog shows first. Agreeing closes it and leaves a three-page ViewPager, and swiping
 * past the last page starts MainActivity and finishes the guide. The main test builds MainActivity
 * from that intent, visits all four tabs and waits for text from the server data. The Me tab's
 * login dialog leads to LoginActivity, and after Shop.login the Me tab shows the user's name.
 * Other tests check that the consent text's first link opens H5CommonActivity at the privacy page,
 * and that cancelling finishes the guide without starting anything.
 */
package com.comm.showlife.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.comm.showlife.R;
import com.comm.showlife.Shop;
import com.comm.showlife.api.API;
import com.comm.showlife.app.home.ui.MainActivity;
import com.comm.showlife.app.login.ui.GuidImageActivity;
import com.comm.showlife.app.login.ui.LoginActivity;
import com.comm.showlife.app.web.H5CommonActivity;
import com.comm.showlife.home.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The start: the launcher's consent dialog and guide pages, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class GuidImageActivityTest {

    private static GuidImageActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent carries what the launcher would send. The class that gets built is
        // fixed as GuidImageActivity, whatever component the intent names.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(GuidImageActivity.class, launch).setup().get();
    }

    /** consent, agree, the three guide pages, then the four tabs, each with the stand-in's data. */
    @Test
    public void startWalk() {
        GuidImageActivity guide = launch();
        // setup() runs onCreate and the following lifecycle steps, so the consent dialog is
        // already the latest dialog shown.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.tv_agree).performClick();
        assertFalse(consent.isShowing());

        ViewPager pager = guide.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // Each swipe moves one page, so the current item goes 0, 1, 2 across the three pages.
        Ui.swipeLeft(pager);
        assertEquals(1, pager.getCurrentItem());
        Ui.swipeLeft(pager);
        assertEquals(2, pager.getCurrentItem());
        assertFalse(guide.isFinishing());
        Ui.swipeLeft(pager); // past the last page
        // The guide was still open before this swipe, so leaving happens only from the last page.
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // The controller is kept so the test can pause and resume MainActivity around the login.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity main = controller.get();
        View screen = main.getWindow().getDecorView();
        Ui.awaitText(screen, "零食");              // Home: the channels of index.channel
        main.findViewById(R.id.foobar_tab2).performClick();
        Ui.awaitText(screen, "日用");              // Catalogue: goods.getAllCategory
        main.findViewById(R.id.foobar_tab4).performClick();
        // The Me tab's dialog must be a support AlertDialog; any other type would fail this cast.
        AlertDialog gate = (AlertDialog) ShadowDialog.getLatestDialog(); // Me: a guest is asked to log in
        gate.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The test waits for the dialog to close before reading the started activity.
        Shop.await("login screen", () -> !gate.isShowing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Pausing before Shop.login and resuming after it follows the real order, so anything
        // MainActivity reloads on resume sees the logged-in user.
        controller.pause();
        Shop.login(main, "91234567");               // what the login screen does
        controller.resume();                        // back from it
        Ui.awaitText(screen, "Alice Tan");          // Me: the user of user.login
        // Quantity 2 of sid 1011 is added through goods.addCartGoods before the Cart tab opens, so
        // that tab has an item to list.
        Ui.call("goods.addCartGoods", "sid", "1011", "quantity", "2");
        main.findViewById(R.id.foobar_tab3).performClick();
        Ui.awaitText(screen, "泰国金枕榴莲");         // Cart: goods.listCartGoods
    }

    /** The policy link of the consent text opens the policy page on the shop's domain. */
    @Test
    public void privacyLinkOpensThePolicyPage() {
        GuidImageActivity guide = launch();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        // Index 0 assumes the policy link is the first clickable span. The next assertion checks
        // that the linked text really holds the policy wording.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertTrue(text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString().contains("隐私政策"));
        link.onClick(content);
        Intent page = shadowOf(guide).getNextStartedActivity();
        assertEquals(H5CommonActivity.class.getName(), page.getComponent().getClassName());
        H5CommonActivity policy = Robolectric.buildActivity(H5CommonActivity.class, page).setup().get();
        // The expected address is API.Domain plus a fixed path, so it follows any change to the
        // domain.
        assertEquals(API.Domain + "/privacy/index.html", shadowOf((WebView) policy.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertNotNull(Ui.text(policy.getWindow().getDecorView(), "用户隐私政策"));
    }

    @Test
    public void decliningClosesTheApp() {
        GuidImageActivity guide = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(guide.isFinishing());
        // A null here means nothing was started at all, so declining neither moves past the
        // consent dialog nor opens MainActivity.
        assertNull(shadowOf(guide).getNextStartedActivity());
    }
}
