/*
 * Tests the order detail screen reached from a list row or opened directly with an order id.
 * Before every test a home screen logs in as 91234567. Each screen's controller is stored in
 * `opened` and destroyed after the test, which stops any countdown still running. Tests create
 * orders on the test server and act on the detail's buttons. They then check the screen's state
 * summary from `Orders.offer`, the toasts, the started Intents and the stored order fields.
 */
package com.comm.showlife.order;

import static com.comm.showlife.order.Orders.confirm;
import static com.comm.showlife.order.Orders.field;
import static com.comm.showlife.order.Orders.row;
import static com.comm.showlife.order.Orders.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.comm.showlife.R;
import com.comm.showlife.Shop;
import com.comm.showlife.api.API;
import com.comm.showlife.app.goods.ui.GoodsDetailActivity;
import com.comm.showlife.app.home.ui.MainActivity;
import com.comm.showlife.app.order.ui.MyOrderActivity;
import com.comm.showlife.app.order.ui.OrderDetailActivity;
import com.comm.showlife.app.order.ui.OrderFragment;
import com.comm.showlife.app.order.ui.RefundActivity;
import com.comm.showlife.app.web.WebViewActivity;
import com.comm.showlife.bean.WXPayResBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The order detail screen (I3, its side of I2 and I4, I6, I7, I11, I12). */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {
    /**
     * Every controller from `login`, `detail` and the tests, destroyed in creation order by
     * `close`.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void login() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(c);
        Shop.login(c.get(), "91234567");
    }

    @After
    public void close() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    /** The detail screen started with this intent, once the order has been drawn. */
    private OrderDetailActivity detail(Intent intent) {
        ActivityController<OrderDetailActivity> c = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup();
        opened.add(c);
        TextView id = c.get().findViewById(R.id.orderId);
        // The detail is taken as drawn once its order id view shows any text.
        Shop.await("order detail", () -> id.getText().length() > 0);
        return c.get();
    }

    /** The detail as the all-orders list's first row opens it. */
    private OrderDetailActivity detail(String id) {
        // "position" 0 and "type" 0 match the first row of the all-orders tab, which is where a
        // direct open claims to come from.
        return detail(new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("order_id", id).putExtra("position", 0).putExtra("type", 0));
    }

    private static String offer(OrderDetailActivity screen) {
        // Reads the summary from the whole content view, so every state label and button on the
        // detail is included.
        return Orders.offer(screen.findViewById(android.R.id.content));
    }

    @Test
    public void rowOpensTheDetailAndItsCancelReachesTheListItCameFrom() {
        String id = Orders.make(8, "1021");
        ActivityController<MyOrderActivity> c = Robolectric.buildActivity(MyOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity.class).putExtra("type", 1)).setup();
        opened.add(c);
        OrderFragment list = tab(c.get(), 1);
        Shop.await("unpaid list", () -> list.getAdapter().getItemCount() == 1);
        row(list, id).performClick();
        Intent intent = shadowOf(c.get()).getNextStartedActivity();
        // The row must pass on the tab it came from, type 1. The later cancel can then update that
        // list.
        assertEquals(1, intent.getIntExtra("type", 0));

        OrderDetailActivity screen = detail(intent);
        assertEquals(id, ((TextView) screen.findViewById(R.id.orderId)).getText().toString());
        assertEquals("Alice Tan", ((TextView) screen.findViewById(R.id.name)).getText().toString());
        assertEquals("Singapore Singapore Downtown 10 Anson Road #10-01 079903",
                ((TextView) screen.findViewById(R.id.address)).getText().toString());
        // One item with a total of 11.50, matching the 11.50 refund amount used later in this
        // class.
        assertEquals("共1件商品 合计：￥11.50", ((TextView) screen.findViewById(R.id.price_all)).getText().toString());
        assertEquals("待付款 | 联系客服#0 | 取消订单#1 | #2", offer(screen));

        screen.findViewById(R.id.state2).performClick();
        confirm();
        // After the cancel the detail shows closed with a delete button. The list row left behind
        // shows closed without buttons.
        Shop.await("cancel", () -> offer(screen).equals("交易关闭 | 删除#5"));
        assertEquals("交易关闭", Orders.offer(row(list, id)));
        assertEquals("5", field(id, "trade_state"));
    }

    @Test
    public void cancelIsRefusedMoreThan120MinutesAfterTheOrder() {
        String id = Orders.make(1, "1031");
        Shop.server().ageOrder(id, 121 * 60);
        OrderDetailActivity screen = detail(id);
        // A paid cash order offers contact and cancel. Aged past 120 minutes, the cancel is
        // refused and trade_state stays "2".
        assertEquals("待发货 | 联系客服#0 | 取消订单#1", offer(screen));
        screen.findViewById(R.id.state2).performClick();
        confirm();
        assertEquals("下单超过120分钟的订单不能取消", Shop.toast());
        assertEquals("2", field(id, "trade_state"));
    }

    @Test
    public void payButtonCountsDownAndTheOrderShowsClosedAtTheEnd() {
        String id = Orders.make(8, "1021");
        Shop.server().ageOrder(id, 900 - 30);
        OrderDetailActivity screen = detail(id);
        TextView pay = screen.findViewById(R.id.state3);
        // The seconds left are read from the label. For example, "付款 00:27" gives 27, which must
        // lie in 1 to 30 since the order was aged to 30 s before its limit.
        int left = Integer.parseInt(pay.getText().toString().replaceAll("付款 00:", ""));
        assertTrue("left " + left, left > 0 && left <= 30);
        Orders.run(1000);
        // One second later the label shows one less, zero-padded. For example, 27 turns into "付款
        // 00:26".
        assertEquals(String.format("付款 00:%02d", left - 1), pay.getText().toString());
        // Running the full remaining time ends the countdown. The button is disabled with a
        // timeout label and the order shows closed.
        Orders.run(left * 1000L);
        assertEquals("已超时", pay.getText().toString());
        assertFalse(pay.isEnabled());
        assertEquals("交易关闭 | 删除#5", offer(screen));
    }

    @Test
    public void aPaymentResultShowsTheOrderPaidAndStopsTheCountdown() {
        String id = Orders.make(8, "1021");
        Shop.server().ageOrder(id, 900 - 5);
        OrderDetailActivity screen = detail(id);
        Orders.call("pay.pay", "order_id", id, "pay_type", "8");
        EventBus.getDefault().post(new WXPayResBean(0));
        assertEquals("待发货 | 联系客服#0 | 申请退款#3", offer(screen));
        // 6 seconds runs past the 5 seconds that were left. An unchanged summary shows the
        // countdown stopped and did not close the paid order.
        Orders.run(6000);
        assertEquals("待发货 | 联系客服#0 | 申请退款#3", offer(screen));
        assertEquals("2", field(id, "trade_state"));
    }

    @Test
    public void refundWithAnAmountThatIsNoNumberSendsNothing() {
        String id = Orders.inState(2, "1021");
        RefundActivity refund = Robolectric.buildActivity(RefundActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                RefundActivity.class).putExtra("order_id", id).putExtra("money", "11.50")).setup().get();
        for (int f : new int[]{R.id.reason, R.id.describe}) ((EditText) refund.findViewById(f)).setText("bad");
        ((EditText) refund.findViewById(R.id.sum)).setText(".");
        refund.findViewById(R.id.ok).performClick();
        assertEquals("0", field(id, "refund_state"));
    }

    @Test
    public void deleteIsRefusedWithAMessage() {
        String id = Orders.make(8, "1021");
        Orders.call("order.editOrder", "order_id", id, "type", "cancel");
        OrderDetailActivity screen = detail(id);
        screen.findViewById(R.id.state).performClick();
        // The delete button on a closed order only shows a message, and trade_state stays "5".
        assertEquals("不支持删除订单!", Shop.toast());
        assertEquals("5", field(id, "trade_state"));
    }

    @Test
    public void refundOfAPaidOrderOnlyShowsTheHint() {
        String id = Orders.inState(2, "1021");
        OrderDetailActivity screen = detail(id);
        assertEquals("待发货 | 联系客服#0 | 申请退款#3", offer(screen));
        screen.findViewById(R.id.state2).performClick();
        // A paid order's refund button only shows a hint, and refund_state stays "0".
        assertEquals("请联系客服办理退款", Shop.toast());
        assertEquals("0", field(id, "refund_state"));
    }

    @Test
    public void contactOpensTheCustomerServicePage() {
        OrderDetailActivity screen = detail(Orders.inState(3, "1021"));
        screen.findViewById(R.id.state).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals("在线客服", intent.getStringExtra("title"));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The contact page must load the support page under the app's API domain.
        assertEquals(API.Domain + "/wechat/templates/support.html",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void orderLineOpensItsGoodsExceptOnSpecialOrders() {
        OrderDetailActivity screen = detail(Orders.make(1, "1031", "1021"));
        RecyclerView lines = screen.findViewById(R.id.recyclerView);
        // Position 1 is the second goods line. Its click must open the goods detail for id "102".
        lines.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("102", intent.getStringExtra("id"));

        // On the special order no goods line starts any activity.
        String ticket = Orders.special(Orders.TICKET);
        OrderDetailActivity special = detail(ticket);
        ((RecyclerView) special.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertNull(shadowOf(special).getNextStartedActivity());
    }
}
