/*
 * Builds each web activity with the extra name it reads: "url" and "title" for WebViewActivity,
 * "payurl" for PhoneCardWebViewActivity and "URL" for H5PayWebview. It then checks through
 * Robolectric's ShadowWebView which address the page loaded. A second test checks that back first
 * steps back inside the page while it has history, and finishes the activity only once it has
 * none.
 */
package com.comm.showlife.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.comm.showlife.R;
import com.comm.showlife.api.API;
import com.comm.showlife.app.web.H5PayWebview;
import com.comm.showlife.app.web.PhoneCardWebViewActivity;
import com.comm.showlife.app.web.WebViewActivity;
import com.comm.showlife.home.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The web screens, started with the extras their callers send (H5CommonActivity: GuidImageActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * This helper relies on every tested activity keeping its WebView under R.id.web_view.
     */
    private static ShadowWebView page(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.web_view));
    }

    @Test
    public void pagesLoadTheUrlsTheirCallersPass() {
        // The title extra is checked too: it must appear as text somewhere in the window.
        String game = API.Domain + "/fishjoy/index.html";   // as HomeAdapter opens a game
        Activity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("title", "钓鱼达人").putExtra("url", game)).setup().get();
        assertEquals(game, page(web).getLastLoadedUrl());
        assertNotNull(Ui.text(web.getWindow().getDecorView(), "钓鱼达人"));

        String recharge = API.Domain + "/wechat/templates/index/phone_recharges.html"; // HomeAdapter, phonepay
        assertEquals(recharge, page(Robolectric.buildActivity(PhoneCardWebViewActivity.class,
                new Intent(app, PhoneCardWebViewActivity.class).putExtra("payurl", recharge)).setup().get()).getLastLoadedUrl());

        // Extra names are case-sensitive, so H5PayWebview is sent "URL", not "url".
        String qr = "https://qr.chinaums.com/bjqr/pay?id=1";  // OrderPayPresenter, Alipay QR page
        assertEquals(qr, page(Robolectric.buildActivity(H5PayWebview.class,
                new Intent(app, H5PayWebview.class).putExtra("URL", qr)).setup().get()).getLastLoadedUrl());
    }

    @Test
    public void backGoesBackInThePageFirst() {
        Activity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app, WebViewActivity.class).putExtra("url", API.Domain + "/mishi/index.html")).setup().get();
        // ShadowWebView does not navigate. setCanGoBack fakes the history, and goBack calls are
        // only counted.
        page(web).setCanGoBack(true);
        web.onBackPressed();
        assertEquals(1, page(web).getGoBackInvocations());
        assertFalse(web.isFinishing());
        // With no history left, back must finish the activity instead of calling goBack again.
        page(web).setCanGoBack(false);
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }
}
