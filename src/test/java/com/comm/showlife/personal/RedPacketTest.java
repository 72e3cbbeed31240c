/*
 * Sends red packets from the first user's cash card and checks what follows from them. The packet
 * screen draws a QR of the accept page URL for its code and shows the message and sender, while
 * both share buttons report the sharing app as not installed. The records page lists the sent
 * packet with its amount, status and received count and reopens the packet screen, and the cash
 * card's log row leads to the same records. The receivers page lists who took shares and marks the
 * largest one.
 */
package com.comm.showlife.personal;

import static com.comm.showlife.Shop.toast;
import static com.comm.showlife.personal.CashCardActivityTest.card;
import static com.comm.showlife.personal.CashCardActivityTest.sendPacket;
import static com.comm.showlife.Shop.decode;
import static com.comm.showlife.personal.MeTab.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.comm.showlife.R;
import com.comm.showlife.Shop;
import com.comm.showlife.api.API;
import com.comm.showlife.app.personal.ui.CashCardActivity;
import com.comm.showlife.app.personal.ui.QrCodeDetailDialog;
import com.comm.showlife.app.personal.ui.RedPacketDetailActivity;
import com.comm.showlife.app.personal.ui.RedPacketRobbedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** K17-K19: a red packet's share screen, my red packet records and who received a packet. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {

    /**
     * Opens the cash card and waits until it shows the 500.00 balance, so packets are sent from a
     * loaded card.
     */
    static CashCardActivity aliceCard() {
        CashCardActivity card = card(open("91234567"));
        Shop.await("card shown", () -> text(card, R.id.tv_cash_amount).equals("500.00"));
        return card;
    }

    /** The row views of a list, laid out. */
    static View row(RecyclerView list, int position) {
        // Measuring and laying out at a fixed 1080 by 1920 makes the RecyclerView create its row
        // views; before that findViewByPosition has nothing to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The cast assumes the list uses a LinearLayoutManager.
        return ((LinearLayoutManager) list.getLayoutManager()).findViewByPosition(position);
    }

    @Test
    public void packetScreenShowsItsCodeAndSharingNeedsWeChat() throws Exception {
        // The arguments after the card are the amount, the number of shares and the message, as
        // the records test shows with 6 displayed as 6.00 over 3 shares.
        QrCodeDetailDialog packet = sendPacket(aliceCard(), "12", "2", "For you");
        String code = packet.getIntent().getStringExtra("CODE");
        assertEquals(API.Domain + "/wechat/templates/user/accept_red_packet.html?code=" + code,
                decode((ImageView) packet.findViewById(R.id.red_image_qr)));
        assertEquals("For you", text(packet, R.id.red_content));
        assertEquals("Alice Tan", text(packet, R.id.red_name));
        packet.findViewById(R.id.red_wechat).performClick();
        // With no sharing app present, both share buttons show the not-installed toast.
        assertEquals(packet.getString(R.string.pop_wechat_not_installed), toast());
        packet.findViewById(R.id.red_picwechat).performClick();
        assertEquals(packet.getString(R.string.pop_wechat_not_installed), toast());
    }

    @Test
    public void recordsListMyPacketsAndOpenTheirScreen() {
        CashCardActivity card = aliceCard();
        String code = sendPacket(card, "6", "3", "Lucky").getIntent().getStringExtra("CODE");
        clickText(card.getWindow().getDecorView(), R.string.redpacket_detail);
        RedPacketDetailActivity records = start(RedPacketDetailActivity.class);
        Shop.await("records", () -> records.getAdapter().getItemCount() == 1);
        View row = row(records.getRecyclerView(), 0);
        assertEquals("6.00", text(row, R.id.RP_amount));
        assertEquals(records.getString(R.string.not_receive), text(row, R.id.RP_status));
        // No one has received the packet yet, so 0 of its 3 shares are taken.
        assertEquals(records.getString(R.string.robbed_number, "0", "3"), text(row, R.id.RP_robbed));
        row.findViewById(R.id.RP_layout).performClick();
        QrCodeDetailDialog again = start(QrCodeDetailDialog.class);
        // The row reopens the packet screen with the same code and message extras.
        assertEquals(code, again.getIntent().getStringExtra("CODE"));
        assertEquals("Lucky", again.getIntent().getStringExtra("CONTENT"));

        // the cash card's log row of the sent packet leads to the records too
        clickText(card.getWindow().getDecorView(), R.string.l2_refresh);
        ListView logs = card.findViewById(R.id.vipcard_log_listview);
        // After the refresh the log holds two rows, and row 0 is expected to be the sent packet.
        Shop.await("log of the packet", () -> logs.getAdapter().getCount() == 2);
        // getView builds the row straight from the adapter, so the ListView need not be laid out
        // for the click.
        logs.getAdapter().getView(0, null, logs).findViewById(R.id.vipcard_log_layout).performClick();
        assertNotNull(started(RedPacketDetailActivity.class));
    }

    @Test
    public void showsWhoReceivedThePacketAndMarksTheLargestShare() {
        QrCodeDetailDialog packet = sendPacket(aliceCard(), "9", "3", "Go");
        String code = packet.getIntent().getStringExtra("CODE");
        // Two of the three shares are taken on the server, and the returned amounts are what the
        // rows must show.
        String ben = Shop.server().receiveRedPacket(code, "92345678");
        String chen = Shop.server().receiveRedPacket(code, "93456789");
        packet.findViewById(R.id.red_detail).performClick();
        RedPacketRobbedActivity who = start(RedPacketRobbedActivity.class);
        Shop.await("receivers", () -> who.getAdapter().getItemCount() == 2);
        View first = row(who.getRecyclerView(), 0);
        View second = row(who.getRecyclerView(), 1);
        assertEquals("Ben Lim", text(first, R.id.RPR_nickname));
        // Each row shows the amount the server returned for that receiver, behind the same prefix
        // character.
        assertEquals("\uffe5" + ben, text(first, R.id.RPR_amount));
        assertEquals("\u9648\u4f1f", text(second, R.id.RPR_nickname));
        assertEquals("\uffe5" + chen, text(second, R.id.RPR_amount));
        // The marker goes on the largest share, and with >= both rows carry it on a tie: 3.00 and
        // 3.00 mark both, while 5.00 and 2.00 mark only the first.
        boolean benMax = Double.parseDouble(ben) >= Double.parseDouble(chen);
        boolean chenMax = Double.parseDouble(chen) >= Double.parseDouble(ben);
        assertEquals(benMax ? View.VISIBLE : View.GONE, first.findViewById(R.id.RPR_image).getVisibility());
        assertEquals(chenMax ? View.VISIBLE : View.GONE, second.findViewById(R.id.RPR_image).getVisibility());
    }
}
