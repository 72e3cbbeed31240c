package com.comm.showlife.home;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.comm.showlife.Shop;
import com.comm.showlife.bean.ErrorBean;
import com.comm.showlife.bean.PublicBean;
import com.comm.showlife.net.AppRequest;
import com.comm.showlife.net.ResponseListener;

import java.util.concurrent.atomic.AtomicReference;

/** Small helpers of the start, main-screen, home and web tests. */
public final class Ui {
    private Ui() {
    }

    /** The shown view whose text contains text, or null. */
    public static TextView text(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view with this id, run through the main looper first. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(android.app.Activity activity, int id) {
        Shop.await("idle", () -> true);
        return (T) activity.findViewById(id);
    }

    /** Clicks the shown view with the text (or its nearest clickable parent). */
    public static void click(View root, String text) {
        View v = awaitText(root, text);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        Shop.await("click " + text, () -> true);
    }

    /** Waits until a shown view has the text, then returns it. */
    public static TextView awaitText(View root, String text) {
        Shop.await("text " + text, () -> text(root, text) != null);
        return text(root, text);
    }

    /** A left swipe across the view, as a finger does it. */
    public static void swipeLeft(View v) {
        long t = SystemClock.uptimeMillis();
        float w = v.getWidth(), y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w * (0.9f - 0.15f * i), y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, w * 0.15f, y, 0));
        Shop.await("swipe", () -> true);
    }

    /** A signed call of the logged-in user through the app's own transport; must succeed. */
    public static void call(String method, String... keyValues) {
        AtomicReference<Object> result = new AtomicReference<>();
        AppRequest<PublicBean> request = new AppRequest<>(PublicBean.class);
        for (int i = 0; i < keyValues.length; i += 2) {
            request.setParams(keyValues[i], keyValues[i + 1]);
        }
        request.setUrl(method);
        request.execute(new ResponseListener<PublicBean>() {
            @Override
            public void onSuccess(PublicBean bean) {
                result.set(bean.getCode() + " " + bean.getMsg());
            }

            @Override
            public void onFailure(ErrorBean error) {
                result.set(error.getMsg());
            }
        });
        Shop.await(method, () -> result.get() != null);
        assertEquals(method + ": " + result.get(), "200", result.get().toString().split(" ")[0]);
    }
}
