package com.comm.showlife.app.web;

/**
 * The web page of a phone top-up or VIP card offer, opened with the "payurl" extra.
 */
public class PhoneCardWebViewActivity extends WebViewActivity {

    @Override
    protected String getUrl() {
        return getIntent().getStringExtra("payurl");
    }
}
