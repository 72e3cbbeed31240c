package com.comm.showlife;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.comm.showlife.app.login.presenter.LoginPresenter;

import java.util.function.BooleanSupplier;

import shopstub.ShopServer;

/**
 * The tests' side of the shop-server stand-in: one server per Robolectric sandbox, started on a
 * free loopback port before the app first reads its address (the api.domain setting).
 */
public final class Shop {
    private static ShopServer server;

    private Shop() {
    }

    public static synchronized ShopServer server() {
        if (server == null) {
            try {
                server = ShopServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("api.domain", server.baseUrl());
        }
        return server;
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
