/*
 * Robolectric tests that drive the cash card screen from the Me tab, using the MeTab helpers. Each
 * test logs a user in with open, opens CashCardActivity through card or tap, and fills the
 * screen's forms or bottom sheets. It then checks three things: the toasts, the "true: …" or
 * "false: …" text that result reads from the next UploadingDialog Intent, and the balances the
 * server keeps, which it reads through user. In these tests user 91234567 starts at 500.00 and
 * user 92345678 at 50.00.
 */
package com.comm.showlife.personal;

import static com.comm.showlife.Shop.toast;
import static com.comm.showlife.personal.MeTab.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.comm.showlife.R;
import com.comm.showlife.Shop;
import com.comm.showlife.app.home.ui.MainActivity;
import com.comm.showlife.app.personal.ui.CashCardActivity;
import com.comm.showlife.app.personal.ui.CashCardDetailActivity;
import com.comm.showlife.app.personal.ui.QrCodeDetailDialog;
import com.comm.showlife.app.web.PhoneCardWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** K12-K16: the cash card screen (bind, balance and logs, transfer, recharge, red packet). */
@RunWith(RobolectricTestRunner.class)
public class CashCardActivityTest {

    /**
     * Clicks the Me tab's cash-card row and builds the screen from the Intent the app sent.
     * Calling it again after the screen has finished gives a fresh instance, which the bind test
     * uses to see the bound state.
     */
    static CashCardActivity card(MainActivity main) {
        return tap(main.findViewById(R.id.cash_card_rl), CashCardActivity.class);
    }

    /**
     * The window's decor view, so that fields outside the compound input views can be looked up by
     * id across the whole screen.
     */
    static View root(CashCardActivity a) {
        return a.getWindow().getDecorView();
    }

    @Test
    public void userWithoutCardBindsOneWithAnSmsCode() {
        MainActivity main = open("93456789");
        CashCardActivity form = card(main);
        // The swipe layout stops refreshing once the card-info request has answered. Reading
        // cash_ok's visibility before that would test the layout's initial state rather than the
        // server's answer.
        Shop.await("card info answered", () -> !((android.support.v4.widget.SwipeRefreshLayout)
                form.findViewById(R.id.swipe_layout)).isRefreshing());
        // A visible cash_ok button means this user has no card bound yet.
        assertEquals(View.VISIBLE, form.findViewById(R.id.cash_ok).getVisibility());
        // The phone and code inputs are compound views, so the EditText is found by its inner id
        // (userName, verify_code_edit) inside each one.
        type(form.findViewById(R.id.cash_phoneNumEditText), R.id.userName, "93456789");
        form.findViewById(R.id.cash_verifyCodeEditText).findViewById(R.id.verify_code_button).performClick();
        Shop.settle(); // the code is sent and the app holds its task_id
        // The SMS code is read from the server's record for this phone, so the code typed is the
        // one that was actually sent.
        type(form.findViewById(R.id.cash_verifyCodeEditText), R.id.verify_code_edit, Shop.server().smsCode("93456789"));
        type(root(form), R.id.et_cash_name, "Chen Wei");
        // Seven digits: the click below is refused with the card-id hint toast. The eight-digit
        // number typed after it is accepted.
        type(root(form), R.id.et_cash_card_id, "8000999");
        form.findViewById(R.id.cash_ok).performClick();
        assertEquals(form.getString(R.string.cash_card_id_hint), toast());
        type(root(form), R.id.et_cash_card_id, "80009999");
        form.findViewById(R.id.cash_ok).performClick();
        // A successful bind finishes the form.
        Shop.await("bound", form::isFinishing);

        // Reopening the screen shows the bound number, and cash_ok is hidden once a card exists.
        CashCardActivity bound = card(main);
        Shop.await("card shown", () -> text(bound, R.id.tv_cash_card_id).equals("80009999"));
        assertEquals(View.GONE, bound.findViewById(R.id.cash_ok).getVisibility());
    }

