package com.comm.showlife.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.comm.showlife.R;
import com.comm.showlife.Shop;
import com.comm.showlife.app.order.ui.MyOrderActivity;
import com.comm.showlife.app.order.ui.OrderFragment;
import com.comm.showlife.bean.ErrorBean;
import com.comm.showlife.bean.PublicBean;
import com.comm.showlife.net.AppRequest;
import com.comm.showlife.net.ResponseListener;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.shadows.ShadowDialog;

/**
 * Test side only: puts orders into the logged-in user's account the way the app's checkout does
 * (order.makeOrder, pay.pay over the app's own signed transport) and moves them on with the calls
 * the app or the shop's back office make, so each order screen test starts from a given state.
 */
final class Orders {
    static final String TICKET = "7D739BCA-AB87-4EFB-A179-1AD80CF89615";

    private Orders() {
    }

    /** Calls one shop method with the session of the logged-in user; returns the reply's data (or fails). */
    static String call(String method, String... kv) {
        AtomicReference<Object> result = new AtomicReference<>();
        AppRequest<Reply> request = new AppRequest<>(Reply.class);
        for (int i = 0; i < kv.length; i += 2) {
            request.setParams(kv[i], kv[i + 1]);
        }
        request.setUrl(method);
        request.execute(new ResponseListener<Reply>() {
            @Override
            public void onSuccess(Reply bean) {
                result.set(bean);
            }

            @Override
            public void onFailure(ErrorBean error) {
                result.set(error);
            }
        });
        Shop.await(method, () -> result.get() != null);
        Reply reply = (Reply) result.get();
        assertEquals(method + ": " + reply.getMsg(), "200", reply.getCode());
        return reply.data == null ? null : reply.data.toString();
    }

    /** A goods order (one line per sid, address 1) with this pay type: 1 gives trade_state 2, others 1. */
    static String make(int payType, String... sids) {
        StringBuilder json = new StringBuilder("{");
        for (String sid : sids) {
            json.append(json.length() > 1 ? "," : "").append('"').append(sid).append("\":1");
        }
        String data = call("order.makeOrder", "sids", json.append('}').toString(), "address_id", "1",
                "pay_type", String.valueOf(payType), "order_source", "3");
        return com.google.gson.JsonParser.parseString(data).getAsJsonObject().get("order_id").getAsString();
    }

    /** A paid special order (no goods lines, one sub-order) with this remark, as the phone-card pages make them. */
    static String special(String remark) {
        String data = call("order.makeOrder", "sids", "P100", "gname", "Ticket", "price", "20", "remark", remark,
                "pay_type", "8", "order_source", "3");
        String id = com.google.gson.JsonParser.parseString(data).getAsJsonObject().get("order_id").getAsString();
        call("pay.pay", "order_id", id, "pay_type", "8");
        return id;
    }

    /** An order brought to this trade state (2 paid by cash card, 3 shipped, 4 received, 6 reviewed). */
    static String inState(int state, String... sids) {
        String id = make(8, sids);
        if (state >= 2) call("pay.pay", "order_id", id, "pay_type", "8");
        if (state >= 3) Shop.server().shipOrder(id);
        if (state >= 4) call("order.editOrder", "order_id", id, "type", "affirm");
        if (state >= 6) call("order.commentOrderGoods", "order_id", id, "is_unknown", "0",
                "id_content", "[{\"goods_id\":\"102\",\"content\":\"ok\"}]");
        return id;
    }

    /** An order's field as the shop reports it (order.orderDetail). */
    static String field(String id, String name) {
        return com.google.gson.JsonParser.parseString(call("order.orderDetail", "order_id", id))
                .getAsJsonObject().get(name).getAsString();
    }

    /** Lets the main looper run for a while (frames, timers). */
    static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The list fragment of one tab of the order screen. */
    static OrderFragment tab(MyOrderActivity screen, int tab) {
        ViewPager pager = screen.findViewById(R.id.viewPager);
        return (OrderFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
    }

    /** The row of this order in the tab's list, scrolled into view and laid out. */
    static View row(OrderFragment list, String id) {
        int i = 0;
        while (!list.getAdapter().getItem(i).getOrder_id().equals(id)) i++;
        RecyclerView rv = list.getRecyclerView();
        rv.scrollToPosition(i);
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** What a row or the detail screen offers: the state text, then each shown button as text#tag. */
    static String offer(View root) {
        StringBuilder sb = new StringBuilder(((TextView) root.findViewById(R.id.order_state)).getText());
        for (int id : new int[]{R.id.state, R.id.state2, R.id.state3}) {
            View b = root.findViewById(id);
            if (b != null && b.isShown()) {
                Object tag = b.getTag();
                sb.append(" | ").append(Integer.valueOf(2).equals(tag) ? "" : ((TextView) b).getText()).append('#').append(tag);
            }
        }
        return sb.toString();
    }


    /** Answers the open confirmation dialog with OK. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shop.await("dialog", () -> true);
    }

    /** The reply envelope with any data. */
    static final class Reply extends PublicBean {
        com.google.gson.JsonElement data;
    }
}
