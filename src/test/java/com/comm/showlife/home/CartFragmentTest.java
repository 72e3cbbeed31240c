/*
 * Robolectric tests of the cart tab for a logged-in seeded user. Checkout helpers open the main
 * screen, put spec sids with quantities into the cart, and open the cart tab. The tests then click
 * row and footer controls and check the total text, which rows are visible, the cart left on the
 * server and the sids extra sent to OrderPreviewActivity. The main and cart fields are set in each
 * test, either by open or by hand when the server must change before the cart loads. row finds a
 * line by its sid in the adapter list, so tests never hard-code a line's position.
 */
package com.comm.showlife.home;

import static com.comm.showlife.Checkout.add;
import static com.comm.showlife.Checkout.call;
import static com.comm.showlife.Checkout.next;
import static com.comm.showlife.Shop.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import com.comm.showlife.Checkout;
import com.comm.showlife.R;
import com.comm.showlife.Shop;
import com.comm.showlife.app.home.ui.CartFragment;
import com.comm.showlife.app.home.ui.MainActivity;
import com.comm.showlife.app.order.ui.OrderPreviewActivity;
import com.comm.showlife.bean.CartDataBean2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cart tab (F1-F5): groups, selection and totals, quantities, delete, invalid goods, checkout. */
@RunWith(RobolectricTestRunner.class)
public class CartFragmentTest {
    private MainActivity main;
    private CartFragment cart;

    /**
     * The arguments alternate sid and quantity, for example "1021", 2.
     */
    private void open(Object... sidQty) {
        main = Checkout.main("91234567");
        add(main, sidQty);
        // The cart is opened only after the lines are added, so its first load already includes
        // them.
        cart = Checkout.cart(main);
    }

