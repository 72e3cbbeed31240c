/*
 * Shows centered toast messages with a custom layout by reusing one Toast and one inflated view
 * held by a single shared instance. Each static entry point ends in show; the resource-id
 * overloads first resolve the text through the application context. show creates the Toast lazily
 * and inflates the layout once; after that, each call only swaps the text and duration before
 * showing again.
 */
package com.comm.showlife.utils;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.comm.showlife.App;
import com.comm.showlife.R;

public class ToastUtil {
    /**
     * Created eagerly, so the Toast and view built in show persist across all static calls.
     */
    private static ToastUtil instance = new ToastUtil();
    private Toast sToast;

    private TextView toast;
    private View view;

    private void show(CharSequence text, int duration) {
        if (sToast == null) {
            sToast = new Toast(App.getAppContext());
        }
        // The layout is re-inflated only when either reference is missing; setView and setGravity
        // run only then, so later calls keep the same centered view.
        if (view == null || toast == null) {
            view = LayoutInflater.from(App.getAppContext()).inflate(R.layout.toast_layout, null);
            toast = view.findViewById(R.id.toast);
            sToast.setView(view);
            sToast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.setText(text);
        sToast.setDuration(duration);
        sToast.show();
    }

    public static void showToastOfShort(String text) {
        instance.show(text, Toast.LENGTH_SHORT);
    }

    public static void showToastOfLong(String text) {
        instance.show(text, Toast.LENGTH_LONG);
    }

    public static void showToastOfShort(int resId) {
        String text = App.getAppContext().getString(resId);
        instance.show(text, Toast.LENGTH_SHORT);
    }

    public static void showToastOfLong(int resId) {
        String text = App.getAppContext().getString(resId);
        instance.show(text, Toast.LENGTH_LONG);
    }

    /**
     * The duration is passed through unchanged, so callers supply Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG themselves.
     */
    public static void showToast(int resId, int duration) {
        String text = App.getAppContext().getString(resId);
        instance.show(text, duration);
    }

    public static void showToast(String text, int duration) {
        instance.show(text, duration);
    }
}
