/*
 * Follows the hotline choice on the goods detail from the service popup through the runtime
 * permission request to the dial intent. The test plays the system's part. It grants CALL_PHONE to
 * the application and passes the result to onRequestPermissionsResult with the same request code
 * 101 that the activity asked with. After that the hotline dialog appears, and its positive button
 * starts an ACTION_CALL intent.
 */
package com.comm.showlife.goods;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.comm.showlife.R;
import com.comm.showlife.Shop;
import com.comm.showlife.app.goods.ui.GoodsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The goods detail's customer-service hotline: call permission 101 through PermissionGen, then the call. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailHotlineTest {

    @Test
    public void hotlineAsksForTheCallPermissionAndCallsOnceGranted() {
        GoodsDetailActivity goods = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("id", "102")).setup().get();
        goods.findViewById(R.id.service_ll).performClick();
        // The service button opens a popup window, and the hotline entry is found in that window's
        // content view.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_hotline).performClick();

        ShadowActivity.PermissionsRequest asked = shadowOf(goods).getLastRequestedPermission();
        // The request code must be 101, because the result below is delivered with that same code.
        assertEquals(101, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, asked.requestedPermissions);
        // The grant and the callback are separate steps: one makes the permission held by the
        // application, the other tells the activity about the answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        goods.onRequestPermissionsResult(101, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(goods).clearNextStartedActivities(); // the system's permission screen

        Shop.await("hotline dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog text shows the number with spaces and the opening hours.
        assertEquals("客服热线 6123 4567（每天 9:00-21:00）",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shop.await("button", () -> true);
        Intent call = shadowOf(goods).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The tel URI carries the number with a + prefix and no spaces, unlike the dialog text.
        assertEquals("tel:+6561234567", call.getDataString());
    }
}
