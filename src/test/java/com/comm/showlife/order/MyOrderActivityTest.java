/*
 * Tests the order list screen, both from the home screen's shortcut and when opened directly on a
 * tab. Each test creates orders on the test server through `Orders` and `Shop.server()`, opens the
 * screen on a tab, and compares the state and button summary from `Orders.offer` with the expected
 * text. Every activity controller built here is recorded in `opened`, so `close` can tear each one
 * down after the test. Tests then also check the server's stored fields of the order, so screen
 * and server are verified together.
 */
package com.comm.showlife.order;

import static com.comm.showlife.order.Orders.confirm;
import static com.comm.showlife.order.Orders.field;
import static com.comm.showlife.order.Orders.offer;
import static com.comm.showlife.order.Orders.row;
import static com.comm.showlife.order.Orders.tab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.comm.showlife.R;
import com.comm.showlife.Shop;
import com.comm.showlife.app.home.ui.MainActivity;
import com.comm.showlife.app.order.ui.MyOrderActivity;
import com.comm.showlife.app.order.adapter.OrderItemAdapter;
import com.comm.showlife.app.order.ui.OrderFragment;
import com.comm.showlife.bean.WXPayResBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The order list (I1, I2, I4, I5, I8 from the list's buttons) and the buttons each state offers. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {
    /**
     * Holds every controller built by this test, in creation order. A test that destroys one
     * itself removes it first, so it is not destroyed twice.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void close() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy(); // stops the countdown threads
    }

    private MainActivity main() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(c);
        // All orders in these tests belong to this logged-in user 91234567.
        Shop.login(c.get(), "91234567");
        return c.get();
    }

    /** The order screen as PersonalFragment opens it, with its shown tab loaded. */
    private MyOrderActivity open(Intent intent) {
        ActivityController<MyOrderActivity> c = Robolectric.buildActivity(MyOrderActivity.class, intent).setup();
        opened.add(c);
        MyOrderActivity screen = c.get();
        // `open` waits only for the tab the pager shows, which is chosen by the Intent's "type"
        // extra.
        OrderFragment list = tab(screen, ((ViewPager) screen.findViewById(R.id.viewPager)).getCurrentItem());
        Shop.await("order list", () -> !list.getSwipeRefreshLayout().isRefreshing());
        return screen;
    }

    /**
     * Opens the screen directly with the given "type". For example, `open(1)` starts on tab 1.
     */
    private MyOrderActivity open(int type) {
        return open(new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra("type", type));
    }

    @Test
    public void meShortcutOpensTheUnpaidTabAndLeavingItRefreshesTheBadges() {
        MainActivity main = main();
        // One unpaid order (8) and one other order (1) give both badges a count of one.
        String unpaid = Orders.make(8, "1021");
        Orders.make(1, "1031");
        main.findViewById(R.id.foobar_tab4).performClick();
        Shop.await("me tab", () -> true);
        View badge = main.findViewById(R.id.unread_msg1);
        // The badge is hidden before the order screen has been opened and left.
        assertEquals(View.GONE, badge.getVisibility());

        main.findViewById(R.id.unpaid_ll).performClick();
        MyOrderActivity screen = open(shadowOf(main).getNextStartedActivity());
        // The unpaid shortcut must open the pager on tab 1, and that tab lists only the unpaid
        // order.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.viewPager)).getCurrentItem());
        OrderFragment list = tab(screen, 1);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(unpaid, list.getAdapter().getItem(0).getOrder_id());

        // Destroying the order screen returns the user to the home screen, which must then refresh
        // its badges to "1" each.
        opened.remove(opened.size() - 1).pause().stop().destroy();
        Shop.await("badges", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", ((TextView) badge).getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.unread_msg2)).getText().toString());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageOfTwenty() {
        main();
        for (int i = 0; i < 21; i++) Orders.make(1, "1031");
        OrderFragment list = tab(open(0), 0);
        // 21 orders make a first page of 20. Scrolling to the end must fetch the one order left,
        // giving 21.
        assertEquals(20, list.getAdapter().getItemCount());
        RecyclerView rv = list.getRecyclerView();
        rv.smoothScrollToPosition(20);
        Shop.await("page 2", () -> {
            // `Orders.run(100)` is called on every check so the load has a chance to proceed while
            // waiting.
            Orders.run(100);
            return list.getAdapter().getItemCount() == 21;
        });
    }

    @Test
    public void eachStateOffersItsButtons() {
        main();
        String unpaid = Orders.inState(1, "1021");
        String cod = Orders.make(1, "1031");
        String paid = Orders.inState(2, "1021");
        String shipped = Orders.inState(3, "1021");
        String received = Orders.inState(4, "1021");
        // This order is cancelled through the server call, so it shows as closed.
        String closed = Orders.inState(1, "1021");
        Orders.call("order.editOrder", "order_id", closed, "type", "cancel");
        String reviewed = Orders.inState(6, "1021");
        String[] refunds = new String[4];
        // Index 0 of `refunds` is unused. Refund 1 stays pending, refund 2 is decided with false,
        // and refund 3 with true, matching the "refunding", "refund failed" and "refund succeeded"
        // rows below.
        for (int r = 1; r <= 3; r++) {
            refunds[r] = Orders.inState(2, "1021");
            Orders.call("order.refundOrder", "order_id", refunds[r], "reason", "r", "money", "1");
            if (r > 1) Shop.server().decideRefund(refunds[r], r == 3);
        }
        // All rows are read from tab 0, the full list, so every state appears in one list.
        OrderFragment list = tab(open(0), 0);
        assertEquals("待付款 | 取消订单#1 | #2", offer(row(list, unpaid)));
        assertEquals("待发货 | 取消订单#1", offer(row(list, cod)));
        assertEquals("待发货 | 申请退款#3", offer(row(list, paid)));
        assertEquals("待收货 | 确认收货#4", offer(row(list, shipped)));
        assertEquals("交易完成 | 评价#6", offer(row(list, received)));
        assertEquals("交易关闭", offer(row(list, closed)));
        assertEquals("交易完成 | 追加评价#7", offer(row(list, reviewed)));
        assertEquals("退款中 | 取消退款#8", offer(row(list, refunds[1])));
        assertEquals("退款失败", offer(row(list, refunds[2])));
        assertEquals("退款成功 | 删除#5", offer(row(list, refunds[3])));
    }

    @Test
    public void cancelAFreshOrderClosesIt() {
        main();
        String id = Orders.make(1, "1031");
        OrderFragment list = tab(open(0), 0);
        row(list, id).findViewById(R.id.state).performClick();
        confirm();
        // A fresh order can be cancelled from the list after confirming. The row turns to closed
        // and the server stores trade_state "5".
        Shop.await("cancel", () -> offer(row(list, id)).equals("交易关闭"));
        assertEquals("5", field(id, "trade_state"));
    }

    @Test
    public void cancelIsRefusedMoreThan120MinutesAfterTheOrder() {
        main();
        String id = Orders.make(1, "1031");
        // Aged 121 minutes, past the 120-minute limit, the cancel is refused with that message and
        // trade_state stays "2".
        Shop.server().ageOrder(id, 121 * 60);
        OrderFragment list = tab(open(0), 0);
        row(list, id).findViewById(R.id.state).performClick();
        confirm();
        assertEquals("下单超过120分钟的订单不能取消", Shop.toast());
        assertEquals("2", field(id, "trade_state"));
    }

    @Test
    public void unpaidOrderCountsDownAndIsCancelledWhenTimeRunsOut() {
        main();
        String id = Orders.make(8, "1021");
        // Aging the order to 900 − 8 seconds leaves about 8 seconds on its pay countdown. That is
        // why the label is awaited to read 00:00 to 00:08.
        Shop.server().ageOrder(id, 900 - 8);
        OrderFragment list = tab(open(1), 1);
        TextView pay = row(list, id).findViewById(R.id.state2);
        Shop.await("countdown", () -> pay.getText().toString().matches("付款 00:0[0-8]"));
        // When the countdown runs out the list itself shows the order closed, and the server holds
        // trade_state "5".
        Shop.await("auto-cancel", () -> offer(row(list, id)).equals("交易关闭"));
        assertEquals("5", field(id, "trade_state"));
    }

    @Test
    public void confirmReceiptCompletesTheOrder() {
        main();
        String id = Orders.inState(3, "1021");
        OrderFragment list = tab(open(3), 3);
        row(list, id).findViewById(R.id.state).performClick();
        // Confirming receipt of a shipped order moves it to completed, trade_state "4".
        Shop.await("affirm", () -> offer(row(list, id)).startsWith("交易完成"));
        assertEquals("4", field(id, "trade_state"));
    }

    @Test
    public void withdrawingARefundRequestRestoresTheOrder() {
        main();
        String id = Orders.inState(2, "1021");
        Orders.call("order.refundOrder", "order_id", id, "reason", "r", "money", "1");
        OrderFragment list = tab(open(2), 2);
        row(list, id).findViewById(R.id.state).performClick();
        // Withdrawing a pending refund request brings back the paid state with its refund button
        // and resets refund_state to "0".
        Shop.await("withdraw", () -> offer(row(list, id)).equals("待发货 | 申请退款#3"));
        assertEquals("0", field(id, "refund_state"));
    }

    @Test
    public void aPaymentResultMarksOnlyTheRowWhosePayWasTappedAsPaid() {
        main();
        String older = Orders.make(8, "1021");
        String newer = Orders.make(8, "1031");
        OrderFragment list = tab(open(1), 1);
        TextView pay = row(list, newer).findViewById(R.id.state2);
        Shop.await("countdown", () -> pay.getText().toString().startsWith("付款"));
        // A payment result posted before any pay button was tapped must change no row.
        EventBus.getDefault().post(new WXPayResBean(0)); // no pay button tapped in this list
        assertEquals("待付款 | 取消订单#1 | #2", offer(row(list, newer)));

        // Tapping the older order's pay button marks it as the one a later payment result refers
        // to. The server payment is made directly rather than through a payment app.
        row(list, older).findViewById(R.id.state2).performClick();
        Orders.call("pay.pay", "order_id", older, "pay_type", "8");
        EventBus.getDefault().post(new WXPayResBean(0));
        assertEquals("待发货 | 申请退款#3", offer(row(list, older)));
        String now = pay.getText().toString();
        // The newer order's countdown must keep ticking, so only the tapped order was marked paid.
        Shop.await("a tick", () -> !pay.getText().toString().equals(now));
        assertEquals("2", field(older, "trade_state"));
        assertEquals("1", field(newer, "trade_state"));
    }

    @Test
    public void pullToRefreshShowsTheGoodsOfTheNewOrders() {
        main();
        String first = Orders.make(1, "1021", "1031");
        OrderFragment list = tab(open(0), 0);
        // The first order's row is laid out before the second order exists. The refresh must then
        // bring in and bind the newer order.
        row(list, first);
        String newer = Orders.make(1, "1011", "1012");
        list.onRefresh();
        Shop.await("refresh", () -> !list.getSwipeRefreshLayout().isRefreshing());
        RecyclerView goods = row(list, newer).findViewById(R.id.recyclerView);
        // The newer order's first goods line must show its own goods id, not one left over from
        // the first order's row.
        assertEquals("101", ((OrderItemAdapter) goods.getAdapter()).getItem(0).getGoods_id());
    }
}
