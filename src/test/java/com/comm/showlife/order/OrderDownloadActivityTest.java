package com.comm.showlife.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.comm.showlife.R;
import com.comm.showlife.Shop;
import com.comm.showlife.app.home.ui.MainActivity;
import com.comm.showlife.app.order.ui.OrderDetailActivity;
import com.comm.showlife.app.order.ui.OrderDownloadActivity;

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
        Shop.login(Robolectric.buildActivity(MainActivity.class).setup().get(), "91234567");
    }

    /** The download screen as the detail's ticket link opens it, with its list loaded. */
    private static OrderDownloadActivity files(String id) {
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("order_id", id)).setup().get();
        Shop.await("ticket link", () -> detail.findViewById(R.id.ticket).isShown());
        detail.findViewById(R.id.ticket).performClick();
        OrderDownloadActivity screen = Robolectric.buildActivity(OrderDownloadActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        Shop.await("sub-orders", () -> list.getAdapter().getItemCount() == 1);
        Orders.run(100);
        return screen;
    }

    private static android.view.View row(OrderDownloadActivity screen) {
        return ((RecyclerView) screen.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void ticketIsDownloadedIntoDownloads() throws Exception {
        String id = Orders.special(Orders.TICKET);
        OrderDownloadActivity screen = files(id);
        TextView row = row(screen).findViewById(R.id.name_spec);
        assertEquals("点击下载 Ticket", row.getText().toString());
        row(screen).performClick();
        TextView path = screen.findViewById(R.id.tv_path);
        Shop.await("download", () -> path.getText().length() > 0);
        File file = new File(path.getText().toString().replace("文件路径：", ""));
        assertEquals(new File(android.os.Environment.getExternalStorageDirectory(), "Download"), file.getParentFile());
        assertEquals("Ticket", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).split("\n")[1]);
    }

    @Test
    public void refundedTicketHasNoAddressToDownload() {
        String id = Orders.special(Orders.TICKET);
        Orders.call("order.refundOrder", "order_id", id, "reason", "r", "money", "20");
        Shop.server().decideRefund(id, true);
        row(files(id)).performClick();
        assertEquals("下载地址为空，检查是否付款！", Shop.toast());
    }
}
