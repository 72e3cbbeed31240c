package com.comm.showlife.app.web;

/**
 * A web page opened with the "url" and "title" extras (the privacy policy of the first start).
 */
public class H5CommonActivity extends WebViewActivity {
}
