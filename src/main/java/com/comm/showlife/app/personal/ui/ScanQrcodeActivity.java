package com.comm.showlife.app.personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.comm.showlife.R;
import com.comm.showlife.app.BaseActivity;

/**
 * The QR scanner. It returns the scanned text as RESULT_OK with the "URL" extra.
 * The camera is a device that the host lacks: in its place a plain stand-in field takes the text
 * that the camera would have read.
 */
public class ScanQrcodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qrcode);
        toolbar.setTitle(R.string.scan_title);
        final EditText text = findViewById(R.id.scan_text);
        findViewById(R.id.scan_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String scanned = text.getText().toString().trim();
                if (TextUtils.isEmpty(scanned)) {
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra("URL", scanned));
                finish();
            }
        });
    }
}
