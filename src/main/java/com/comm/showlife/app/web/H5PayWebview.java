package com.comm.showlife.app.web;

/**
 * The payment page of a Chinaums order (its QR code page), opened with the "URL" extra.
 */
public class H5PayWebview extends WebViewActivity {

    @Override
    protected String getUrl() {
        return getIntent().getStringExtra("URL");
    }
}
