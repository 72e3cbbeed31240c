package com.comm.showlife.app.web;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.comm.showlife.app.pay.PayActivity;

/**
 * The web page of a phone top-up or VIP card offer, opened with the "payurl" extra. The page hands
 * the product the user picks back to the app through the JavaScript object "app".
 */
public class PhoneCardWebViewActivity extends WebViewActivity {

    @Override
    protected String getUrl() {
        webView.addJavascriptInterface(this, "app"); // before the page loads
        return getIntent().getStringExtra("payurl");
    }

    /**
     * app.pay(...) of the page: the pay screen for this product, which is not in the cart.
     */
    @JavascriptInterface
    public void pay(String pid, String pname, String price, String mobile, String type, String account) {
        startActivity(new Intent(this, PayActivity.class).putExtra("pid", pid).putExtra("pname", pname)
                .putExtra("price", price).putExtra("mobile", mobile).putExtra("type", type)
                .putExtra("account", account).putExtra("sids", "0").putExtra("addressId", "0"));
    }
}
