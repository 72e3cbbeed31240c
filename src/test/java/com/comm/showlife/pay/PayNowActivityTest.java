/*
 * One Robolectric test of the PayNow screen, started directly with an intent carrying a QR payload
 * and an order id. It makes an unpaid pay_type 7 order through order.makeOrder and checks that the
 * QR image has a bitmap. It then clicks the paid button twice: while the order is unpaid the
 * screen stays open, and once pay.pay has settled the order it finishes with RESULT_OK.
 */
package com.comm.showlife.pay;

import static com.comm.showlife.Checkout.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.comm.showlife.Checkout;
import com.comm.showlife.R;
import com.comm.showlife.Shop;
import com.comm.showlife.app.home.ui.MainActivity;
import com.comm.showlife.app.pay.PayNowActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** PayNow (H11; no screen of the app starts it): the QR code, and the order query at the pay domain. */
@RunWith(RobolectricTestRunner.class)
public class PayNowActivityTest {

    @Test
    public void paidButtonAsksThePayDomainAndClosesOnlyOnceTheOrderIsPaid() throws Exception {
        MainActivity main = Checkout.main("91234567"); // the home feed names the pay domain
        String id = ((JSONObject) call("order.makeOrder", "sids", "{\"1021\":1}", "address_id", "1", "pay_type", "7",
                "order_source", "3")).getString("order_id");
        // The QR extra is "paynow:" followed by the order id, and ORDERID carries the same id.
        Intent intent = new Intent(main, PayNowActivity.class).putExtra("QRCODE", "paynow:" + id).putExtra("ORDERID", id);
        PayNowActivity payNow = Robolectric.buildActivity(PayNowActivity.class, intent).setup().get();
        assertNotNull(((BitmapDrawable) ((ImageView) payNow.findViewById(R.id.image_payqr)).getDrawable()).getBitmap());
        ViewGroup content = (ViewGroup) payNow.findViewById(R.id.paynow_layout).getParent();
        // The paid button is found by position, as the last child of paynow_layout's parent.
        View paid = content.getChildAt(content.getChildCount() - 1);

        paid.performClick();
        // The query has answered once its dialog is no longer showing.
        Shop.await("unpaid answer", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(payNow.isFinishing());

        // pay.pay with pay_type 8 settles the order at the server, so the next query finds it
        // paid.
        call("pay.pay", "order_id", id, "pay_type", "8");
        paid.performClick();
        Shop.await("paid answer", payNow::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(payNow).getResultCode());
    }
}