    @Test
    public void showsBalanceCardNumberAndLogsAndTheFullLog() {
        MainActivity main = open("91234567");
        // The balance row opens the same screen as the cash-card row.
        CashCardActivity card = tap(main.findViewById(R.id.balance_rl), CashCardActivity.class);
        Shop.await("card shown", () -> text(card, R.id.tv_cash_card_id).equals("80001234"));
        assertEquals("500.00", text(card, R.id.tv_cash_amount));
        ListView logs = card.findViewById(R.id.vipcard_log_listview);
        // One log row, whose source column shows the online-recharge string.
        assertEquals(1, logs.getAdapter().getCount());
        assertEquals(card.getString(R.string.online_recharge),
                text(logs.getAdapter().getView(0, null, logs), R.id.vipcard_log_ordersource));

        // The "see more" view has an XML onClick and no id, so clickText finds it by its shown
        // text.
        clickText(root(card), R.string.l2_see_more);
        CashCardDetailActivity all = start(CashCardDetailActivity.class);
        // The detail screen loads the same single log entry through its own adapter.
        Shop.await("full log", () -> all.getAdapter().getItemCount() == 1);
    }

    @Test
    public void transfersToAnotherUserByPhone() {
        CashCardActivity card = card(open("91234567"));
        Shop.await("card shown", () -> text(card, R.id.tv_cash_amount).equals("500.00"));
        card.findViewById(R.id.vip_transfer).performClick();
        Dialog sheet = dialog();
        // payee moves focus from the phone field to the amount field, which triggers the lookup,
        // and waits until the name label changes.
        payee(sheet, "92345678");
        assertEquals("Ben Lim", text(sheet.getWindow().getDecorView(), R.id.transfer_name));
        type(sheet.getWindow().getDecorView(), R.id.transfer_amount_edit, "20");
        sheet.findViewById(R.id.transfer_done_btn).performClick();
        // result skips other started screens and reads STATUS and RESULT from the UploadingDialog
        // Intent.
        assertEquals("true: " + card.getString(R.string.transfer_success), result());
        // The payer goes from 500.00 − 20 to 480.00 on screen, and the payee from 50.00 + 20 to
        // 70.00 on the server.
        Shop.await("balance reloaded", () -> text(card, R.id.tv_cash_amount).equals("480.00"));
        assertEquals("70.00", user("92345678").get("balance").getAsString());
    }

    @Test
    public void transferNeedsAKnownPayeeAndEnoughBalance() {
        CashCardActivity card = card(open("92345678"));
        Shop.await("card shown", () -> text(card, R.id.tv_cash_amount).equals("50.00"));
        card.findViewById(R.id.vip_transfer).performClick();
        Dialog sheet = dialog();
        // An unknown phone puts not_found in the name label. Pressing done then toasts not_found
        // and leaves the sheet open.
        payee(sheet, "90000000");
        assertEquals(card.getString(R.string.not_found), text(sheet.getWindow().getDecorView(), R.id.transfer_name));
        type(sheet.getWindow().getDecorView(), R.id.transfer_amount_edit, "20");
        sheet.findViewById(R.id.transfer_done_btn).performClick();
        assertEquals(card.getString(R.string.not_found), toast());
        assertTrue(sheet.isShowing());

        // Now the payee is known, but 50.01 is one cent over the payer's 50.00. The result is
        // false and both balances stay unchanged.
        payee(sheet, "91234567");
        type(sheet.getWindow().getDecorView(), R.id.transfer_amount_edit, "50.01");
        sheet.findViewById(R.id.transfer_done_btn).performClick();
        assertTrue(result().startsWith("false: "));
        assertEquals("50.00", user("92345678").get("balance").getAsString());
        assertEquals("500.00", user("91234567").get("balance").getAsString());
    }

    @Test
    public void transferGoesOnlyToThePhoneThatWasLookedUp() {
        CashCardActivity card = card(open("91234567"));
        Shop.await("card shown", () -> text(card, R.id.tv_cash_amount).equals("500.00"));
        card.findViewById(R.id.vip_transfer).performClick();
        Dialog sheet = dialog();
        payee(sheet, "92345678");
        type(sheet.getWindow().getDecorView(), R.id.transfer_amount_edit, "20");
        // Focus stays on the phone field while a new number is typed, so no lookup of 93456789 is
        // triggered. Done then refuses with not_found instead of paying the earlier payee.
        sheet.findViewById(R.id.transfer_phone_edit).requestFocus();
        type(sheet.getWindow().getDecorView(), R.id.transfer_phone_edit, "93456789"); // not looked up
        sheet.findViewById(R.id.transfer_done_btn).performClick();
        assertEquals(card.getString(R.string.not_found), toast());
        // Idles the main looper for a second so any delayed request would have run before the
        // balance is checked.
        later(1);
        assertEquals("500.00", user("91234567").get("balance").getAsString());
    }

