/*
 * Opens the pay-code screen from the Me tab for a logged-in user and decodes the images it draws.
 * The pay code is expected as one card string in both the QR and the barcode. The collect-code
 * screen reached from it carries its code in the "qrcode" extra and draws a QR of the pay page URL
 * for that card number.
 */
package com.comm.showlife.personal;

import static com.comm.showlife.Shop.decode;
import static com.comm.showlife.personal.MeTab.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.comm.showlife.R;
import com.comm.showlife.Shop;
import com.comm.showlife.api.API;
import com.comm.showlife.app.personal.ui.CollectQrcodeActivity;
import com.comm.showlife.app.personal.ui.PayQrcodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** K23-K24: my pay code (QR and barcode) and my collect code. */
@RunWith(RobolectricTestRunner.class)
public class PayQrcodeActivityTest {

    @Test
    public void payCodeIsAQrAndABarcodeOfMyCard() throws Exception {
        PayQrcodeActivity pay = tap(open("91234567").findViewById(R.id.paycode_layout), PayQrcodeActivity.class);
        ImageView qr = pay.findViewById(R.id.image_payqr);
        ImageView bar = pay.findViewById(R.id.image_paybarcode);
        // Both drawables are set asynchronously, so decoding waits until each image has one.
        Shop.await("codes", () -> qr.getDrawable() != null && bar.getDrawable() != null);
        assertEquals("SLPAY8000123410001", decode(qr));
        assertEquals("SLPAY8000123410001", decode(bar));
    }

    @Test
    public void collectCodeLeadsToMyPayPage() throws Exception {
        PayQrcodeActivity pay = tap(open("91234567").findViewById(R.id.paycode_layout), PayQrcodeActivity.class);
        // Only the QR is awaited here, since the test leaves this page through its collect-code
        // link.
        Shop.await("codes", () -> ((ImageView) pay.findViewById(R.id.image_payqr)).getDrawable() != null);
        clickText(pay.getWindow().getDecorView(), R.string.collect_qrcode);
        CollectQrcodeActivity collect = start(CollectQrcodeActivity.class);
        String code = collect.getIntent().getStringExtra("qrcode");
        // Only the prefix is compared, so the rest of the code may vary between runs.
        assertTrue(code, code.startsWith("RC10001"));
        assertEquals(API.Domain + "/wechat/templates/cash_card/pay.html?card_no=" + code,
                decode((ImageView) collect.findViewById(R.id.image_collectqr)));
    }
}
