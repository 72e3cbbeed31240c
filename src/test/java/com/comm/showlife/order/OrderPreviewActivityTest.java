/*
 * Tests the order preview that Checkout.preview builds for a user and pairs of goods and
 * quantities. Each test first reads the shown goods sum, postage or tax, address and coupon count.
 * It may then go through the address or coupon picker, whose result comes back through
 * Checkout.back. On submit, the intent started for PayActivity carries the price, goods, address,
 * postcode, remark and coupon the payment uses.
 */
package com.comm.showlife.order;

import static com.comm.showlife.Checkout.back;
import static com.comm.showlife.Checkout.call;
import static com.comm.showlife.Checkout.next;
import static com.comm.showlife.Checkout.open;
import static com.comm.showlife.Checkout.text;
import static com.comm.showlife.Shop.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.comm.showlife.App;
import com.comm.showlife.Checkout;
import com.comm.showlife.R;
import com.comm.showlife.Shop;
import com.comm.showlife.app.home.ui.MainActivity;
import com.comm.showlife.app.order.ui.OrderPreviewActivity;
import com.comm.showlife.app.pay.PayActivity;
import com.comm.showlife.app.personal.ui.AddressActivity;
import com.comm.showlife.app.personal.ui.CouponActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The order preview (G1-G4): goods, address, totals and tax, address and coupon pickers, submit. */
@RunWith(RobolectricTestRunner.class)
public class OrderPreviewActivityTest {
    /**
     * Set by each test before label() or selectAll() is used.
     */
    private OrderPreviewActivity preview;

    /**
     * Formats one of the preview's string resources with the given arguments, so expected texts
     * follow the app's own wording.
     */
    private String label(int format, Object... args) {
        return preview.getString(format, args);
    }

    private View selectAll() {
        View list = preview.findViewById(R.id.recyclerView);
        ViewGroup parent = (ViewGroup) list.getParent();
        // The select-all control is found as the sibling laid out right after the goods list; a
        // layout change that moves it would break these lookups.
        return parent.getChildAt(parent.indexOfChild(list) + 1);
    }

    @Test
    public void previewShowsGoodsAddressTotalsAndThePreviewsTax() {
        preview = Checkout.preview("91234567", "1011", 1, "1021", 2); // 19.90 + 13.00, postage 5.00 under 50
        assertEquals("Alice Tan", text(preview, R.id.name));
        assertEquals("10 Anson Road #10-01", text(preview, R.id.address));
        // 19.90 for 1011 plus 2 × 6.50 for 1021 gives 32.90; below 50 the 5.00 postage is added,
        // giving 37.90.
        assertEquals(label(R.string.price_all, "32.90"), text(preview, R.id.price_all));
        assertEquals(label(R.string.price_totle, "37.90"), text(preview, R.id.price_total));
        // Postage shows with one decimal, as 5.0, unlike the two-decimal sums.
        assertEquals(label(R.string.fare, "5.0"), text(preview, R.id.tax));
        // The coupon taking 5 off from 30 is counted because 32.90 is at least 30.
        assertEquals(label(R.string.coupon_num, "1"), text(preview, R.id.coupon_num)); // 30 off 5 only
        assertEquals(App.DeliveryTime, text(preview, R.id.delivery_time));

        selectAll().performClick();
        preview.findViewById(R.id.ok).performClick();
        // With every goods line deselected, submitting is refused with this toast.
        assertEquals(preview.getString(R.string.order_good_un_select), toast());
        selectAll().performClick();
        // Reselecting every line switches the row to tax: 7 % of 32.90 is 2.303, shown rounded to
        // 2.30.
        assertEquals(label(R.string.price_tax, "7", "2.30"), text(preview, R.id.tax)); // 7 % of 32.90
    }

    @Test
    public void addressPickerReturnsTheChosenAddressForThePayment() throws Exception {
        MainActivity main = Checkout.main("91234567");
        // Saves a second, non-default address for the same user; the payment intent must carry the
        // id returned here.
        String id = ((JSONObject) call("my.saveAddress", "consignee", "Bob Tan", "phone", "91112222", "detail",
                "Blk 510 Tampines Central 1", "postcode", "529510", "is_default", "0")).getString("id");
        preview = Checkout.preview(main, "1021", 1);
        preview.findViewById(R.id.address_rl).performClick();
        AddressActivity picker = open(preview, AddressActivity.class);
        Shop.await("addresses", () -> picker.getAdapter().getItemCount() == 2);
        // Row 1 is Bob's address, as the name checked after returning shows.
        Checkout.row(picker.getRecyclerView(), 1).performClick();
        back(picker, preview);
        assertEquals("Bob Tan", text(preview, R.id.name));
        // Bob's address was saved with is_default 0, so the default badge is hidden.
        assertEquals(View.GONE, preview.findViewById(R.id.addr_default).getVisibility());

        preview.findViewById(R.id.ok).performClick();
        Intent pay = next(preview, PayActivity.class);
        assertEquals(id, pay.getStringExtra("addressId"));
        assertEquals("529510", pay.getStringExtra("postCode"));
    }

