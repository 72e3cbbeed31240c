package com.comm.showlife.app.facepay.Util;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts a screen: SwitchUtil.switchActivity(this, X.class).addString(k, v)...switchTo().
 */
public class SwitchUtil {

    private final Activity activity;
    private final Intent intent;

    private SwitchUtil(Activity activity, Class<?> cls) {
        this.activity = activity;
        this.intent = new Intent(activity, cls);
    }

    public static SwitchUtil switchActivity(Activity activity, Class<?> cls) {
        return new SwitchUtil(activity, cls);
    }

    public SwitchUtil addString(String key, String value) {
        intent.putExtra(key, value);
        return this;
    }

    public SwitchUtil addBoolean(String key, boolean value) {
        intent.putExtra(key, value);
        return this;
    }

    public void switchTo() {
        activity.startActivity(intent);
    }

    /**
     * The result comes back to the activity given to switchActivity.
     */
    public void switchToForResult(int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
