/*
 * Drives the message wall end to end under Robolectric: a user is logged in, the wall is built
 * from a bare Intent, rows are tapped to start the detail screen, and the detail's result is
 * handed back so the wall reloads. The static helpers `frames`, `byText` and `byClass` are shared
 * tools. `frames` advances the main looper clock until a view condition holds, and the two finders
 * walk a view tree for the first match. `post` creates posts through the app's request class so a
 * test can grow the server's list. Each test starts from the two seeded posts and changes them
 * only through the screens or `post`.
 */
package com.comm.showlife.message;

import static com.comm.showlife.login.LoginActivityTest.idle;
import static com.comm.showlife.login.LoginActivityTest.str;
import static com.comm.showlife.Shop.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.comm.showlife.App;
import com.comm.showlife.R;
import com.comm.showlife.Shop;
import com.comm.showlife.app.home.ui.MainActivity;
import com.comm.showlife.app.home.ui.MessageWallActivity;
import com.comm.showlife.app.home.ui.MessageWallDetailActivity;
import com.comm.showlife.app.login.ui.LoginActivity;
import com.comm.showlife.app.web.WebViewActivity;
import com.comm.showlife.bean.ErrorBean;
import com.comm.showlife.bean.PublicBean;
import com.comm.showlife.net.AppRequest;
import com.comm.showlife.net.ResponseListener;
import com.comm.showlife.net.VolleySingleton;
import com.comm.showlife.widget.recycler.util.RecyclerViewStateUtils;
import com.comm.showlife.widget.recycler.widget.LoadingFooter;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import com.android.volley.RequestQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The message wall (L1-L7) from its entry in the home feed: the list with paging, publishing, the detail with
 * comments, likes, deleting and a link in a post. Seeded posts: p1 by 92345678 (one like, one comment), then
 * p2 by 93456789.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageWallActivityTest {

    /** Runs the main looper, the clock moving a frame at a time (layout, scrolling), until the condition holds. */
    static void frames(String what, BooleanSupplier done) {
        // Each pass moves the looper clock 20 ms and sleeps 10 ms of real time. At most 500 passes
        // give the condition 10 s of looper time, about 5 s of wall time, before giving up.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt while sleeping is turned into a test failure rather than being
                // swallowed.
                throw new AssertionError(e);
            }
        }
        // The condition is checked once more after the loop, so a condition that became true on
        // the last pass still succeeds.
        if (!done.getAsBoolean()) throw new AssertionError("timed out waiting for " + what);
    }

    /**
     * Depth-first, parent before children, returning the first TextView whose whole text equals
     * `text` exactly. It returns null when nothing matches, so callers that click the result fail
     * at once on a wrong label.
     */
    static View byText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Same walk as `byText`, but matches by `isInstance`, so a subclass of the requested type is
     * found too.
     */
    static View byClass(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byClass(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Posts through the app's own signed transport, as the logged-in user. */
    static void post(String title, String content) {
        // 0 means pending, 1 means the server answered code "200", and 2 means any other code or a
        // failure. A local captured by the anonymous listener must be effectively final, hence the
        // mutable holder.
        AtomicInteger done = new AtomicInteger();
        AppRequest<PublicBean> r = new AppRequest<>(PublicBean.class);
        r.setUrl("post.create");
        r.setParams("title", title);
        r.setParams("content", content);
        r.execute(new ResponseListener<PublicBean>() {
            @Override
            public void onSuccess(PublicBean bean) {
                done.set("200".equals(bean.getCode()) ? 1 : 2);
            }

            @Override
            public void onFailure(ErrorBean error) {
                done.set(2);
            }
        });
        // The test only continues once a callback has set a non-zero value. Failure is then
        // reported by the assert below rather than by a timeout.
        Shop.await("post.create", () -> done.get() != 0);
        assertEquals(1, done.get());
    }

    /** Logs the user in and opens the wall with the Intent HomeAdapter sends. */
    private static MessageWallActivity wall(String phone) {
        // A throwaway activity is enough to carry the login, because the wall is opened separately
        // afterwards.
        Shop.login(Robolectric.buildActivity(Activity.class).setup().get(), phone);
        MessageWallActivity wall = Robolectric.buildActivity(MessageWallActivity.class,
                new Intent(App.getAppContext(), MessageWallActivity.class)).setup().get();
        // The wall's first load is over once its swipe layout stops refreshing. Tests read the
        // adapter only after that.
        Shop.await("posts", () -> !wall.getSwipeRefreshLayout().isRefreshing());
        return wall;
    }

    private static TextView row(MessageWallActivity wall, int position, int id) {
        RecyclerView list = wall.getRecyclerView();
        // RecyclerView creates view holders only during layout, so frames are run until the row at
        // `position` has one. This also makes the later `findViewHolderForAdapterPosition` calls
        // non-null.
        frames("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Taps a row of the wall and starts the detail with the Intent the wall sends. */
    private static MessageWallDetailActivity open(MessageWallActivity wall, int position) {
        // The lookup here only serves to lay out the row before it is clicked.
        row(wall, position, R.id.MW_title);
        wall.getRecyclerView().findViewHolderForAdapterPosition(position).itemView.performClick();
        // The wall must start the detail for a result. A plain `startActivity` would leave this
        // null and the test would fail here.
        Intent intent = shadowOf(wall).getNextStartedActivityForResult().intent;
        // The detail is addressed by the post id taken from the tapped adapter item. For example,
        // the row at 0 must send the id of `getItem(0)`.
        assertEquals(wall.getAdapter().getItem(position).getId(), intent.getStringExtra("id"));
        MessageWallDetailActivity detail = Robolectric.buildActivity(MessageWallDetailActivity.class, intent).setup().get();
        TextView title = detail.findViewById(R.id.title);
        // The detail is treated as loaded once its title view shows any text.
        Shop.await("post", () -> title.getText().length() > 0);
        return detail;
    }

    private static void back(MessageWallActivity wall, MessageWallDetailActivity detail) {
        // Delivers the detail's result code and data to the wall as if the detail had finished.
        // The wall is then awaited until its reload finishes.
        shadowOf(wall).receiveResult(detail.getIntent().setClass(wall, MessageWallDetailActivity.class),
                shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        Shop.await("reload", () -> !wall.getSwipeRefreshLayout().isRefreshing());
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs pending work so the confirmed action has taken effect before the caller's next
        // check.
        idle();
    }

    @Test
    public void entryFromTheHomeFeedAsksAGuestToLogIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The message entry is in the home feed, which only exists after layout, so frames run
        // until the view is present.
        frames("home feed", () -> main.findViewById(R.id.message) != null);
        main.findViewById(R.id.message).performClick();
        // A guest's tap first raises a dialog, and confirming it must start the login screen.
        confirm();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Shop.login(main, "91234567");
        main.findViewById(R.id.message).performClick();
        // After logging in, the same tap goes straight to the wall.
        assertEquals(MessageWallActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void browsePagesOfTwentyUntilTheEnd() {
        MessageWallActivity wall = wall("91234567");
        // Only the two seeded posts exist at first. Row 0 is the post with one like.
        assertEquals(2, wall.getAdapter().getItemCount());
        assertEquals("榴莲季到了", row(wall, 0, R.id.MW_title).getText().toString());
        assertEquals("1", row(wall, 0, R.id.MW_like_txt).getText().toString());
        for (int i = 1; i <= 20; i++) {
            post("post " + i, "text " + i);
        }
        // Twenty new posts plus the two seeded make 22. The refresh must return only the first
        // page of 20, newest first, so "post 20" leads.
        wall.onRefresh();
        Shop.await("first page", () -> !wall.getSwipeRefreshLayout().isRefreshing());
        assertEquals(20, wall.getAdapter().getItemCount());
        assertEquals("post 20", wall.getAdapter().getItem(0).getTitle());
        RecyclerView list = wall.getRecyclerView();
        list.smoothScrollToPosition(20);
        // Scrolling to the last loaded row triggers the next page. That page holds just the 2
        // remaining posts, making 22, with the oldest seeded post last at index 21.
        frames("second page", () -> wall.getAdapter().getItemCount() == 22);
        assertEquals("求推荐饼干", wall.getAdapter().getItem(21).getTitle());
        list.smoothScrollToPosition(22);
        // A further scroll must only switch the footer to its end state. The count stays 22,
        // proving no more pages are requested.
        frames("the end", () -> RecyclerViewStateUtils.getFooterViewState(list) == LoadingFooter.State.TheEnd);
        assertEquals(22, wall.getAdapter().getItemCount());
    }

    @Test
    public void publishAPost() {
        MessageWallActivity wall = wall("93456789");
        byText(wall.getWindow().getDecorView(), str(R.string.l2_post_message)).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Submitting with empty fields must be rejected with a toast and no request.
        dialog.findViewById(R.id.AM_subit_layout).performClick();
        assertEquals("不能为空!", toast());
        ((EditText) dialog.findViewById(R.id.AM_title_etxt)).setText("周末团购");
        ((EditText) dialog.findViewById(R.id.AM_content_etxt)).setText("有人一起买榴莲吗？");
        dialog.findViewById(R.id.AM_subit_layout).performClick();
        // After a valid submit the wall reloads to 3 rows, the 2 seeded posts plus the new one.
        // The dialog closes and the new post is first, carrying the nickname of the publishing
        // user 93456789.
        Shop.await("published and reloaded", () -> wall.getAdapter().getItemCount() == 3);
        assertEquals("发布成功!", toast());
        assertFalse(dialog.isShowing());
        assertEquals("周末团购", wall.getAdapter().getItem(0).getTitle());
        assertEquals("陈伟", wall.getAdapter().getItem(0).getNickname());
    }

    @Test
    public void detailShowsThePostWithItsCommentsAndTakesAComment() {
        MessageWallActivity wall = wall("91234567");
        // Row 0 is the seeded post with one comment, so the comment list starts with exactly 1
        // entry.
        MessageWallDetailActivity detail = open(wall, 0);
        assertEquals("今天买的金枕榴莲特别好吃，推荐！", ((TextView) detail.findViewById(R.id.content)).getText().toString());
        assertEquals("Ben Lim", ((TextView) detail.findViewById(R.id.nickname)).getText().toString());
        ListView comments = detail.findViewById(R.id.comment_list);
        assertEquals(1, comments.getAdapter().getCount());

        byText(detail.getWindow().getDecorView(), str(R.string.comment)).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) byClass(dialog.getWindow().getDecorView(), EditText.class)).setText("好吃吗？");
        confirm();
        // Posting the comment reloads the list to 2. Going back makes the wall reload and show a
        // comment count of "2" on the same row.
        Shop.await("comment and reload", () -> comments.getAdapter().getCount() == 2);
        back(wall, detail);
        assertEquals("2", row(wall, 0, R.id.MW_comment_txt).getText().toString());
    }

    @Test
    public void likeCountsOncePerUser() {
        MessageWallActivity wall = wall("91234567");
        // Row 1 is the second seeded post. Liking it succeeds once, and the same user's second
        // like is refused with the authorization message.
        MessageWallDetailActivity detail = open(wall, 1);
        detail.findViewById(R.id.MW_like_layout).performClick();
        Shop.await("liked", () -> toast().equals(str(R.string.likesuccess)));
        assertEquals(str(R.string.likesuccess), ((TextView) detail.findViewById(R.id.like_txt)).getText().toString());
        detail.findViewById(R.id.MW_like_layout).performClick();
        Shop.await("second like refused", () -> toast().equals(str(R.string.authorization_failed)));
        back(wall, detail);
        // After going back, the like count on the row is "1", not 2, because the refused like was
        // not counted.
        assertEquals("1", row(wall, 1, R.id.MW_like_txt).getText().toString());
    }

    @Test
    public void onlyTheAuthorDeletesAPost() {
        MessageWallActivity wall = wall("93456789");
        MessageWallDetailActivity other = open(wall, 0); // p1, by 92345678
        // Deleting is started by a long press on the post's image and confirmed in an AlertDialog.
        // Either way the detail finishes, so the wait is on `isFinishing`.
        other.findViewById(R.id.image).performLongClick();
        confirm();
        Shop.await("refused", other::isFinishing);
        assertEquals(str(R.string.authorization_failed), toast());
        back(wall, other);
        // The refused delete leaves both posts on the wall.
        assertEquals(2, wall.getAdapter().getItemCount());

        MessageWallDetailActivity mine = open(wall, 1); // p2, by 93456789
        mine.findViewById(R.id.image).performLongClick();
        confirm();
        Shop.await("deleted", mine::isFinishing);
        assertEquals("删除成功!", toast());
        // A successful delete returns `RESULT_OK`. After the reload the wall has one post left,
        // the seeded one whose title is checked next.
        assertEquals(Activity.RESULT_OK, shadowOf(mine).getResultCode());
        back(wall, mine);
        assertEquals(1, wall.getAdapter().getItemCount());
        assertEquals("榴莲季到了", wall.getAdapter().getItem(0).getTitle());

        Shop.login(wall, "92345678");                  // its author deletes the last post
        MessageWallDetailActivity last = open(wall, 0);
        last.findViewById(R.id.image).performLongClick();
        confirm();
        Shop.await("deleted", last::isFinishing);
        back(wall, last);
        // Once that author deletes it too, the wall is empty and no view holder exists at position
        // 0.
        assertEquals(null, wall.getRecyclerView().findViewHolderForAdapterPosition(0)); // no row left shown
    }

    @Test
    public void linkInAPostOpensTheWebScreen() {
        MessageWallActivity wall = wall("92345678");
        // The newest post puts a URL inside other text, so it appears at row 0 after the refresh.
        post("团购链接", "详情见 https://shop.example/wechat/templates/index/goodList.html 欢迎");
        wall.onRefresh();
        Shop.await("reload", () -> !wall.getSwipeRefreshLayout().isRefreshing());
        RequestQueue queue = VolleySingleton.getInstance().getRequestQueue();
        queue.stop();                                   // the post comes later than 200 ms
        row(wall, 0, R.id.MW_title);
        wall.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        MessageWallDetailActivity detail = Robolectric.buildActivity(MessageWallDetailActivity.class,
                shadowOf(wall).getNextStartedActivityForResult().intent).setup().get();
        // With the queue stopped, the detail request cannot complete during these 300 ms of looper
        // time. The post's content therefore arrives only after the queue restarts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        queue.start();
        Shop.await("post", () -> ((TextView) detail.findViewById(R.id.content)).length() > 0);
        // Once the content is shown, another 200 ms lets the detail raise its SweetAlertDialog
        // about the link.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        SweetAlertDialog ask = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // Confirming the dialog must start the web screen. The URL is cut out of the surrounding
        // text, and the page title comes from the detail.
        ask.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://shop.example/wechat/templates/index/goodList.html", web.getStringExtra("url"));
        assertEquals("中国商品城", web.getStringExtra("title"));
    }
}