    @Test
    public void rechargeOpensTheRechargePage() {
        CashCardActivity card = card(open("91234567"));
        card.findViewById(R.id.vip_recharge).performClick();
        PhoneCardWebViewActivity page = start(PhoneCardWebViewActivity.class);
        // The web view's last loaded URL shows the recharge page was requested.
        assertEquals("https://shop.showlife.example/wechat/templates/index/vipredpackage.html",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /** Sends a red packet through the cash card's sheet; returns the packet screen the app opens. */
    static QrCodeDetailDialog sendPacket(CashCardActivity card, String amount, String number, String comment) {
        card.findViewById(R.id.vip_redenvelop).performClick();
        View sheet = dialog().getWindow().getDecorView();
        type(sheet, R.id.redenvelope_amount_edit, amount);
        type(sheet, R.id.redenvelope_number_edit, number);
        type(sheet, R.id.redenvelope_content_edit, comment);
        sheet.findViewById(R.id.redenvelope_done_btn).performClick();
        // start skips other started screens and builds the packet screen from the Intent the app
        // sent.
        return start(QrCodeDetailDialog.class);
    }

    @Test
    public void sendsARedPacketAndRefreshShowsTheNewBalance() {
        CashCardActivity card = card(open("91234567"));
        Shop.await("card shown", () -> text(card, R.id.tv_cash_amount).equals("500.00"));
        QrCodeDetailDialog packet = sendPacket(card, "10", "3", "Happy");
        // The packet screen receives the comment as CONTENT and a 16-character CODE.
        assertEquals("Happy", packet.getIntent().getStringExtra("CONTENT"));
        assertEquals(16, packet.getIntent().getStringExtra("CODE").length());

        clickText(root(card), R.string.l2_refresh);
        // Refresh reloads the card: 500.00 − 10 = 490.00. The log now has two rows, the recharge
        // and the packet.
        Shop.await("refreshed", () -> text(card, R.id.tv_cash_amount).equals("490.00"));
        assertEquals(2, ((ListView) card.findViewById(R.id.vipcard_log_listview)).getAdapter().getCount());
    }

    @Test
    public void redPacketOfMoreThan20SharesOr200IsNotSent() {
        CashCardActivity card = card(open("91234567"));
        Shop.await("card shown", () -> text(card, R.id.tv_cash_amount).equals("500.00"));
        // Each row holds an amount, a share count and the expected toast. 21 shares is one over
        // 20, and 200.01 is one cent over 200.
        for (String[] bad : new String[][]{{"10", "21", "\u7ea2\u5305\u4e2a\u6570\u4e0d\u5f97\u8d85\u8fc750"},
                {"200.01", "20", "\u7ea2\u5305\u603b\u91d1\u989d\u4e0d\u5f97\u5927\u4e8e200\u65b0\u5e01"}}) {
            card.findViewById(R.id.vip_redenvelop).performClick();
            View sheet = dialog().getWindow().getDecorView();
            type(sheet, R.id.redenvelope_amount_edit, bad[0]);
            type(sheet, R.id.redenvelope_number_edit, bad[1]);
            sheet.findViewById(R.id.redenvelope_done_btn).performClick();
            assertEquals(bad[2], toast());
        }
        // After a second of idle time nothing has been charged.
        later(1);
        assertEquals("500.00", user("91234567").get("balance").getAsString());
        // Exactly 200 over 20 shares is accepted. The empty comment becomes the goodluck string,
        // and the balance drops from 500.00 to 300.00.
        QrCodeDetailDialog ok = sendPacket(card, "200", "20", "");
        assertEquals(card.getString(R.string.goodluck), ok.getIntent().getStringExtra("CONTENT"));
        assertEquals("300.00", user("91234567").get("balance").getAsString());
    }

    @Test
    public void redPacketOfALoneDotOrBeyondTheBalanceIsNotSent() {
        CashCardActivity card = card(open("92345678"));
        Shop.await("card shown", () -> text(card, R.id.tv_cash_amount).equals("50.00"));
        // "." is not a number, and 60 exceeds the 50.00 balance.
        for (String amount : new String[]{".", "60"}) {
            card.findViewById(R.id.vip_redenvelop).performClick();
            View sheet = dialog().getWindow().getDecorView();
            type(sheet, R.id.redenvelope_amount_edit, amount);
            type(sheet, R.id.redenvelope_number_edit, "3");
            sheet.findViewById(R.id.redenvelope_done_btn).performClick();
        }
        // result returns the earliest queued result screen, which must report failure. The balance
        // check below covers both tries.
        assertTrue(result().startsWith("false: "));
        assertEquals("50.00", user("92345678").get("balance").getAsString());
    }
}
