/*
 * Tests ticket downloads under Robolectric. Each test logs a user in and gets a ticket order paid
 * or refunded. It then opens the order's detail, follows the ticket link to the download screen
 * and clicks the screen's only row. The bought case reads the saved file back from the Download
 * folder; the refunded case expects a toast.
 */
package com.comm.showlife.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.comm.showlife.Checkout;
import com.comm.showlife.R;
import com.comm.showlife.Shop;
import com.comm.showlife.app.home.ui.MainActivity;
import com.comm.showlife.app.order.ui.OrderDetailActivity;
import com.comm.showlife.app.order.ui.OrderDownloadActivity;
import com.comm.showlife.app.pay.PayActivity;
import com.comm.showlife.utils.UploadingDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Downloading the files of a ticket order (I10), from the order detail's ticket link. */
@RunWith(RobolectricTestRunner.class)
public class OrderDownloadActivityTest {

    @Before
    public void login() {
        // Runs before each test, so every order made below belongs to the account of this phone
        // number.
        Shop.login(Robolectric.buildActivity(MainActivity.class).setup().get(), "91234567");
    }

    /** The download screen as the detail's ticket link opens it, with its list loaded. */
    private static OrderDownloadActivity files(String id) {
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("order_id", id)).setup().get();
        // Waits for the loaded detail to show the link; the intent started by the click is then
        // used to build the download screen.
        Shop.await("ticket link", () -> detail.findViewById(R.id.ticket).isShown());
        detail.findViewById(R.id.ticket).performClick();
        OrderDownloadActivity screen = Robolectric.buildActivity(OrderDownloadActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The list fills asynchronously; one item is expected because the order carries one
        // sub-order.
        Shop.await("sub-orders", () -> list.getAdapter().getItemCount() == 1);
        // Extra idle time lets the row be laid out, since row() reads the view holder at position
        // 0, which is null before layout.
        Orders.run(100);
        return screen;
    }

    private static android.view.View row(OrderDownloadActivity screen) {
        return ((RecyclerView) screen.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView;
    }

    /** A ticket bought on the event page of the home feed's banner, paid by cash card. */
    @Test
    public void boughtTicketIsDownloadedIntoDownloads() throws Exception {
        PayActivity pay = Checkout.buy("/wechat/templates/index/event.html", "T2027", "新年音乐会门票", "20.00", "91234567", "3", "");
        Checkout.awaitBalance(pay);
        pay.findViewById(R.id.pay_cash_card).performClick();
        assertTrue(Checkout.started(pay, UploadingDialog.class).getBooleanExtra("STATUS", false));
        // Takes the first order of the account's order list, the one just paid, as the download
        // target.
        OrderDownloadActivity screen = files(Checkout.orders().getJSONObject(0).getString("order_id"));
        TextView row = row(screen).findViewById(R.id.name_spec);
        assertEquals("点击下载 新年音乐会门票", row.getText().toString());
        row(screen).performClick();
        TextView path = screen.findViewById(R.id.tv_path);
        Shop.await("download", () -> path.getText().length() > 0);
        // The path label reads 文件路径： followed by the path; removing that prefix leaves the saved
        // file's path.
        File file = new File(path.getText().toString().replace("文件路径：", ""));
        assertEquals(new File(android.os.Environment.getExternalStorageDirectory(), "Download"), file.getParentFile());
        // The second line (index 1) of the file, decoded as UTF-8, must be the goods name.
        assertEquals("新年音乐会门票", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).split("\n")[1]);
    }

    @Test
    public void refundedTicketHasNoAddressToDownload() {
        String id = Orders.special(Orders.TICKET);
        // Asks for a refund of the full 20 the special order cost; the server then approves it on
        // the next line.
        Orders.call("order.refundOrder", "order_id", id, "reason", "r", "money", "20");
        Shop.server().decideRefund(id, true);
        row(files(id)).performClick();
        // A refunded order leaves the row with no download address, so the click shows this toast.
        assertEquals("下载地址为空，检查是否付款！", Shop.toast());
    }
}