    private View row(String sid) {
        List<CartDataBean2> lines = cart.getAdapter().getList();
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).getSid().equals(sid)) {
                return Checkout.row(cart.getRecyclerView(), i);
            }
        }
        // The AssertionError names the sid that no line has.
        throw new AssertionError("no line " + sid);
    }

    private void click(String sid, int id) {
        row(sid).findViewById(id).performClick();
    }

    private void click(int id) {
        cart.getView().findViewById(id).performClick();
    }

    private String total() {
        String text = ((TextView) cart.getView().findViewById(R.id.cart_total)).getText().toString();
        // Formatting the price string with an empty amount gives its currency prefix. The
        // substring starts one character after that prefix, so with a one-character prefix only
        // the bare amount, such as 70.90, is left.
        return text.substring(text.indexOf(main.getString(R.string.price, "")) + 1);
    }

    private List<String> serverCart() throws Exception {
        // Only the sid of each entry in the server's cart list is kept, in the server's order.
        JSONArray list = ((JSONObject) call("goods.listCartGoods")).getJSONArray("list");
        List<String> sids = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            sids.add(list.getJSONObject(i).getString("sid"));
        }
        return sids;
    }

    @Test
    public void groupsByStoreAndTotalsTheCheckedGroupOrItemsAtRushPrices() {
        open("1011", 1, "1021", 2, "1071", 1, "1012", 1); // 101 rush 19.90/38.00, 102 6.50, 107 germany 12.90
        // The local store comes first and alone is checked; each group has its header on the row
        // of its first line only (not on another spec of the same goods).
        assertEquals("70.90", total());
        assertEquals(main.getString(R.string.store_local), ((TextView) row("1011").findViewById(R.id.top_name)).getText());
        // 1012 is a second spec of goods 101, so it shares the header on 1011's row.
        assertEquals(View.GONE, row("1012").findViewById(R.id.top_view).getVisibility());
        assertEquals(View.GONE, row("1021").findViewById(R.id.top_view).getVisibility());
        assertEquals(main.getString(R.string.germany), ((TextView) row("1071").findViewById(R.id.top_name)).getText());

        click("1071", R.id.title_radio); // only one group at a time
        assertEquals("12.90", total());
        click("1011", R.id.radio);
        // 12.90 + 19.90 = 32.80: a single line of another group can be checked on top of a checked
        // group.
        assertEquals("32.80", total());
        click(R.id.cart_all_radio);
        // Everything: 70.90 + 12.90 = 83.80.
        assertEquals("83.80", total());
        click(R.id.cart_all_radio);
        // A second tap on select-all unchecks every line.
        assertEquals("0.00", total());
    }

    @Test
    public void quantityStepsUpToTheStockAndTravelsInTheCheckout() {
        open("1021", 2, "1012", 10); // 1012 has 10 in stock
        // 2 × 6.50 + 10 × 38.00 = 13.00 + 380.00 = 393.00.
        assertEquals("393.00", total());
        click("1021", R.id.add_bt);
        // 1021 goes to 3, giving 3 × 6.50 + 380.00 = 399.50.
        assertEquals("399.50", total());
        click("1012", R.id.add_bt);
        // 1012 is already at its stock of 10, so the tap changes nothing.
        assertEquals("399.50", total());
        click(R.id.cart_ok);
        // The sids extra maps each checked sid to its current quantity.
        assertEquals("{\"1021\":3,\"1012\":10}", next(main, OrderPreviewActivity.class).getStringExtra("sids"));
    }

    @Test
    public void editModeDeletesTheCheckedLines() throws Exception {
        open("1021", 1, "1031", 1, "1041", 1);
        click(R.id.cart_edit);
        assertEquals(main.getString(R.string.delete), ((TextView) cart.getView().findViewById(R.id.cart_ok)).getText());
        // After the delete only 1041 is left, so in edit mode the other two lines were checked and
        // this tap unchecked 1041.
        click("1041", R.id.radio);
        click(R.id.cart_ok);
        Shop.await("reload", () -> cart.getAdapter().getList().size() == 1);
        assertEquals("1041", cart.getAdapter().getItem(0).getSid());
        assertEquals(List.of("1041"), serverCart());
        // A finished delete also ends edit mode.
        assertFalse(cart.isEdit);
    }

    @Test
    public void invalidGoodsAreLeftOutAndCleared() throws Exception {
        main = Checkout.main("91234567");
        add(main, "1021", 1, "1031", 1);
        // The stock changes before the cart opens, so its first load already marks 1031 invalid.
        Shop.server().stock("1031", 80, false); // taken off the shelf
        cart = Checkout.cart(main);
        assertEquals(View.VISIBLE, row("1031").findViewById(R.id.goods_fail_tv).getVisibility());
        assertEquals(View.GONE, row("1031").findViewById(R.id.radio).getVisibility());
        // The invalid line is left out, so only 1021 counts: 1 × 6.50.
        assertEquals("6.50", total());

        Checkout.row(cart.getRecyclerView(), 2).performClick(); // the footer (the first commit inflates it hidden)
        // The footer clears invalid lines on the server, after which the list reloads with the one
        // valid line.
        Shop.await("cleared", () -> cart.getAdapter().getList().size() == 1);
        assertEquals("1021", cart.getAdapter().getItem(0).getSid());
        assertEquals(List.of("1021"), serverCart());
    }

    @Test
    public void clearingAGroupsFirstLineKeepsTheGroupHeaders() {
        main = Checkout.main("91234567");
        add(main, "1031", 1, "1021", 1, "1071", 1);
        Shop.server().stock("1031", 80, false);
        cart = Checkout.cart(main);
        // Rows 0 to 2 are the three lines and row 3 is the footer. 1031 was the first line of its
        // group, so clearing it leaves 1021 in first place.
        Checkout.row(cart.getRecyclerView(), 3).performClick(); // clear the invalid goods
        Shop.await("cleared", () -> cart.getAdapter().getList().size() == 2);
        // 1021 is now the first line of its group and must take over the header.
        assertEquals(View.VISIBLE, row("1021").findViewById(R.id.top_view).getVisibility());
        assertEquals(View.VISIBLE, row("1071").findViewById(R.id.top_view).getVisibility());
        click("1071", R.id.title_radio);
        // The group radio still works after the reload: only 1071 is counted, 12.90.
        assertEquals("12.90", total());
    }

    @Test
    public void cartThatFailsToLoadShowsTheRetryPage() {
        main = Checkout.main("91234567");
        // The server stops before the cart tab is first tapped, so the cart's first load fails.
        Shop.server().stop();                          // no network
        main.findViewById(R.id.foobar_tab3).performClick();
        // The cart field is not set in this test, so the fragment is found by its type in the
        // fragment manager.
        View page = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CartFragment).findFirst().get().getView();
        Shop.await("retry page", () -> page.findViewById(R.id.base_fragment_error).getVisibility() == View.VISIBLE);
    }

    @Test
    public void checkoutRefusesSoldOutMixedOrEmptyChoicesAndOpensThePreview() {
        main = Checkout.main("91234567");
        add(main, "1021", 1, "1071", 1);
        Shop.server().stock("1021", 0, true);
        cart = Checkout.cart(main);
        // The local group starts checked, and its 1021 has no stock.
        click(R.id.cart_ok);
        assertEquals(main.getString(R.string.main_cart_soldout), toast());
        click(R.id.cart_all_radio);
        // Select-all checks lines of two stores, which checkout refuses.
        click(R.id.cart_ok);
        assertEquals(main.getString(R.string.main_cart_mix), toast());
        click(R.id.cart_all_radio);
        // The second select-all leaves nothing checked.
        click(R.id.cart_ok);
        assertEquals(main.getString(R.string.order_good_un_select), toast());
        // None of the three refusals started a screen.
        assertEquals(null, next(main, null));

        click("1071", R.id.title_radio);
        click(R.id.cart_ok);
        // With only the German group checked, the preview gets just 1071 and its quantity.
        assertEquals("{\"1071\":1}", next(main, OrderPreviewActivity.class).getStringExtra("sids"));
    }
}
