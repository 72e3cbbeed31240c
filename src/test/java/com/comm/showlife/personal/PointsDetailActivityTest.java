/*
 * Opens the points page from the Me tab and checks the points total and log, the once-a-day
 * sign-in, and transfers to another user through a transfer dialog. Worked numbers come from the
 * test server's users: the first has 200 points and sign-in adds 10. A transfer of 50 leaves 150
 * while the receiver goes from 20 to 70, and a user with 20 points cannot send 21.
 */
package com.comm.showlife.personal;

import static com.comm.showlife.personal.MeTab.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.comm.showlife.App;
import com.comm.showlife.R;
import com.comm.showlife.Shop;
import com.comm.showlife.app.personal.ui.PointsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** K20-K22: the points log, the daily sign-in and points transfers. */
@RunWith(RobolectricTestRunner.class)
public class PointsDetailActivityTest {

    static PointsDetailActivity points(String phone) {
        // Opens the Me tab for this phone and taps its points row, expecting the points page.
        return tap(open(phone).findViewById(R.id.points_view), PointsDetailActivity.class);
    }

    @Test
    public void showsMyPointsAndTheirLog() {
        PointsDetailActivity points = points("91234567");
        assertEquals("200" + points.getString(R.string.points), text(points, R.id.point_point_txt));
        // The log loads after the page, so its single entry is awaited.
        Shop.await("log", () -> points.getAdapter().getItemCount() == 1);
    }

    @Test
    public void signsInOnceADay() {
        PointsDetailActivity points = points("91234567");
        assertEquals(points.getString(R.string.sign), text(points, R.id.point_sign_btn));
        points.findViewById(R.id.point_sign_btn).performClick();
        assertEquals("true: " + points.getString(R.string.sign_success), result());
        // The sign-in adds 10 points, 200 to 210, first in the app's user info and then on the
        // page.
        Shop.await("points after sign-in", () -> "210".equals(App.getInstance().getUserInfo().getPoints()));
        later(2);
        assertEquals("210" + points.getString(R.string.points), text(points, R.id.point_point_txt));
        // After signing in, the button reads the already-signed text, and a second tap is refused
        // with the repeat message, leaving the server at 210.
        assertEquals(points.getString(R.string.nosign), text(points, R.id.point_sign_btn));

        points.findViewById(R.id.point_sign_btn).performClick();
        assertEquals("false: " + points.getString(R.string.sign_repeat), result());
        assertEquals("210", user("91234567").get("points").getAsString());
    }

    @Test
    public void firstSignInShowsItsLogInPlaceOfTheEmptyPage() {
        PointsDetailActivity points = points("93456789");
        View list = points.findViewById(R.id.swipe_layout);
        // This user has no log yet, so the list container is hidden in favour of the empty page.
        Shop.await("empty page", () -> list.getVisibility() == View.GONE);
        points.findViewById(R.id.point_sign_btn).performClick();
        // The sign-in's result is taken without checking its text.
        result();
        later(2);
        Shop.await("log", () -> points.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void aReopenedSheetSendsOnlyToAPhoneLookedUp() {
        PointsDetailActivity points = points("91234567");
        clickText(points.getWindow().getDecorView(), R.string.l2_transfer);
        Dialog first = dialog();
        // The first sheet looks up a payee and is closed without sending.
        payee(first, "92345678");
        first.findViewById(R.id.transfer_close_image).performClick();
        clickText(points.getWindow().getDecorView(), R.string.l2_transfer);
        View sheet = dialog().getWindow().getDecorView();
        // The reopened sheet must not reuse the payee looked up before, so a typed but unchecked
        // phone is refused as not found and no points move.
        type(sheet, R.id.transfer_phone_edit, "93456789"); // typed, not looked up
        type(sheet, R.id.transfer_amount_edit, "50");
        sheet.findViewById(R.id.transfer_done_btn).performClick();
        assertEquals(points.getString(R.string.not_found), Shop.toast());
        later(1);
        assertEquals("200", user("91234567").get("points").getAsString());
    }

    @Test
    public void transfersPointsToAnotherUser() {
        PointsDetailActivity points = points("91234567");
        clickText(points.getWindow().getDecorView(), R.string.l2_transfer);
        Dialog sheet = dialog();
        payee(sheet, "92345678");
        type(sheet.getWindow().getDecorView(), R.id.transfer_amount_edit, "50");
        sheet.findViewById(R.id.transfer_done_btn).performClick();
        assertEquals("true: " + points.getString(R.string.transfer_success), result());
        // The app's user info is awaited first; the page total is checked only after it.
        Shop.await("points after transfer", () -> "150".equals(App.getInstance().getUserInfo().getPoints()));
        later(2);
        assertEquals("150" + points.getString(R.string.points), text(points, R.id.point_point_txt));
        assertEquals("70", user("92345678").get("points").getAsString());
    }

    @Test
    public void cannotTransferMorePointsThanOwned() {
        PointsDetailActivity points = points("92345678");
        clickText(points.getWindow().getDecorView(), R.string.l2_transfer);
        Dialog sheet = dialog();
        payee(sheet, "91234567");
        type(sheet.getWindow().getDecorView(), R.id.transfer_amount_edit, "21");
        sheet.findViewById(R.id.transfer_done_btn).performClick();
        // 21 is one more than this sender's 20 points, so the transfer fails and neither side's
        // points change.
        assertTrue(result().startsWith("false: "));
        assertEquals("20", user("92345678").get("points").getAsString());
        assertEquals("200", user("91234567").get("points").getAsString());
    }
}
