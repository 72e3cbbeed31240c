package com.comm.showlife.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.comm.showlife.app.home.ui.MainActivity;
import com.comm.showlife.utils.Configs;

/**
 * Base of the app's screens. Every screen but the main one closes on the broadcast
 * Configs.ACTION_FINISH_ACTIVITY, which is sent before the app lands on the main screen (cart tab,
 * language switch).
 */
public class BaseActivity extends ApplicationActivity {

    protected String TAG = getClass().getSimpleName();

    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The main screen stays: the senders go back to it, or restart it themselves.
            if (!(BaseActivity.this instanceof MainActivity)) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(finishReceiver, new IntentFilter(Configs.ACTION_FINISH_ACTIVITY));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(finishReceiver);
        super.onDestroy();
    }
}
