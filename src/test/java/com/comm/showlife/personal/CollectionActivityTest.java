/*
 * Robolectric tests of the collections screen. collections makes the current user collect each
 * goods id through a cms.saveCollect request, one at a time, then opens the screen from the Me
 * view. row forces a layout so that row views can be reached by adapter position. serverCount
 * reloads from the server, so that local removals can be compared with what the server holds.
 */
package com.comm.showlife.personal;

import static com.comm.showlife.personal.PersonalFragmentTest.click;
import static com.comm.showlife.personal.PersonalFragmentTest.me;
import static com.comm.showlife.personal.PersonalFragmentTest.meView;
import static com.comm.showlife.personal.PersonalFragmentTest.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.comm.showlife.R;
import com.comm.showlife.Shop;
import com.comm.showlife.app.goods.ui.GoodsDetailActivity;
import com.comm.showlife.app.home.ui.MainActivity;
import com.comm.showlife.app.personal.ui.CollectionActivity;
import com.comm.showlife.bean.ErrorBean;
import com.comm.showlife.bean.PublicBean;
import com.comm.showlife.net.AppRequest;
import com.comm.showlife.net.ResponseListener;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Collections (K10): list, open goods, batch cancel. */
@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {

    /** Alice, who collected these goods (as the goods page's collect button does), on her collections. */
    private static CollectionActivity collections(String... goods) {
        MainActivity main = me("91234567");
        // Counts successful answers. Each loop pass records the count before sending and waits
        // until it grows, so requests complete in order and the last id collected is the newest.
        AtomicInteger done = new AtomicInteger();
        for (String id : goods) {
            int before = done.get();
            AppRequest<PublicBean> request = new AppRequest<>(PublicBean.class);
            request.setUrl("cms.saveCollect");
            request.setParams("collect_id", id);
            request.execute(new ResponseListener<PublicBean>() {
                @Override
                public void onSuccess(PublicBean bean) {
                    done.incrementAndGet();
                }

                @Override
                public void onFailure(ErrorBean error) {
                    // A failed save stops the test with the server's message.
                    throw new AssertionError(error.getMsg());
                }
            });
            Shop.await("collect " + id, () -> done.get() > before);
        }
        CollectionActivity c = open(main, meView(main).findViewById(R.id.collection_rl), CollectionActivity.class);
        // The screen has loaded once its swipe layout stops refreshing.
        Shop.await("collections", () -> !c.getSwipeRefreshLayout().isRefreshing());
        return c;
    }

    private static View row(CollectionActivity c, int position, int id) {
        RecyclerView list = c.getRecyclerView();
        // Measures and lays the list out at a fixed 720x1280 so that rows are bound. Without a
        // bound holder, findViewHolderForAdapterPosition returns null and the lookup below throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static int serverCount(CollectionActivity c) {
        // onRefresh reloads from the server, so the count reflects what the server holds rather
        // than the adapter's local edits.
        c.onRefresh();
        Shop.await("collections", () -> !c.getSwipeRefreshLayout().isRefreshing());
        return c.getAdapter().getItemCount();
    }

    @Test
    public void collectionsAreListedOpenedAndCancelled() {
        CollectionActivity c = collections("101", "102");
        assertEquals(2, c.getAdapter().getItemCount());
        // "102" was collected last, so it sits at position 0 and "101" at position 1.
        assertEquals("新西兰红富士苹果", c.getAdapter().getItem(0).getGoods_name()); // newest first

        // Tapping row 1's body asks for the goods page with that row's id.
        Intent goods = click(c, row(c, 1, R.id.rl));
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("101", goods.getStringExtra("id"));

        // The ok menu item toggles edit mode, which shows a radio on each row.
        shadowOf(c).clickMenuItem(R.id.ok); // edit
        assertEquals(View.VISIBLE, row(c, 0, R.id.radio).getVisibility());
        // Selects row 0 ("102") and confirms with the ok in the expandOk bar, leaving only "101"
        // both locally and on the server.
        row(c, 0, R.id.radio).performClick();
        c.findViewById(R.id.expandOk).findViewById(R.id.ok).performClick();
        Shop.await("cancelled", () -> c.getAdapter().getItemCount() == 1);
        assertEquals("101", c.getAdapter().getItem(0).getId());
        assertEquals(1, serverCount(c));
    }

    @Test
    public void selectAllCancelsEverythingAndUnselectingSendsNothing() {
        CollectionActivity c = collections("101", "102", "103");
        shadowOf(c).clickMenuItem(R.id.ok);
        // The first radio found from the activity is used here as the select-all control.
        View all = c.findViewById(R.id.radio);
        all.performClick();
        all.performClick(); // second tap clears the selection
        // getCollections holds the selected items, so it is empty after the second tap.
        assertEquals(0, c.getAdapter().getCollections().size());
        // Confirming with nothing selected cancels nothing, and the server still has all 3.
        c.findViewById(R.id.expandOk).findViewById(R.id.ok).performClick();
        assertEquals(3, serverCount(c));

        // The first click closes the edit mode left open above, and the second opens it again with
        // a fresh selection.
        shadowOf(c).clickMenuItem(R.id.ok); // closes edit mode
        shadowOf(c).clickMenuItem(R.id.ok);
        c.findViewById(R.id.radio).performClick();
        assertEquals(3, c.getAdapter().getCollections().size());
        c.findViewById(R.id.expandOk).findViewById(R.id.ok).performClick();
        Shop.await("all cancelled", () -> c.getAdapter().getItemCount() == 0);
        // With nothing left, the list's swipe layout is hidden.
        assertEquals(View.GONE, c.getSwipeRefreshLayout().getVisibility()); // "no collections" shown
        assertEquals(0, serverCount(c));
    }
}
