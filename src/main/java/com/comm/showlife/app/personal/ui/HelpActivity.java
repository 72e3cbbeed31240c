/*
 * Shows a help menu with four rows; each opens WebViewActivity with a localized title in the
 * "title" extra and a fixed API address in the "url" extra. All clicks are routed through the
 * single onClick by view id.
 */
package com.comm.showlife.app.personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.comm.showlife.R;
import com.comm.showlife.api.API;
import com.comm.showlife.app.BaseActivity;
import com.comm.showlife.app.web.WebViewActivity;

public class HelpActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        toolbar.setTitle(R.string.help);
        // The activity itself handles all four rows, so a new row needs both a listener here and a
        // case in onClick.
        findViewById(R.id.introduction_rl).setOnClickListener(this);
        findViewById(R.id.novice_rl).setOnClickListener(this);
        findViewById(R.id.description_rl).setOnClickListener(this);
        findViewById(R.id.agreement_rl).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids not covered by this switch are ignored; the cases differ only in their string
        // resource and API constant.
        switch (v.getId()) {
            case R.id.introduction_rl:
                startActivity(new Intent(this, WebViewActivity.class).putExtra("title", getString(R.string.introduction)).putExtra("url", API.INTRODUCTION));
                break;

            case R.id.novice_rl:
                startActivity(new Intent(this, WebViewActivity.class).putExtra("title", getString(R.string.novice)).putExtra("url", API.NOVICE));
                break;

            case R.id.description_rl:
                startActivity(new Intent(this, WebViewActivity.class).putExtra("title", getString(R.string.description)).putExtra("url", API.DESCRIPTION));
                break;

            case R.id.agreement_rl:
                startActivity(new Intent(this, WebViewActivity.class).putExtra("title", getString(R.string.user_agreement)).putExtra("url", API.USER_AGREEMENT));
                break;
        }
    }
}
