/*
 * Tests the goods review screen reached from an order's detail. A helper opens the detail for a
 * given order, clicks its review button and builds the review activity that was started. One test
 * picks three photos through the picker chain, waits for their uploads and submits; another adds a
 * review to an already reviewed order; a third checks that picked photos go to the goods line that
 * asked for them. Outcomes are read back from the shop, through the newest comment of goods 102
 * and the order's trade_state.
 */
package com.comm.showlife.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;

import com.awen.photo.photopick.ui.PhotoPickActivity;
import com.comm.showlife.Checkout;
import com.comm.showlife.R;
import com.comm.showlife.Shop;
import com.comm.showlife.app.home.ui.MainActivity;
import com.comm.showlife.app.order.adapter.OrderEvaluateAdapter;
import com.comm.showlife.app.order.ui.OrderDetailActivity;
import com.comm.showlife.app.order.ui.OrderEvaluateActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Reviewing the goods of an order, with photos (I9), from the order detail's buttons. */
@RunWith(RobolectricTestRunner.class)
public class OrderEvaluateActivityTest {

    @Before
    public void login() {
        Shop.login(Robolectric.buildActivity(MainActivity.class).setup().get(), "91234567");
    }

    /** The review screen as the detail's button (tag 6 or 7, on state3 or state2) opens it. */
    private static OrderEvaluateActivity fromDetail(String id, int button) {
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("order_id", id)).setup().get();
        // The button shows only once the detail has loaded; clicking it queues the review screen's
        // intent, which is read on the next step.
        Shop.await("order detail", () -> detail.findViewById(button).isShown());
        detail.findViewById(button).performClick();
        return Robolectric.buildActivity(OrderEvaluateActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
    }

    /** The photo grid of the first goods line. */
    private static RecyclerView grid(RecyclerView lines) {
        return lines.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recyclerView);
    }

    /** The newest review of goods 102 as the shop lists it. */
    private static JsonObject lastReview() {
        // Page 1 of goods 102's comments; the tests take element 0 as the review just written.
        return JsonParser.parseString(Orders.call("goods.getGoodsComment", "goods_id", "102", "page", "1"))
                .getAsJsonArray().get(0).getAsJsonObject();
    }

    @Test
    public void reviewWithThreePhotosPickedAndUploaded() throws Exception {
        // State 4 is a received order, which the detail offers to review through its state3
        // button.
        String id = Orders.inState(4, "1021");
        OrderEvaluateActivity screen = fromDetail(id, R.id.state3);
        RecyclerView lines = screen.findViewById(R.id.recyclerView);
        OrderEvaluateAdapter adapter = (OrderEvaluateAdapter) lines.getAdapter();
        RecyclerView line = grid(lines);
        // Clicking the first cell of the empty grid starts the photo picker.
        line.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image).performClick();

        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull("picker declared", RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(pick.intent, 0));
        // The screen caps the pick at three photos, the same number the grid later holds.
        assertEquals(3, pick.intent.getIntExtra("max_pick_size", 0));
        Activity picker = Robolectric.buildActivity(PhotoPickActivity.class, pick.intent).setup().get();
        ClipData photos = null;
        for (int i = 0; i < 3; i++) {
            File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                android.graphics.Bitmap.createBitmap(600, 600, android.graphics.Bitmap.Config.ARGB_8888)
                        .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
            ClipData.Item item = new ClipData.Item(Uri.fromFile(f));
            if (photos == null) photos = new ClipData("photos", new String[]{"image/png"}, item);
            else photos.addItem(item);
        }
        Intent chosen = new Intent();
        chosen.setClipData(photos);
        // The picker in turn starts its own activity for a result; answering it with three PNG
        // file URIs in a ClipData lets the picker finish with them.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK, chosen);
        // The picker's own result code and intent go back to the review screen under the request
        // the screen started.
        shadowOf(screen).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Each poll idles the looper for 50 ms so upload replies get delivered; it is done when
        // the first line holds three pictures.
        Shop.await("3 uploads", () -> {
            Orders.run(50);
            return adapter.getItem(0).getPics().size() == 3;
        });
        // Further idle time lets the grid redraw with the uploaded pictures before it is read.
        Orders.run(500);
        RecyclerView shown = grid(lines);
        assertEquals(3, shown.getAdapter().getItemCount());
        // Three cells for three photos means no add cell is left; the delete icon marks cell 2 as
        // a photo.
        assertTrue("third cell is a photo", shown.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.delete).isShown());

        ((EditText) screen.findViewById(R.id.content)).setText("很新鲜");
        screen.findViewById(R.id.ok).performClick();
        Shop.await("review sent", screen::isFinishing);
        JsonObject review = lastReview();
        assertEquals("很新鲜", review.get("content").getAsString());
        assertEquals(3, review.getAsJsonArray("pics").size());
        // Stored picture addresses point into the server's upload folder, so the files were
        // uploaded rather than kept as local paths.
        assertTrue(review.getAsJsonArray("pics").get(0).getAsString().startsWith(Shop.server().baseUrl() + "/upload/"));
        // Submitting the first review moves the order from state 4 to state 6.
        assertEquals("6", Orders.field(id, "trade_state"));
    }

    @Test
    public void reviewedOrderTakesAnAddedReview() {
        String id = Orders.inState(6, "1021");
        // A reviewed order (state 6) opens the same screen from its state2 button, in added-review
        // mode.
        OrderEvaluateActivity screen = fromDetail(id, R.id.state2);
        assertEquals("追加评价", ((Button) screen.findViewById(R.id.ok)).getText().toString());
        ((EditText) screen.findViewById(R.id.content)).setText("还会再买");
        screen.findViewById(R.id.ok).performClick();
        Shop.await("added review", screen::isFinishing);
        assertEquals("还会再买", lastReview().get("content").getAsString());
    }

    @Test
    public void picturesStayWithTheLineThatAskedForThem() throws Exception {
        // Two goods, 1021 and 1031, give the screen two lines.
        OrderEvaluateActivity screen = fromDetail(Orders.inState(4, "1021", "1031"), R.id.state3);
        RecyclerView lines = screen.findViewById(R.id.recyclerView);
        OrderEvaluateAdapter adapter = (OrderEvaluateAdapter) lines.getAdapter();
        grid(lines).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image).performClick();
        ArrayList<String> picked = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            File f = new File(screen.getFilesDir(), "line" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                android.graphics.Bitmap.createBitmap(60, 60, android.graphics.Bitmap.Config.ARGB_8888)
                        .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
            picked.add(f.getPath());
        }
        // Delivers a finished pick straight to the screen, using the request code and string-list
        // extra its handler reads, with three 60-pixel PNG paths.
        screen.onActivityResult(10507, Activity.RESULT_OK, new Intent().putStringArrayListExtra("extra_string_array_list", picked));
        RecyclerView second = Checkout.row(lines, 1).findViewById(R.id.recyclerView);
        second.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image).performClick(); // before the uploads answer
        Shop.await("3 uploads", () -> {
            Orders.run(50);
            return adapter.getItem(0).getPics().size() == 3;
        });
        assertEquals(0, adapter.getItem(1).getPics().size());
    }
}
