/*
 * Tests paying an order later through the pay-method dialog. The dialog opens either from a row of
 * MyOrderActivity's unpaid tab or from OrderDetailActivity. Orders are created unpaid through
 * order.makeOrder; a test picks a method by clicking a dialog row and reads the outcome back from
 * the account's order list. The remark decides whether cash on delivery is offered, and the list
 * must decide this from each row's own order.
 */
package com.comm.showlife.order;

import static com.comm.showlife.Checkout.call;
import static com.comm.showlife.Checkout.orders;
import static com.comm.showlife.Checkout.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.comm.showlife.Checkout;
import com.comm.showlife.R;
import com.comm.showlife.Shop;
import com.comm.showlife.app.home.ui.MainActivity;
import com.comm.showlife.app.order.ui.MyOrderActivity;
import com.comm.showlife.app.order.ui.OrderDetailActivity;
import com.comm.showlife.app.order.ui.OrderFragment;
import com.comm.showlife.utils.UploadingDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Paying an unpaid order later (H10): the pay-method dialog of the order list and detail. */
@RunWith(RobolectricTestRunner.class)
public class PayTypeSelectDialogTest {

    /** An unpaid eNETS order of the logged-in user. */
    private static String unpaidOrder(String remark) throws Exception {
        // Pay type 7 with no payment call leaves the order unpaid; the remark is stored with the
        // order.
        return ((JSONObject) call("order.makeOrder", "sids", "{\"1021\":1}", "address_id", "1", "pay_type", "7",
                "order_source", "3", "remark", remark)).getString("order_id");
    }

    /** The order's detail as the order list opens it, and its pay-method dialog. */
    private static ListView payMethods(MainActivity main, String orderId) {
        Intent intent = new Intent(main, OrderDetailActivity.class).putExtra("order_id", orderId).putExtra("position", 0);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // Waits until the detail's state3 button carries tag 2, the tag the pay button has, before
        // clicking it.
        Shop.await("order detail", () -> Integer.valueOf(2).equals(detail.findViewById(R.id.state3).getTag()));
        detail.findViewById(R.id.state3).performClick();
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    private static void choose(ListView methods, int row) {
        // Builds the row's view from the adapter and clicks it, passing the row number as both
        // position and id.
        methods.performItemClick(methods.getAdapter().getView(row, null, methods), row, row);
    }

    @Test
    public void anUnpaidOrderIsPaidLaterFromTheListWithTheCashCard() throws Exception {
        MainActivity main = Checkout.main("91234567");
        unpaidOrder("");
        Intent unpaidTab = new Intent(main, MyOrderActivity.class).putExtra("type", 1); // as the Me tab opens it
        MyOrderActivity list = Robolectric.buildActivity(MyOrderActivity.class, unpaidTab).setup().get();
        // The visible fragment is the tab that the type extra selected.
        OrderFragment tab = (OrderFragment) list.getSupportFragmentManager().getFragments().stream()
                .filter(Fragment::getUserVisibleHint).findFirst().get();
        Shop.await("unpaid orders", () -> tab.getAdapter().getItemCount() == 1);
        // The first row's pay button is its state2 view, which the next line checks by its tag 2.
        View pay = Checkout.row(tab.getRecyclerView(), 0).findViewById(R.id.state2);
        assertEquals(2, pay.getTag());
        pay.performClick();
        ListView methods = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(main.getString(R.string.cash_card), methods.getAdapter().getItem(0));
        choose(methods, 0);
        // Paying by cash card succeeds at once, reported by an UploadingDialog started with STATUS
        // true.
        assertTrue(started(list, UploadingDialog.class).getBooleanExtra("STATUS", false));
        JSONObject order = orders().getJSONObject(0);
        // Cash card sets pay type 8 and moves the order to trade state 2.
        assertEquals(8, order.getInt("pay_type"));
        assertEquals(2, order.getInt("trade_state"));
    }

    @Test
    public void cashOnDeliveryIsOfferedUnlessTheRemarkHasADashAfterItsStart() throws Exception {
        MainActivity main = Checkout.main("91234567");
        // In "a-b" the dash comes after the first character, so one method is offered, without
        // cash on delivery.
        assertEquals(1, payMethods(main, unpaidOrder("a-b")).getAdapter().getCount());
        // In "-b" the dash is the first character, so cash on delivery appears as row 1.
        ListView methods = payMethods(main, unpaidOrder("-b"));
        assertEquals(main.getString(R.string.pay_type_delivery), methods.getAdapter().getItem(1));
        choose(methods, 1);
        // Payment on delivery completes asynchronously; the test polls until the list's first
        // order reaches trade state 2.
        Shop.await("paid on delivery", () -> orders().optJSONObject(0).optInt("trade_state") == 2);
        // Cash on delivery records pay type 1.
        assertEquals(1, orders().getJSONObject(0).getInt("pay_type"));
    }

    @Test
    public void theListsPayButtonOffersWhatItsOwnOrdersRemarkAllows() throws Exception {
        MainActivity main = Checkout.main("91234567");
        unpaidOrder("a-b");
        unpaidOrder(""); // the first row
        MyOrderActivity list = Robolectric.buildActivity(MyOrderActivity.class, new Intent(main, MyOrderActivity.class).putExtra("type", 1)).setup().get();
        OrderFragment tab = (OrderFragment) list.getSupportFragmentManager().getFragments().stream()
                .filter(Fragment::getUserVisibleHint).findFirst().get();
        Shop.await("unpaid orders", () -> tab.getAdapter().getItemCount() == 2);
        // Row 1 is the "a-b" order; its pay dialog must follow its own remark, not that of the ""
        // order in row 0.
        Checkout.row(tab.getRecyclerView(), 1).findViewById(R.id.state2).performClick();
        assertEquals(1, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getCount());
    }
}
