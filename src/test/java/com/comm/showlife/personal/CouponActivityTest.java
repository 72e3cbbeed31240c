/*
 * Logs a user in through LoginActivity, then builds the coupon list with an explicit Intent. The
 * test checks that two coupons load and that the second row's tip is the coupon_tip text filled
 * with that coupon's values.
 */
package com.comm.showlife.personal;

import static com.comm.showlife.personal.MessageActivityTest.row;
import static com.comm.showlife.personal.PersonalFragmentTest.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.comm.showlife.R;
import com.comm.showlife.Shop;
import com.comm.showlife.app.login.ui.LoginActivity;
import com.comm.showlife.app.personal.ui.CouponActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The coupon list in browse mode (K9). No screen of the app opens it: started as a launcher would. */
@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest {

    @Test
    public void couponsAreListed() {
        Shop.login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "91234567");
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CouponActivity.class)).setup().get();
        Shop.await("coupons", () -> !coupons.getSwipeRefreshLayout().isRefreshing());
        assertEquals(2, coupons.getAdapter().getItemCount());
        View c2 = row(coupons.getRecyclerView(), 1);
        // The tip is coupon_tip filled with "100" and "15", the second coupon's values.
        assertEquals(coupons.getString(R.string.coupon_tip, "100", "15"), text(c2, R.id.tip));
    }
}
