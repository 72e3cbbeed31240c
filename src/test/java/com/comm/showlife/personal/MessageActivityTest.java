/*
 * Drives the message list from the Me tab of a logged-in user: it opens the list, waits for the
 * first load and expects two server messages, the first marked unread. Opening that row's detail
 * clears its unread marker in the list and shows the message's title and body. A refresh
 * afterwards proves the read flag came back from the server, not only from the local row.
 */
package com.comm.showlife.personal;

import static com.comm.showlife.personal.PersonalFragmentTest.me;
import static com.comm.showlife.personal.PersonalFragmentTest.meView;
import static com.comm.showlife.personal.PersonalFragmentTest.open;
import static com.comm.showlife.personal.PersonalFragmentTest.text;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.comm.showlife.R;
import com.comm.showlife.Shop;
import com.comm.showlife.app.home.ui.MainActivity;
import com.comm.showlife.app.personal.ui.MessageActivity;
import com.comm.showlife.app.personal.ui.MessageDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Messages and message detail (K11). */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    /**
     * The RecyclerView has no child views until it is measured and laid out, so it is forced to a
     * fixed 720 by 1280 size first; otherwise findViewHolderForAdapterPosition would have no
     * holder to return for the row.
     */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void messageIsReadInItsDetail() {
        MainActivity main = me("91234567");
        MessageActivity list = open(main, meView(main).findViewById(R.id.message_rl), MessageActivity.class);
        Shop.await("messages", () -> !list.getSwipeRefreshLayout().isRefreshing());
        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(list.getRecyclerView(), 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.unread_msg).getVisibility());

        MessageDetailActivity detail = open(list, first, MessageDetailActivity.class);
        // The marker is checked on a freshly laid-out row right after the detail starts, before
        // the detail's content has loaded.
        assertEquals(View.GONE, row(list.getRecyclerView(), 0).findViewById(R.id.unread_msg).getVisibility());
        Shop.await("detail", () -> text(detail.getWindow().getDecorView(), R.id.title).length() > 0);
        assertEquals("欢迎来到ShowLife", text(detail.getWindow().getDecorView(), R.id.title));
        assertEquals("新人礼券已放入您的账户。", text(detail.getWindow().getDecorView(), R.id.content));

        list.onRefresh(); // the server keeps it read
        Shop.await("messages", () -> !list.getSwipeRefreshLayout().isRefreshing());
        assertEquals(1, list.getAdapter().getItem(0).getIs_read());
    }
}
