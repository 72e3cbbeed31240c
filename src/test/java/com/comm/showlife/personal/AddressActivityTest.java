/*
 * Robolectric tests of the address screen, opened from the Me tab or started directly as a picker.
 * Helpers wait for the swipe refresh to stop and lay the RecyclerView out at 720 × 1280 so rows
 * can be found. The add and edit form is driven through the latest AlertDialog and its positive
 * button. After each change the tests check the adapter in place and again after a reload, so
 * counts and the default flag are confirmed as the server stores them.
 */
package com.comm.showlife.personal;

import static com.comm.showlife.personal.PersonalFragmentTest.me;
import static com.comm.showlife.personal.PersonalFragmentTest.meView;
import static com.comm.showlife.personal.PersonalFragmentTest.open;
import static com.comm.showlife.Shop.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.comm.showlife.R;
import com.comm.showlife.Shop;
import com.comm.showlife.app.home.ui.MainActivity;
import com.comm.showlife.app.login.ui.LoginActivity;
import com.comm.showlife.app.personal.adapter.AddressAdapter;
import com.comm.showlife.app.personal.ui.AddressActivity;
import com.comm.showlife.bean.AddressDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Addresses (K8): list, default, delete, add and edit, and the picker the order preview opens. */
@RunWith(RobolectricTestRunner.class)
public class AddressActivityTest {

    private static AddressActivity fromMeTab(String phone) {
        MainActivity main = me(phone);
        // me and open log the user in and open this screen from the Me tab's address row, then
        // wait for the list.
        return loaded(open(main, meView(main).findViewById(R.id.address_rl), AddressActivity.class));
    }

    private static AddressActivity loaded(AddressActivity a) {
        // The list counts as loaded once the swipe refresh stops.
        Shop.await("address list", () -> !a.getSwipeRefreshLayout().isRefreshing());
        return a;
    }

    /** Pulls to refresh: the list as the server now has it. */
    private static AddressAdapter reload(AddressActivity a) {
        a.onRefresh();
        return loaded(a).getAdapter();
    }

    private static View row(AddressActivity a, int position, int id) {
        RecyclerView list = a.getRecyclerView();
        // Measures and lays out the list on every call, because findViewHolderForAdapterPosition
        // gives null for a row that was never bound; position must fall within the 1280-pixel
        // page.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static void await(String what, java.util.function.BooleanSupplier done) {
        try {
            Shop.await(what, done);
        } catch (AssertionError e) {
            // Adds the last toast and dialog to the timeout message, since a refused save shows
            // its reason there.
            throw new AssertionError(e.getMessage() + "; last toast: " + toast() + "; dialog " + ShadowDialog.getLatestDialog());
        }
    }

