/*
 * Exercises the pay screen that a scanned code opens, reached either through the app's scan flow
 * or directly with a "CARDNO" extra. One user's collect code is scanned by another to transfer
 * cash, a merchant page URL on the test server gives a discounted payment, and the amount field is
 * checked against the balance and against a failed merchant lookup. Codes the screen does not
 * accept are refused with a result message. Balances and points are read back from the test server
 * after each payment.
 */
package com.comm.showlife.personal;

import static com.comm.showlife.Shop.decode;
import static com.comm.showlife.personal.MeTab.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;

import com.comm.showlife.R;
import com.comm.showlife.Shop;
import com.comm.showlife.app.home.ui.MainActivity;
import com.comm.showlife.app.personal.ui.CollectQrcodeActivity;
import com.comm.showlife.app.personal.ui.PayQrcodeActivity;
import com.comm.showlife.app.personal.ui.PayToActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** K26-K27: paying another user by their collect code, paying a merchant with the points discount. */
@RunWith(RobolectricTestRunner.class)
public class PayToActivityTest {

    /** The pay screen as the scan dispatcher opens it for a code it does not route elsewhere. */
    static PayToActivity payTo(String scanned) {
        // The scanned text is passed as the "CARDNO" extra, and setup() takes the activity through
        // create, start and resume before it is returned.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PayToActivity.class).putExtra("CARDNO", scanned);
        return Robolectric.buildActivity(PayToActivity.class, i).setup().get();
    }

    static String store(String id) {
        // A merchant pay page URL on the test server, with the store id as its only parameter.
        return Shop.server().baseUrl() + "/wechat/templates/league/pay.html?store_id=" + id;
    }

    @Test
    public void paysAnotherUserByScanningTheirCollectCode() throws Exception {
        MainActivity main = open("92345678");
        PayQrcodeActivity ben = tap(main.findViewById(R.id.paycode_layout), PayQrcodeActivity.class);
        Shop.await("codes", () -> ((ImageView) ben.findViewById(R.id.image_payqr)).getDrawable() != null);
        clickText(ben.getWindow().getDecorView(), R.string.collect_qrcode);
        // The payee's collect code is read back from its own QR image, so the payer scans exactly
        // what the payee's screen draws.
        String code = decode((ImageView) start(CollectQrcodeActivity.class).findViewById(R.id.image_collectqr));

        switchUser(main, "91234567");
        scan(main, code);
        PayToActivity pay = start(PayToActivity.class);
        assertEquals(pay.getString(R.string.pay_to_other), text(pay, R.id.pay_to_txt));
        Shop.await("payee", () -> text(pay, R.id.fo_username).equals("Ben Lim"));
        type(pay.getWindow().getDecorView(), R.id.fo_amount, "20");
        assertTrue(pay.findViewById(R.id.fo_done_btn).isEnabled());
        pay.findViewById(R.id.fo_done_btn).performClick();
        assertEquals("true: " + pay.getString(R.string.transfer_success), result());
        // Worked numbers: the payer starts at 500.00 and pays 20, leaving 480.00; the payee ends
        // at 70.00 after receiving the 20.
        assertEquals("70.00", user("92345678").get("balance").getAsString());
        assertEquals("480.00", user("91234567").get("balance").getAsString());
    }

    @Test
    public void paysAMerchantWithThePointsDiscount() {
        open("91234567");
        PayToActivity pay = payTo(store("101"));
        Shop.await("merchant", () -> text(pay, R.id.fo_username).startsWith("\u725b\u8f66\u6c34\u7f8e\u98df\u574a"));
        // The name line ends with the merchant's discount label and its rate, here 10%.
        assertTrue(text(pay, R.id.fo_username).endsWith(pay.getString(R.string.merchant_discount) + "10%)"));
        type(pay.getWindow().getDecorView(), R.id.fo_amount, "100");
        // With the 10% discount an amount of 100 costs 90.00 in cash, and the other 10.00 is
        // covered by points, as the tip line states.
        assertEquals(pay.getString(R.string.pay_amount, "90.00"), text(pay, R.id.fo_done_btn));
        assertTrue(text(pay, R.id.tip_info_txt).endsWith("\n10.00\u79ef\u5206\u53ef\u62b5\u503c"));
        pay.findViewById(R.id.fo_done_btn).performClick();
        assertEquals("true: " + pay.getString(R.string.consume), result());
        // 500.00 less the 90.00 paid is 410.00, and 200 points less the 10 used is 190.
        assertEquals("410.00", user("91234567").get("balance").getAsString());
        assertEquals("190", user("91234567").get("points").getAsString());
    }

    @Test
    public void amountMustStayBelowTheBalance() {
        open("92345678");
        PayToActivity pay = payTo(store("102"));
        Shop.await("merchant", () -> text(pay, R.id.fo_username).length() > 0);
        // Each of these amounts is refused with the less-balance tip; 50 and 60 are at or above
        // this payer's balance, which the transfer test puts at 50.00 (70.00 after receiving 20).
        for (String amount : new String[]{"50", "60", ".5"}) {
            type(pay.getWindow().getDecorView(), R.id.fo_amount, amount);
            assertFalse(amount, pay.findViewById(R.id.fo_done_btn).isEnabled());
            assertEquals(pay.getString(R.string.less_balance), text(pay, R.id.tip_info_txt));
        }
        // Just below the balance, the button turns on.
        type(pay.getWindow().getDecorView(), R.id.fo_amount, "49.99");
        assertTrue(pay.findViewById(R.id.fo_done_btn).isEnabled());
    }

    @Test
    public void amountAfterAFailedMerchantLookupLeavesTheButtonOff() {
        open("91234567");
        // Stopping the server before the screen starts makes the merchant lookup fail, so no
        // merchant is known to the screen.
        Shop.server().stop(); // the lookup gets no answer
        PayToActivity pay = payTo(store("101"));
        Shop.settle();
        type(pay.getWindow().getDecorView(), R.id.fo_amount, "10");
        // The button stays off even though 10 is well within the balance.
        assertFalse(pay.findViewById(R.id.fo_done_btn).isEnabled());
    }

    @Test
    public void unknownCodesAreRefused() {
        open("91234567");
        // A user's pay code is not a payee this screen accepts, so it reports an invalid payment
        // code and the activity finishes shortly after.
        PayToActivity invalid = payTo("SLPAY8000567810002");
        assertEquals("false: " + invalid.getString(R.string.invalid_payment_code), result());
        later(2);
        assertTrue(invalid.isFinishing());

        // Well-formed URLs for an unknown store id or an unknown card number both end with
        // not-found.
        payTo(store("999"));
        assertEquals("false: " + invalid.getString(R.string.not_found), result());
        payTo(Shop.server().baseUrl() + "/wechat/templates/cash_card/pay.html?card_no=RC0");
        assertEquals("false: " + invalid.getString(R.string.not_found), result());
    }
}
