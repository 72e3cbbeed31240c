/*
 * Robolectric tests of checkout through a headman the user is already bound to. withHeadman logs
 * in and binds headman 98765432. headmanPay types a remark in the order preview and presses OK to
 * reach the headman pay screen. The tests press self pickup or home delivery, then read the result
 * screen and the first stored order. Home delivery is checked against the minimum in
 * App.GlobalHeadmanInfo, including when that global is cleared.
 */
package com.comm.showlife.pay;

import static com.comm.showlife.Checkout.call;
import static com.comm.showlife.Checkout.open;
import static com.comm.showlife.Checkout.orders;
import static com.comm.showlife.Checkout.preview;
import static com.comm.showlife.Checkout.started;
import static com.comm.showlife.Checkout.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.comm.showlife.App;
import com.comm.showlife.Checkout;
import com.comm.showlife.R;
import com.comm.showlife.app.home.ui.MainActivity;
import com.comm.showlife.app.order.ui.OrderPreviewActivity;
import com.comm.showlife.app.pay.HeadmanPayActivity;
import com.comm.showlife.utils.UploadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Checkout with the user's own headman (H9): self pickup, or home delivery above the headman's minimum. */
@RunWith(RobolectricTestRunner.class)
public class HeadmanPayActivityTest {

    /**
     * sidQty alternates item id and quantity; the typed remark ends up in the order's buyer_remark
     * after the headman marker.
     */
    private static HeadmanPayActivity headmanPay(MainActivity main, String remark, Object... sidQty) {
        OrderPreviewActivity preview = preview(main, sidQty);
        ((EditText) preview.findViewById(R.id.remark_et)).setText(remark);
        preview.findViewById(R.id.ok).performClick();
        return open(preview, HeadmanPayActivity.class);
    }

    /**
     * Binds headman 98765432 to the user just logged in; later orders from this user carry that
     * number in their remark.
     */
    private static MainActivity withHeadman() {
        MainActivity main = Checkout.main("91234567");
        call("user.setGroupbuyRef", "headman_phone", "98765432");
        return main;
    }

    @Test
    public void theBoundHeadmanTakesTheOrderForSelfPickup() throws Exception {
        HeadmanPayActivity pay = headmanPay(withHeadman(), "after 6pm", "1021", 1);
        // The pay screen is started with the bound headman's phone and name as extras.
        assertEquals("98765432", pay.getIntent().getStringExtra("hm_phone"));
        assertEquals("王团长", pay.getIntent().getStringExtra("hm_name"));
        // The pickup time shown is read from the global headman info, so the screen and the global
        // must agree.
        assertEquals(App.GlobalHeadmanInfo.getDdzt_estimated_time(), text(pay, R.id.self_lifting_txt));
        pay.findViewById(R.id.self_lifting_layout).performClick();
        assertTrue(started(pay, UploadingDialog.class).getBooleanExtra("STATUS", false));
        // The remark is the bracketed headman marker followed by the typed text, and trade_state
        // is 2, as for cash on delivery in the pay screen tests.
        assertEquals("[团98765432]after 6pm", orders().getJSONObject(0).getString("buyer_remark"));
        assertEquals(2, orders().getJSONObject(0).getInt("trade_state"));
    }

    @Test
    public void homeDeliveryNeedsTheHeadmansMinimum() throws Exception {
        MainActivity main = withHeadman();
        HeadmanPayActivity pay = headmanPay(main, "", "1021", 1); // 11.50 under the minimum of 30
        pay.findViewById(R.id.home_delivery_layout).performClick();
        // The refusal reaches the result screen as the n_fare text formatted with the minimum 30,
        // and no order is made.
        Intent refused = started(pay, UploadingDialog.class);
        assertEquals(pay.getString(R.string.n_fare, "30"), refused.getStringExtra("RESULT"));
        assertEquals(0, orders().length());

        // The refused attempt made no order, so the order placed here is the one at index 0.
        pay = headmanPay(main, "", "1011", 2); // with the 1021 still in the cart: 46.30
        pay.findViewById(R.id.home_delivery_layout).performClick();
        assertTrue(started(pay, UploadingDialog.class).getBooleanExtra("STATUS", false));
        // With an empty remark, only the marker and the home-delivery suffix remain.
        assertEquals("[团98765432]家", orders().getJSONObject(0).getString("buyer_remark"));
    }

    @Test
    public void homeDeliveryWithNoKnownMinimumPlacesTheOrder() throws Exception {
        HeadmanPayActivity pay = headmanPay(withHeadman(), "", "1021", 1);
        // The global is cleared after the screen opened, so no minimum is known at click time; the
        // test expects the order to be placed anyway.
        App.GlobalHeadmanInfo = null;
        pay.findViewById(R.id.home_delivery_layout).performClick();
        assertTrue(started(pay, UploadingDialog.class).getBooleanExtra("STATUS", false));
        assertEquals("[团98765432]家", orders().getJSONObject(0).getString("buyer_remark"));
    }
}
