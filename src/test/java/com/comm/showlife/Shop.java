package com.comm.showlife;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.comm.showlife.app.login.presenter.LoginPresenter;
import com.comm.showlife.net.VolleySingleton;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import shopstub.ShopServer;

/**
 * The tests' side of the shop-server stand-in: one server per Robolectric sandbox, on a free loopback
 * port chosen before the app first reads its address (the api.domain setting), seeded anew for
 * each test.
 */
public final class Shop {
    private static ShopServer server;
    private static final AtomicInteger pending = new AtomicInteger();

    private Shop() {
    }

    public static synchronized ShopServer server() {
        return server;
    }

    /**
     * A fresh stand-in (state as seeded) for each test, on the port the app already points at.
     * Called by TestApp before the app starts.
     */
    static synchronized void restart() {
        try {
            if (server == null) {
                System.setProperty("http.keepAlive", "false"); // no pooled connection to a stopped server
                server = ShopServer.start(0);
                System.setProperty("api.domain", server.baseUrl());
                for (String outside : new String[]{"api.cums", "api.geocode", "api.ipapi"}) {
                    System.setProperty(outside, server.baseUrl()); // Chinaums, geocoder, IP location
                }
                System.setProperty("api.open", server.baseUrl() + "/"); // + pay domain + gateway path
            } else {
                int port = server.port();
                server.stop();
                server = ShopServer.start(port);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Counts the app's requests from queued to finished (delivered or cancelled). Called by TestApp. */
    static void track() {
        pending.set(0);
        VolleySingleton.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                pending.incrementAndGet();
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                pending.decrementAndGet();
            }
        });
    }

    /** The text of the app's last toast (ToastUtil and PopMessageUtil show a custom view), "" if none. */
    public static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        return toast == null ? "" : ((android.widget.TextView) toast.getView().findViewById(R.id.toast)).getText().toString();
    }

    /** The text of the QR code or barcode the app drew into this view (a clean image: read as a pure barcode). */
    public static String decode(android.widget.ImageView v) throws Exception {
        android.graphics.Bitmap b = ((android.graphics.drawable.BitmapDrawable) v.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        java.util.Map<DecodeHintType, Object> hints = new java.util.EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px))), hints).getText();
    }

    /** Runs the main looper until every request the app has sent is answered and delivered. */
    public static void settle() {
        await("the app's requests", () -> pending.get() == 0);
    }

    /** Logs the seeded user with this phone in (password 123456) through the app's own LoginPresenter. */
    public static void login(Activity host, String phone) {
        new LoginPresenter(host).loginByPsd(false, phone, "123456");
        await("login of " + phone, App::isLogined);
    }

    /** Runs the main looper (Volley delivers there) until the condition holds, for 10 s at most. */
    public static void await(String what, BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
