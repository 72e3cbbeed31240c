/*
 * Checks the Me tab's scan button on MainActivity and how scanned text is routed. The first test
 * clicks the scan view and expects one permission request with code 102 for camera and storage.
 * Granting only one of the two must show a toast and must not open ScanQrcodeActivity. Granting
 * both lets a scanned goods-detail address open GoodsDetailActivity. The second test feeds several
 * scanned strings and checks which screen each one starts and with which extras.
 */
package com.comm.showlife.personal;

import static com.comm.showlife.Shop.toast;
import static com.comm.showlife.personal.MeTab.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.comm.showlife.R;
import com.comm.showlife.Shop;
import com.comm.showlife.app.goods.ui.GoodsDetailActivity;
import com.comm.showlife.app.goods.ui.GoodsListActivity;
import com.comm.showlife.app.home.ui.MainActivity;
import com.comm.showlife.app.personal.ui.PayToActivity;
import com.comm.showlife.app.personal.ui.ScanQrcodeActivity;
import com.comm.showlife.app.web.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** K25: the Me tab's scan button, the scanner and the routing of what it read. */
@RunWith(RobolectricTestRunner.class)
public class ScanQrcodeActivityTest {

    @Test
    public void scanAsksForTheCameraAndOpensTheScannerOnlyWhenGranted() {
        MainActivity main = open("91234567");
        main.findViewById(R.id.scan_qrcode).performClick();
        // Robolectric records each requestPermissions call, and this gives the request code and
        // permission array of the latest one.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(102, asked.requestCode);
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        // The lists are compared element by element, so the order matters as well as the contents:
        // camera first, then storage.
        assertEquals(java.util.Arrays.asList(perms), java.util.Arrays.asList(asked.requestedPermissions));

        // The answer is delivered by hand because Robolectric shows no system permission dialog.
        // Camera is granted but storage is denied, and that alone is enough for the refusal toast.
        main.onRequestPermissionsResult(102, perms, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("\u8bf7\u624b\u52a8\u6253\u5f00\u76f8\u673a\u6743\u9650", toast());
        notStarted(ScanQrcodeActivity.class);

        main.onRequestPermissionsResult(102, perms, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The address is built from Shop.server().baseUrl(), so routing is checked against
        // whatever host the test server reports. Its goodsid=101 must come out as the "id" extra.
        scanned(main, Shop.server().baseUrl() + "/wechat/templates/index/goodDetails.html?goodsid=101");
        assertEquals("101", started(GoodsDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void scannedTextIsRoutedByWhatItHolds() {
        MainActivity main = open("91234567");
        String base = Shop.server().baseUrl();

        // The two query parameters go into extras with other names: secondid=11 becomes "id" and
        // sidName=Fruit becomes "name".
        scan(main, base + "/wechat/templates/index/goodList.html?secondid=11&sidName=Fruit");
        Intent list = started(GoodsListActivity.class);
        assertEquals("11", list.getStringExtra("id"));
        assertEquals("Fruit", list.getStringExtra("name"));

        // An address on another host opens WebViewActivity with the URL passed on unchanged and a
        // title taken from R.string.discount.
        scan(main, "https://merchant.singaporepay.sg/ta/home");
        Intent web = started(WebViewActivity.class);
        assertEquals("https://merchant.singaporepay.sg/ta/home", web.getStringExtra("url"));
        assertEquals(main.getString(R.string.discount), web.getStringExtra("title"));

        scan(main, base + "/wechat/templates/live.html");
        // This only proves that PayToActivity did not open; the test does not check whether any
        // other screen was started.
        notStarted(PayToActivity.class); // the live room is a WeChat mini program

        // Both a store_id pay address and a bare code starting with SLPAY reach PayToActivity. In
        // each case the whole scanned text, not just the id, is passed as CARDNO.
        String store = base + "/wechat/templates/league/pay.html?store_id=101";
        scan(main, store);
        assertEquals(store, started(PayToActivity.class).getStringExtra("CARDNO"));
        scan(main, "SLPAY8000567810002");
        assertEquals("SLPAY8000567810002", started(PayToActivity.class).getStringExtra("CARDNO"));
    }
}