    @Test
    public void withoutAddressTheSubmitAsksForOneAndTheAddFormReturnsIt() {
        preview = Checkout.preview("93456789", "1021", 1);
        // This user has no saved address, so the address row is hidden and the add row is used
        // instead.
        assertEquals(View.GONE, preview.findViewById(R.id.address_rl).getVisibility());
        preview.findViewById(R.id.ok).performClick();
        assertEquals(preview.getString(R.string.order_addr_un_select), toast());

        preview.findViewById(R.id.address_add_rl).performClick();
        AddressActivity picker = open(preview, AddressActivity.class);
        // Opened from the add row, the address screen shows its add form at once, as the latest
        // dialog.
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        int[] fields = {R.id.consignee, R.id.phone, R.id.detail, R.id.postcode};
        String[] values = {"Carol Ng", "93456789", "7 Wallich St", "078884"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) form.findViewById(fields[i])).setText(values[i]);
        }
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Saving the form finishes the address screen with the new address as its result.
        Shop.await("new address back", picker::isFinishing);
        back(picker, preview);
        assertEquals("Carol Ng", text(preview, R.id.name));
        assertEquals(View.VISIBLE, preview.findViewById(R.id.address_rl).getVisibility());
        preview.findViewById(R.id.ok).performClick();
        assertEquals("078884", next(preview, PayActivity.class).getStringExtra("postCode"));
    }

    @Test
    public void aQualifyingCouponIsPickedAndTakenOffThePrice() {
        preview = Checkout.preview("91234567", "1011", 2, "1021", 2); // 52.80, no postage
        assertEquals(label(R.string.coupon_num, "1"), text(preview, R.id.coupon_num)); // not the 100 one
        preview.findViewById(R.id.coupon_rl).performClick();
        CouponActivity coupons = open(preview, CouponActivity.class);
        // One coupon is listed: 52.80 qualifies for the coupon needing 30 but not for the one
        // needing 100.
        assertEquals(1, coupons.getAdapter().getItemCount());
        Checkout.row(coupons.getRecyclerView(), 0).findViewById(R.id.ll).performClick();
        back(coupons, preview);
        // 52.80 less the 5 coupon gives 47.80; no postage is added because the sum is not under
        // 50.
        assertEquals(label(R.string.price_totle, "47.80"), text(preview, R.id.price_total));
        assertEquals(label(R.string.coupon_used, label(R.string.coupon_tip2, "30", "5")), text(preview, R.id.coupon_used));

        preview.findViewById(R.id.ok).performClick();
        Intent pay = next(preview, PayActivity.class);
        // The coupon id c1 and the discounted price are passed on to the payment.
        assertEquals("c1", pay.getStringExtra("couponId"));
        assertEquals("47.80", pay.getStringExtra("price"));
    }

    @Test
    public void selectAllKeepsAStillQualifyingCouponOffThePrice() {
        preview = Checkout.preview("91234567", "1011", 2, "1021", 2); // 52.80, no postage
        // Select-all first clears every line; the two radios then reselect both lines one at a
        // time.
        selectAll().performClick();
        RecyclerView goods = preview.findViewById(R.id.recyclerView);
        for (int i = 0; i < 2; i++) Checkout.row(goods, i).findViewById(R.id.radio).performClick();
        preview.findViewById(R.id.coupon_rl).performClick();
        CouponActivity coupons = open(preview, CouponActivity.class);
        Checkout.row(coupons.getRecyclerView(), 0).findViewById(R.id.ll).performClick();
        back(coupons, preview);
        // Clicking select-all again must not drop the coupon, since the same goods and the same
        // 52.80 remain selected.
        selectAll().performClick(); // the same goods: the coupon still qualifies
        assertEquals(label(R.string.price_totle, "47.80"), text(preview, R.id.price_total));
        preview.findViewById(R.id.ok).performClick();
        Intent pay = next(preview, PayActivity.class);
        assertEquals("c1", pay.getStringExtra("couponId"));
        assertEquals("47.80", pay.getStringExtra("price"));
    }

    @Test
    public void submitHandsTheOrderAndRemarkToThePaymentScreen() {
        preview = Checkout.preview("91234567", "1021", 1);
        ((EditText) preview.findViewById(R.id.remark_et)).setText(" leave at the door ");
        preview.findViewById(R.id.ok).performClick();
        Intent pay = next(preview, PayActivity.class);
        // 6.50 for one 1021 plus 5.00 postage, since the sum stays under 50.
        assertEquals("11.50", pay.getStringExtra("price"));
        // Goods are passed as a JSON map from goods id to quantity.
        assertEquals("{\"1021\":1}", pay.getStringExtra("sids"));
        // Address 1, with postcode 079903, is this user's default address, used when none is
        // picked.
        assertEquals("1", pay.getStringExtra("addressId"));
        assertEquals("079903", pay.getStringExtra("postCode"));
        assertEquals("leave at the door", pay.getStringExtra("remark"));
        // No coupon was picked, so no coupon extra is sent.
        assertNull(pay.getStringExtra("couponId"));
        // The preview closes itself once the payment screen is started.
        assertTrue(preview.isFinishing());
    }
}