    private static AlertDialog form() {
        // The form is taken as the most recent dialog, so this must be called right after the
        // click that opens it.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void set(AlertDialog form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private static void save(AlertDialog form) {
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void addressesAreListedAddedEditedMadeDefaultAndDeleted() {
        AddressActivity a = fromMeTab("91234567");
        AddressAdapter adapter = a.getAdapter();
        // The seeded user has one address, and its radio shows it as default.
        assertEquals(1, adapter.getItemCount());
        assertTrue(((CompoundButton) row(a, 0, R.id.radio)).isChecked());

        a.findViewById(R.id.address_add).performClick();
        AlertDialog add = form();
        // With an address already present, the form's default box starts unchecked, unlike the
        // first-address case below.
        assertFalse(((CompoundButton) add.findViewById(R.id.is_default)).isChecked());
        set(add, R.id.consignee, "Bob Lee");
        set(add, R.id.phone, "98887777");
        set(add, R.id.detail, "1 Raffles Place");
        set(add, R.id.postcode, "048616");
        save(add);
        // Uses the local await so that a refused save reports its toast.
        await("added", () -> a.getAdapter().getItemCount() == 2);
        // The adapter read before the save shows the new row, so the screen updates the same
        // adapter object.
        assertEquals("Bob Lee", adapter.getItem(1).getConsignee());
        assertFalse(adapter.getItem(1).isCheck());

        // Tapping row 1's radio moves the default in the list at once, and the reload confirms the
        // server stored it.
        row(a, 1, R.id.radio).performClick();
        Shop.await("default moved", () -> adapter.getItem(1).isCheck());
        assertFalse(adapter.getItem(0).isCheck());
        assertTrue(reload(a).getItem(1).isCheck());

        row(a, 0, R.id.edit).performClick();
        // The edit form opens filled with row 0's fields.
        AlertDialog edit = form();
        assertEquals("Alice Tan", ((EditText) edit.findViewById(R.id.consignee)).getText().toString());
        set(edit, R.id.detail, "12 Anson Road");
        save(edit);
        Shop.await("edited", () -> "12 Anson Road".equals(a.getAdapter().getItem(0).getDetail()));
        assertEquals(2, adapter.getItemCount());

        // Deleting row 1, the current default, leaves one address.
        row(a, 1, R.id.delete).performClick();
        Shop.await("deleted", () -> adapter.getItemCount() == 1);
        assertEquals(1, reload(a).getItemCount());
        assertTrue("the one left became the default", adapter.getItem(0).isCheck());
    }

    @Test
    public void firstAddressNeedsItsFieldsAndBecomesTheDefault() {
        AddressActivity a = fromMeTab("93456789");
        assertEquals(View.GONE, a.getSwipeRefreshLayout().getVisibility()); // "no data" shown instead

        a.findViewById(R.id.address_add).performClick();
        AlertDialog add = form();
        // For a user with no address the default box starts checked.
        assertTrue(((CompoundButton) add.findViewById(R.id.is_default)).isChecked());
        set(add, R.id.phone, "93456789");
        set(add, R.id.detail, "3 Temasek Blvd");
        // Without a consignee the save is refused with a toast naming that field, and the reload
        // shows nothing was stored.
        save(add);
        Shop.await("refusal", () -> toast() != null && toast().contains("consignee"));
        assertEquals(0, reload(a).getItemCount());

        a.findViewById(R.id.address_add).performClick();
        add = form();
        set(add, R.id.consignee, "陈伟");
        set(add, R.id.phone, "93456789");
        set(add, R.id.detail, "3 Temasek Blvd");
        save(add);
        await("added", () -> a.getAdapter().getItemCount() == 1);
        // The first address becomes the default, and the list is shown in place of the empty view.
        assertTrue(a.getAdapter().getItem(0).isCheck());
        assertEquals(View.VISIBLE, a.getSwipeRefreshLayout().getVisibility());
    }

    @Test
    public void pickerReturnsTheTappedAddressOrTheNewDefault() {
        Shop.login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "91234567");
        // isSelectBack makes a tapped row end the screen with that address as its result.
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class).putExtra("isSelectBack", true);
        AddressActivity a = loaded(Robolectric.buildActivity(AddressActivity.class, pick).setup().get());
        row(a, 0, R.id.ll).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The result carries the tapped row's address under the key AddressDataBean.
        AddressDataBean chosen = shadowOf(a).getResultIntent().getParcelableExtra("AddressDataBean");
        assertEquals("10 Anson Road #10-01", chosen.getDetail());

        // The order preview of a user with no address asks for a new one at once.
        AddressActivity b = Robolectric.buildActivity(AddressActivity.class,
                new Intent(pick).putExtra("isNoAddress", true)).setup().get();
        // With isNoAddress the add form is already showing when the screen is created.
        AlertDialog add = form();
        assertTrue(add.isShowing());
        set(add, R.id.consignee, "Carol");
        set(add, R.id.phone, "97776666");
        set(add, R.id.detail, "8 Marina View");
        ((CompoundButton) add.findViewById(R.id.is_default)).setChecked(true);
        save(add);
        // Saving a default address in picker mode finishes the screen with the new address as its
        // result.
        await("picked", b::isFinishing);
        chosen = shadowOf(b).getResultIntent().getParcelableExtra("AddressDataBean");
        assertEquals("Carol", chosen.getConsignee());
        assertTrue(chosen.isCheck());
    }
}
