/*
 * Robolectric tests of the headman picker reached from the pay screen's group button. A row is
 * chosen by clicking its layout, after waiting for the list's adapter and optionally searching
 * through the editor action. Going back to the pay screen then lets the tests check the result
 * screen and the first order's remark and pay type. One test uses a postcode the server can't
 * place, so the list comes from the IP location, and backing out opens a dialog that looks a
 * headman up by phone. A third test makes the IP lookup fail as well.
 */
package com.comm.showlife.pay;

import static com.comm.showlife.Checkout.back;
import static com.comm.showlife.Checkout.call;
import static com.comm.showlife.Checkout.open;
import static com.comm.showlife.Checkout.orders;
import static com.comm.showlife.Checkout.started;
import static com.comm.showlife.Shop.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.comm.showlife.Checkout;
import com.comm.showlife.R;
import com.comm.showlife.Shop;
import com.comm.showlife.app.home.ui.MainActivity;
import com.comm.showlife.app.pay.HeaderManActivity;
import com.comm.showlife.app.pay.PayActivity;
import com.comm.showlife.bean.NearbyHeadmanData;
import com.comm.showlife.utils.UploadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Headman group purchase (H8): nearby headmen from the postcode, search, distance limit, by phone. */
@RunWith(RobolectricTestRunner.class)
public class HeaderManActivityTest {

    /**
     * The headman list loads asynchronously, so this waits until an adapter is attached; reading
     * it earlier would give null.
     */
    private static ListView list(HeaderManActivity headmen) {
        ListView list = headmen.findViewById(R.id.headerman_list);
        Shop.await("nearby headmen", () -> list.getAdapter() != null);
        return list;
    }

    /**
     * Casts the adapter's row to the headman bean and returns its username, so it holds only while
     * the adapter yields NearbyHeadmanData.LIST items.
     */
    private static String name(ListView list, int row) {
        return ((NearbyHeadmanData.LIST) list.getAdapter().getItem(row)).getUsername();
    }

    /**
     * The row view is built fresh from the adapter, so the click works without the ListView being
     * measured or laid out; the click goes to the row's Headerman_layout child.
     */
    private static void choose(ListView list, int row) {
        list.getAdapter().getView(row, null, list).findViewById(R.id.Headerman_layout).performClick();
    }

    @Test
    public void nearbyHeadmenWithinTheLimitAreChosenForTheGroupOrder() throws Exception {
        // User 91234567 buys one of item 1021 and lands on the pay screen with their default
        // address.
        PayActivity pay = Checkout.pay(Checkout.main("91234567"), "1021", 1); // postcode 079903
        pay.findViewById(R.id.group_Pay).performClick();
        HeaderManActivity headmen = open(pay, HeaderManActivity.class);
        ListView list = list(headmen);
        assertEquals(3, list.getAdapter().getCount()); // nearest first; the one not joined is left out
        assertEquals("Lily", name(list, 0));

        EditText search = headmen.findViewById(R.id.search_et);
        search.setText("tampines");
        // The search is applied through the editor's search action after the text is set.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, list.getAdapter().getCount());
        choose(list, 0); // about 14 km: over the shop's 5 km
        // The too-far headman is refused with a toast and the picker stays open, so no choice is
        // returned yet.
        assertEquals(headmen.getString(R.string.tip_exceeds_distance), toast());
        assertFalse(headmen.isFinishing());

        // Clearing the query and searching again brings back the full list, whose first row is the
        // nearest headman and is within the limit.
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        choose(list, 0);
        // Back on the pay screen the order is placed at once: success on the result screen, the
        // chosen headman's number in the remark, pay_type 1.
        back(headmen, pay);
        assertTrue(started(pay, UploadingDialog.class).getBooleanExtra("STATUS", false));
        assertEquals("[团98765435]", orders().getJSONObject(0).getString("buyer_remark"));
        assertEquals(1, orders().getJSONObject(0).getInt("pay_type"));
    }

    @Test
    public void anUnknownPostcodeFallsBackToTheIpLocationAndCancelSearchesByPhone() throws Exception {
        MainActivity main = Checkout.main("91234567");
        // The default address gets postcode 999999, which the headman lookup can't place, so the
        // picker falls back to the IP location.
        call("my.saveAddress", "consignee", "Alice Tan", "phone", "91234567", "detail", "1 Nowhere Rd", "postcode", "999999",
                "is_default", "1");
        PayActivity pay = Checkout.pay(main, "1021", 1);
        pay.findViewById(R.id.group_Pay).performClick();
        HeaderManActivity headmen = open(pay, HeaderManActivity.class);
        ListView list = list(headmen); // from the IP location, in the city centre
        assertEquals("Lily", name(list, 0));

        // Leaving the picker without a choice brings the pay screen back with a phone search
        // dialog, which getLatestDialog then returns.
        headmen.onBackPressed();
        back(headmen, pay);
        Dialog search = ShadowDialog.getLatestDialog();
        EditText phone = search.findViewById(R.id.Group_phone_etxt);
        // 98765434 belongs to a headman who has not joined, so the dialog shows the name followed
        // by the header_nojoin text.
        phone.setText("98765434");
        search.findViewById(R.id.Group_subit_layout).performClick();
        TextView found = search.findViewById(R.id.Group_find_info);
        Shop.await("headman by phone", () -> found.getText().length() > 0);
        assertEquals("张团长" + pay.getString(R.string.header_nojoin), found.getText().toString());

        // A joined headman's number fills Group_Name_txt with the name and area in brackets; the
        // same submit layout is clicked again to confirm and place the order.
        phone.setText("98765432");
        search.findViewById(R.id.Group_subit_layout).performClick();
        TextView name = search.findViewById(R.id.Group_Name_txt);
        Shop.await("headman by phone", () -> name.getText().length() > 0);
        assertEquals("王团长(Tampines)", name.getText().toString());
        search.findViewById(R.id.Group_subit_layout).performClick();
        assertTrue(started(pay, UploadingDialog.class).getBooleanExtra("STATUS", false));
        assertEquals("[团98765432]", orders().getJSONObject(0).getString("buyer_remark"));
    }

    @Test
    public void anIpLocationThatFailsEndsTheLookupWithTheAddressError() throws Exception {
        MainActivity main = Checkout.main("91234567");
        call("my.saveAddress", "consignee", "Alice Tan", "phone", "91234567", "detail", "1 Nowhere Rd", "postcode", "999999",
                "is_default", "1");
        // The server's IP location is made to fail before the pay screen opens, so neither the
        // postcode nor the IP can give a location.
        Shop.server().ipLocationFails();
        PayActivity pay = Checkout.pay(main, "1021", 1);
        pay.findViewById(R.id.group_Pay).performClick();
        HeaderManActivity headmen = open(pay, HeaderManActivity.class);
        // The lookup ends in the address-error toast, and the latest dialog is no longer showing
        // afterwards.
        Shop.await("address error", () -> toast().equals(headmen.getString(R.string.tip_address_error)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
