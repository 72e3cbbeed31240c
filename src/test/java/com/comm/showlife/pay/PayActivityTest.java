/*
 * Robolectric tests of the pay screen, each starting from a logged-in user and a cart given as
 * item id and quantity pairs. A click can end in a result screen (UploadingDialog) read through
 * its STATUS and RESULT extras, a web page, a confirmation dialog or the WeChat handoff. orders()
 * then shows what the server stored: pay_type names the method, and trade_state is 2 after cash on
 * delivery or wallet payment and 1 where payment is still open. Some tests overwrite static
 * settings on API and App, and asBuilt puts them back after each test.
 */
package com.comm.showlife.pay;

import static com.comm.showlife.Checkout.call;
import static com.comm.showlife.Checkout.dialog;
import static com.comm.showlife.Checkout.later;
import static com.comm.showlife.Checkout.next;
import static com.comm.showlife.Checkout.orders;
import static com.comm.showlife.Checkout.started;
import static com.comm.showlife.Checkout.text;
import static com.comm.showlife.Shop.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;

import com.comm.showlife.App;
import com.comm.showlife.Checkout;
import com.comm.showlife.R;
import com.comm.showlife.Shop;
import com.comm.showlife.api.API;
import com.comm.showlife.app.home.ui.MainActivity;
import com.comm.showlife.app.order.ui.MyOrderActivity;
import com.comm.showlife.app.pay.PayActivity;
import com.comm.showlife.app.web.H5PayWebview;
import com.comm.showlife.utils.UploadingDialog;
import com.comm.showlife.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The pay screen (H1-H7, H12): every method, the wallet rule, the method gates, the result screens. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    /**
     * Captured when the class loads, before any test overwrites them, so asBuilt can restore the
     * values the app was built with.
     */
    private static final String CUMS_KEY = App.CUMS_DEVELOPERKEY;
    private static final String ALI_PRE_ORDER = API.CUMS_API_CreateAliPreOrder;
    /**
     * The screen under test; click and result act on whatever this field holds, so every test must
     * assign it.
     */
    private PayActivity pay;

    @After
    public void asBuilt() {
        API.isDebug = true;
        App.CUMS_DEVELOPERKEY = CUMS_KEY;
        API.CUMS_API_CreateAliPreOrder = ALI_PRE_ORDER;
    }

    /**
     * Also stores the screen in the field, because click and result read the field rather than a
     * parameter.
     */
    private PayActivity pay(String phone, Object... sidQty) {
        pay = Checkout.pay(Checkout.main(phone), sidQty);
        return pay;
    }

    private void click(int id) {
        pay.findViewById(id).performClick();
    }

    /** The result screen the pay screen opened: its text, after asserting success or failure. */
    private String result(boolean success) {
        Intent shown = started(pay, UploadingDialog.class);
        // The default is !success, so a result screen without a STATUS extra fails the check
        // whichever outcome is expected.
        assertEquals(success, shown.getBooleanExtra("STATUS", !success));
        return shown.getStringExtra("RESULT");
    }

    private JSONObject lastOrder() throws Exception {
        // Takes the first entry of the server's order list as the order the test just made.
        return orders().getJSONObject(0);
    }

    @Test
    public void cashOnDeliveryMakesTheOrderThenSuccessAndTheOrderList() throws Exception {
        pay("91234567", "1021", 1);
        // One of item 1021 is shown as 11.50 through the price format string.
        assertEquals(pay.getString(R.string.price, "11.50"), text(pay, R.id.price));
        click(R.id.pay_delivery);
        Intent shown = started(pay, UploadingDialog.class);
        assertTrue(shown.getBooleanExtra("STATUS", false));
        // The result screen is built from the very intent the pay screen started, so its text and
        // animation can be checked.
        UploadingDialog done = Robolectric.buildActivity(UploadingDialog.class, shown).setup().get();
        assertEquals(pay.getString(R.string.good_finished), done.show_txt.getText().toString());
        // Once the animation has loaded, 2000 ms of scheduler time pass; the next activity started
        // is then the order list, and the pay screen is finishing.
        Shop.await("done.json", () -> done.uploading_lottie.getComposition() != null);
        later(2000);
        Robolectric.buildActivity(MyOrderActivity.class, next(pay, MyOrderActivity.class)).setup();
        assertTrue(pay.isFinishing());
        JSONObject order = lastOrder();
        // pay_type 1 for cash on delivery, stored at the cart total 11.50.
        assertEquals(1, order.getInt("pay_type"));
        assertEquals(2, order.getInt("trade_state"));
        assertEquals("11.50", order.getString("singapore_money"));
    }

    @Test
    public void walletPaysTheOrderFromTheBalance() throws Exception {
        pay("91234567", "1021", 1);
        // The balance loads asynchronously; the wallet button is pressed only after it has
        // arrived.
        Checkout.awaitBalance(pay);
        assertTrue(text(pay, R.id.pay_vipbalance).endsWith("500.00"));
        click(R.id.pay_cash_card);
        assertEquals(pay.getString(R.string.good_finished), result(true));
        JSONObject order = lastOrder();
        // pay_type 8 for the wallet; 500.00 minus 11.50 leaves 488.50 on the card.
        assertEquals(8, order.getInt("pay_type"));
        assertEquals(2, order.getInt("trade_state"));
        assertEquals("488.50", ((JSONObject) call("my.getCardInfo")).getString("amount"));
    }

    @Test
    public void walletNeedsNineTenthsOfThePriceAndTheShopTheRest() throws Exception {
        MainActivity main = Checkout.main("92345678"); // balance 50.00
        pay = Checkout.pay(main, "1011", 1, "1021", 5); // 52.40: 47.16 is within the balance, the shop refuses
        Checkout.awaitBalance(pay);
        // The app's own check passes because 0.9 × 52.40 = 47.16 ≤ 50.00, so an order is made and
        // it is the server that refuses, leaving it at trade_state 1.
        click(R.id.pay_cash_card);
        Shop.await("the shop's refusal", () -> "余额不足".equals(toast()));
        assertEquals(1, lastOrder().getInt("trade_state"));

        pay = Checkout.pay(main, "1012", 2); // 76.00: 68.40 is over the balance
        Checkout.awaitBalance(pay);
        click(R.id.pay_cash_card);
        // The app stops before making an order, so the count stays at 1 and the balance at 50.00.
        assertEquals(pay.getString(R.string.less_balance), result(false));
        assertEquals(1, orders().length());
        assertEquals("50.00", ((JSONObject) call("my.getCardInfo")).getString("amount"));
    }

    @Test
    public void outsideDebugTheShopsMethodListGatesEachButton() throws Exception {
        pay("91234567", "1021", 1);
        // Debug is turned off only after the screen has opened, so the click is gated by the
        // shop's method list; asBuilt turns it back on.
        API.isDebug = false;
        click(R.id.pay_visa_card); // the seed turns VISA off
        // The failure text is the message held at index 5 of App.GlobalPayType, and no order is
        // made.
        assertEquals(App.GlobalPayType.get(5).getMessage(), result(false));
        assertEquals(0, orders().length());
        click(R.id.pay_delivery);
        assertEquals(pay.getString(R.string.good_finished), result(true));
        assertEquals(1, orders().length());
    }

    @Test
    public void eNetsVisaAndMasterCardOnlyMakeTheOrder() throws Exception {
        pay("91234567", "1021", 1);
        // Each of the three buttons only makes an order, so the loop waits for the count to reach
        // i + 1 before the next click.
        int[] buttons = {R.id.enets_Pay, R.id.pay_visa_card, R.id.pay_master_card};
        for (int i = 0; i < buttons.length; i++) {
            click(buttons[i]);
            int made = i + 1;
            Shop.await("order " + made, () -> orders().length() == made);
        }
        JSONArray orders = orders();
        for (int i = 0; i < 3; i++) {
            // In the order of the buttons array, pay_type is 11, 9 and 7, and every order stays at
            // trade_state 1.
            assertEquals(new int[]{11, 9, 7}[i], orders.getJSONObject(i).getInt("pay_type"));
            assertEquals(1, orders.getJSONObject(i).getInt("trade_state"));
        }
        // No activity follows the orders and the pay screen stays open.
        assertNull(next(pay, null));
        assertFalse(pay.isFinishing());
    }

    @Test
    public void weChatAndUnionPayGoThroughChinaumsStayUnpaidThenWeChatPaysDirectly() throws Exception {
        pay("91234567", "1021", 1);
        click(R.id.pay_wechat); // WeChat is not installed
        assertEquals(pay.getString(R.string.bind_wechat_faile), result(false));
        // The failure is reported before any order is made.
        assertEquals(0, orders().length());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature("0123")}; // not WeChat's: the SDK sends nothing
        // Installing a package named com.tencent.mm is what lets the next click get past the
        // install check.
        shadowOf(pay.getPackageManager()).installPackage(weChat);
        click(R.id.pay_wechat); // order, Chinaums token and pre-order, the UnifyPay plugin answers unpaid
        ((AlertDialog) dialog(pay.getString(R.string.ispaysuccess))).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(pay.getString(R.string.pay_failed), result(false));
        // pay_type 3 for WeChat through Chinaums, still unpaid.
        assertEquals(3, lastOrder().getInt("pay_type"));
        assertEquals(1, lastOrder().getInt("trade_state"));

        click(R.id.pay_unionPay); // a new order, a Union Pay pre-order on the Union Pay channel
        dialog(pay.getString(R.string.ispaysuccess));
        // The last line logged under the UnifyPayPlugin tag shows the channel the Union Pay
        // request went out on.
        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("UnifyPayPlugin");
        assertTrue(sent.get(sent.size() - 1).msg.startsWith("pay channel 03 "));
        // pay_type 6 for Union Pay; together with the WeChat order there are now two.
        assertEquals(6, lastOrder().getInt("pay_type"));
        assertEquals(2, orders().length());

        click(R.id.pay_wechat); // the order of this screen exists: WeChat pay signed by the shop
        // Handing the payment to WeChat finishes the pay screen.
        Shop.await("handed to WeChat", pay::isFinishing);
        WXPayEntryActivity answer = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp cancelled = new PayResp();
        cancelled.errCode = -2;
        // errCode -2 is the WeChat SDK's user-cancel code; the entry screen answers with the
        // pay_cancel dialog and finishes, and that order stays at trade_state 1.
        answer.onResp(cancelled);
        dialog(pay.getString(R.string.pay_cancel));
        assertTrue(answer.isFinishing());
        assertEquals(1, orders().getJSONObject(1).getInt("trade_state"));
    }

    @Test
    public void alipayOpensTheQrPageOfItsPreOrder() throws Exception {
        pay("91234567", "1021", 1);
        click(R.id.pay_alipay);
        Intent page = started(pay, H5PayWebview.class);
        String id = lastOrder().getString("order_id");
        // The page URL is the server's base URL, the /cums/qr/ path, the fixed 31NV part and the
        // order id.
        assertEquals(Shop.server().baseUrl() + "/cums/qr/31NV" + id, page.getStringExtra("URL"));
        H5PayWebview web = Robolectric.buildActivity(H5PayWebview.class, page).setup().get();
        // The web view loads exactly the URL it was handed.
        assertEquals(page.getStringExtra("URL"), shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        // After the page is opened, the pay screen asks whether payment succeeded.
        dialog(pay.getString(R.string.ispaysuccess));
        assertEquals(5, lastOrder().getInt("pay_type"));
        click(R.id.pay_alipay); // again: a new pre-order of the same order
        // A second click reuses the existing order: the same URL, and still one order.
        assertEquals(page.getStringExtra("URL"), started(pay, H5PayWebview.class).getStringExtra("URL"));
        assertEquals(1, orders().length());
    }

    @Test
    public void aPreOrderThatFailsAfterANewTokenEndsInFailure() throws Exception {
        pay("91234567", "1021", 1);
        API.CUMS_API_CreateAliPreOrder = Shop.server().baseUrl() + "/no-pre-order"; // answers 404
        click(R.id.pay_alipay);
        // The failed pre-order ends in pay_failed, and the order made before it stays at
        // trade_state 1.
        assertEquals(pay.getString(R.string.pay_failed), result(false));
        assertEquals(1, lastOrder().getInt("trade_state"));
    }

    @Test
    public void chinaumsRefusesAWrongSignature() throws Exception {
        pay("91234567", "1021", 1);
        // With a developer key Chinaums does not accept, its answer "signature invalid" becomes
        // the result text, and the order stays unpaid.
        App.CUMS_DEVELOPERKEY = "not the key";
        click(R.id.pay_alipay);
        assertEquals("signature invalid", result(false));
        assertEquals(1, lastOrder().getInt("trade_state"));
    }

    /** H12: the phone-recharge page's pick (type 1) on the pay screen, paid by cash card as a one-line order. */
    @Test
    public void rechargePagesPickIsPaidByCashCard() throws Exception {
        Checkout.main("91234567");
        // The recharge page passes item R20 at 20.00 for phone 81234567 with type 1.
        pay = Checkout.buy("/wechat/templates/index/phone_recharges.html", "R20", "话费充值 20.00", "20.00", "81234567", "1", "");
        // Cash on delivery and the group button are hidden for this pick.
        assertEquals(View.GONE, pay.findViewById(R.id.pay_delivery).getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.group_Pay).getVisibility());
        Checkout.awaitBalance(pay);
        click(R.id.pay_cash_card);
        assertEquals(pay.getString(R.string.good_finished), result(true));
        JSONObject order = lastOrder();
        assertEquals(2, order.getInt("trade_state"));
        assertEquals("20.00", order.getString("singapore_money"));
        assertEquals("81234567", order.getString("phone"));
        assertEquals("155334c1-fc90-4d49-b899-7b806eb320fe", order.getString("buyer_remark")); // type 1
        // 500.00 minus 20.00 leaves 480.00 on the card.
        assertEquals("480.00", ((JSONObject) call("my.getCardInfo")).getString("amount"));
        // The suborder keeps the item name the page passed in.
        assertEquals("话费充值 20.00", ((JSONArray) call("order.getSuborder", "order_id", order.getString("order_id")))
                .getJSONObject(0).getString("suppositional_name"));
    }

    @Test
    public void typesFiveAndSixHideAlipayAndTheCashCard() {
        Checkout.main("91234567");
        int[] hidden = {R.id.pay_alipay, R.id.pay_cash_card};
        // With i = 0 the type is 5, so Alipay is hidden and the cash card shows; with i = 1 the
        // type is 6 and the two swap.
        for (int i = 0; i < 2; i++) {
            pay = Checkout.buy("/wechat/templates/index/vipredpackage.html", "9001", "Card", "20.00", "91234567", String.valueOf(5 + i), "alice");
            assertEquals(View.GONE, pay.findViewById(hidden[i]).getVisibility());
            assertEquals(View.VISIBLE, pay.findViewById(hidden[1 - i]).getVisibility());
        }
    }
}
