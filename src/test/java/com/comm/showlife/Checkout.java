package com.comm.showlife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.comm.showlife.api.API;
import com.comm.showlife.app.goods.presenter.CartAddSumPresenter;
import com.comm.showlife.app.home.ui.CartFragment;
import com.comm.showlife.app.home.ui.MainActivity;
import com.comm.showlife.app.order.ui.OrderPreviewActivity;
import com.comm.showlife.app.pay.PayActivity;
import com.comm.showlife.app.web.PhoneCardWebViewActivity;
import com.comm.showlife.bean.ErrorBean;
import com.comm.showlife.bean.PublicBean;
import com.comm.showlife.net.AppRequest;
import com.comm.showlife.net.ResponseJsonListener;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The way to the cart, the order preview and the pay screens as the app goes: the main screen
 * (whose home feed loads the pay methods, headman times and pay domain), login, goods put in the
 * cart by the app's own presenter, the cart tab, its checkout. Plus server reads over the app's
 * own signed transport.
 */
public final class Checkout {
    private Checkout() {
    }

    /** The main screen after a fresh start with this seeded user logged in. */
    public static MainActivity main(String phone) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Shop.await("home feed", () -> App.GlobalPayType != null && App.GlobalHeadmanInfo != null);
        Shop.login(main, phone);
        return main;
    }

    /** Puts sid, qty, sid, qty... in the cart one after the other, as the goods screens do. */
    public static void add(Activity host, Object... sidQty) {
        for (int i = 0; i < sidQty.length; i += 2) {
            AtomicReference<String> done = new AtomicReference<>();
            new CartAddSumPresenter(host).addCart((String) sidQty[i], String.valueOf(sidQty[i + 1]), (id, n) -> done.set(id));
            Shop.await("cart add " + sidQty[i], () -> done.get() != null);
        }
    }

    /** Opens the cart tab and waits for its lines. */
    public static CartFragment cart(MainActivity main) {
        main.findViewById(R.id.foobar_tab3).performClick();
        CartFragment cart = (CartFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CartFragment).findFirst().get();
        Shop.await("cart lines", () -> cart.getAdapter().getList() != null && !cart.getSwipeRefreshLayout().isRefreshing());
        return cart;
    }

    /** Main screen, these goods in the cart, checkout of the first group: the preview, loaded. */
    public static OrderPreviewActivity preview(String phone, Object... sidQty) {
        return preview(main(phone), sidQty);
    }

    public static OrderPreviewActivity preview(MainActivity main, Object... sidQty) {
        add(main, sidQty);
        CartFragment cart = cart(main);
        cart.getView().findViewById(R.id.cart_ok).performClick();
        OrderPreviewActivity preview = open(main, OrderPreviewActivity.class);
        Shop.await("preview", () -> text(preview, R.id.price_all).length() > 0);
        return preview;
    }

    /** Main screen, cart, preview, submit: the pay screen, as the preview starts it. */
    public static PayActivity pay(MainActivity main, Object... sidQty) {
        OrderPreviewActivity preview = preview(main, sidQty);
        preview.findViewById(R.id.ok).performClick();
        return open(preview, PayActivity.class);
    }

    /**
     * A shop page of API.Domain in PhoneCardWebViewActivity, its button pressed: the page's call
     * app.pay(pid, pname, price, mobile, type, account) on the screen's interface, and the pay
     * screen that this opens.
     */
    public static PayActivity buy(String page, String... pidNamePriceMobileTypeAccount) {
        String[] a = pidNamePriceMobileTypeAccount;
        PhoneCardWebViewActivity web = Robolectric.buildActivity(PhoneCardWebViewActivity.class, new Intent(App.getAppContext(),
                PhoneCardWebViewActivity.class).putExtra("payurl", API.Domain + page)).setup().get();
        PhoneCardWebViewActivity app = (PhoneCardWebViewActivity) shadowOf((WebView) web.findViewById(R.id.web_view)).getJavascriptInterface("app");
        app.pay(a[0], a[1], a[2], a[3], a[4], a[5]);
        return open(web, PayActivity.class);
    }

    /** Waits for the pay screen's wallet balance (my.getCardInfo), which the cash card checks. */
    public static void awaitBalance(PayActivity pay) {
        Shop.await("balance", () -> text(pay, R.id.pay_vipbalance).length() > 0);
    }

    /** Waits for the host to start a screen; its Intent (asserting its class). */
    public static Intent started(Activity host, Class<?> screen) {
        Shop.await(screen.getSimpleName() + " from " + host, () -> shadowOf(host).peekNextStartedActivity() != null);
        return next(host, screen);
    }

    /** The last dialog shown, once it shows this text somewhere (the clock runs meanwhile). */
    public static Dialog dialog(String text) {
        Shop.await("dialog with " + text, () -> {
            later(100);
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains(text);
        });
        return ShadowDialog.getLatestDialog();
    }

    private static String texts(View v) {
        if (v instanceof ViewGroup) {
            StringBuilder all = new StringBuilder();
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                all.append(texts(((ViewGroup) v).getChildAt(i)));
            }
            return all.toString();
        }
        return v instanceof TextView && v.getVisibility() == View.VISIBLE ? ((TextView) v).getText() + "\n" : "";
    }

    /** Starts the screen the host started last, with the host's Intent. */
    public static <T extends Activity> T open(Activity host, Class<T> screen) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull("nothing started by " + host, intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The next screen the host started (asserting its class), or null for none. */
    public static Intent next(Activity host, Class<?> screen) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        if (intent != null && screen != null) {
            assertEquals(screen.getName(), intent.getComponent().getClassName());
        }
        return intent;
    }

    /** Hands the result of a finished screen back to the screen that started it for a result. */
    public static void back(Activity from, Activity to) {
        assertTrue(from + " finished", from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The row at this position, with the list laid out tall enough to hold every row. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }


    /** Lets the main looper's clock run on (the app's delayed steps). */
    public static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A call to the shop as the logged-in user, over the app's transport; the answer's data. */
    public static Object call(String method, String... kv) {
        AtomicReference<String> json = new AtomicReference<>();
        AppRequest<PublicBean> request = new AppRequest<>(PublicBean.class);
        request.setUrl(method);
        for (int i = 0; i < kv.length; i += 2) {
            request.setParams(kv[i], kv[i + 1]);
        }
        request.execute(null, new ResponseJsonListener() {
            @Override
            public void responseJson(String responseJson) {
                json.set(responseJson);
            }

            @Override
            public void onFailure(ErrorBean error) {
                json.set("{\"code\":\"-1\",\"msg\":\"" + error.getMsg() + "\"}");
            }
        });
        Shop.await(method, () -> json.get() != null);
        try {
            JSONObject answer = new JSONObject(json.get());
            assertEquals(answer.toString(), "200", answer.getString("code"));
            return answer.opt("data");
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** The user's orders, newest first. */
    public static JSONArray orders() {
        return (JSONArray) call("order.getOrderList", "trade_state", "0", "page", "1");
    }
}
