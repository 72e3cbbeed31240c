package com.comm.showlife.app.goods.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.comm.showlife.R;
import com.comm.showlife.api.API;
import com.comm.showlife.app.BaseFragment;

/**
 * "Details" tab of the goods screen: shows the goods_content HTML in a WebView.
 */
public class GoodsDetailFragment extends BaseFragment {

    private WebView webView;
    private String html;

    @Override
    public View onCreateViewSuccess(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_goods_detail, container, false);
    }

    @Override
    public void onInit(@Nullable Bundle savedInstanceState) {
        webView = (WebView) getView().findViewById(R.id.webView);
        // The content may arrive before the view exists.
        if (html != null) {
            show();
        }
    }

    public void refresh(String html) {
        this.html = html;
        if (webView != null) {
            show();
        }
    }

    private void show() {
        webView.loadDataWithBaseURL(API.Domain, html, "text/html", "utf-8", null);
    }
}
