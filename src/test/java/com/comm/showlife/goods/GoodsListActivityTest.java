/*
 * Robolectric tests that drive GoodsListActivity, opened with a category id and name. Each test
 * finds the tab fragments through the ViewPager's FragmentPagerAdapter and compares the goods ids
 * in each adapter with an expected order. Some tests scroll the RecyclerView, advancing the main
 * looper, so that further pages load, and some click the menu, cart, top and row add buttons. The
 * goods and carts come from the seeded Shop server. Each test waits with Shop.await before
 * asserting on lists that load asynchronously. The static helpers open, frames and login are also
 * called by the other test classes.
 */
package com.comm.showlife.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.comm.showlife.R;
import com.comm.showlife.Shop;
import com.comm.showlife.api.API;
import com.comm.showlife.app.goods.adapter.GoodsListAdapter;
import com.comm.showlife.app.goods.ui.GoodsListActivity;
import com.comm.showlife.app.goods.ui.GoodsListFragment;
import com.comm.showlife.app.goods.widget.CartAddSumDialog;
import com.comm.showlife.app.home.ui.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The goods list of a category (three sort tabs of GoodsListFragment). */
@RunWith(RobolectricTestRunner.class)
public class GoodsListActivityTest {

    /** The goods list as a catalogue child opens it. */
    static GoodsListActivity open(String id, String name) {
        // The intent carries the "id" and "name" extras. setup() takes the activity through
        // create, start and resume, so its views and fragments exist when this returns.
        return Robolectric.buildActivity(GoodsListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GoodsListActivity.class).putExtra("id", id).putExtra("name", name)).setup().get();
    }

    /**
     * Index 0 is the default tab, 1 the sales tab and 2 the price tab, as the first test's clicks
     * show. The casts need a FragmentPagerAdapter whose items are GoodsListFragment; any other
     * adapter throws ClassCastException here.
     */
    static GoodsListFragment tab(GoodsListActivity a, int i) {
        ViewPager pager = a.findViewById(R.id.viewPager);
        return (GoodsListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
    }

    /**
     * Ids are collected in adapter order, so an assertEquals on this list checks the order as well
     * as which goods are present.
     */
    static List<String> ids(GoodsListAdapter adapter) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) out.add(adapter.getItem(i).getId());
        return out;
    }

    /** Runs two seconds of frames: layout, scrolling. */
    public static void frames() {
        // The paused main looper's clock moves forward two seconds, running posted and delayed
        // tasks such as smooth-scroll frames. Without this, visible positions and child views
        // would still show the state before the scroll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Logs a seeded user in from a throwaway screen (the login closes its host). */
    public static void login(String phone) {
        Shop.login(Robolectric.buildActivity(Activity.class).setup().get(), phone);
    }

    @Test
    public void opensOnSalesTabAndEachTabListsItsOrder() {
        GoodsListActivity list = open("2", "零食");
        // The pager opens on index 1, the sales tab, not on index 0.
        assertEquals(1, ((ViewPager) list.findViewById(R.id.viewPager)).getCurrentItem());
        Shop.await("sales tab", () -> tab(list, 1).getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("108", "106", "109", "107"), ids(tab(list, 1).getAdapter()));
        // A TabLayout's first child is the strip that holds the tab views, so
        // getChildAt(0).getChildAt(i) is tab i. Clicking it selects both the tab and its pager
        // page.
        TabLayout tabs = list.findViewById(R.id.tabLayout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(2).performClick();
        Shop.await("price tab", () -> tab(list, 2).getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("109", "106", "107", "108"), ids(tab(list, 2).getAdapter()));
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(0).performClick();
        Shop.await("default tab", () -> tab(list, 0).getAdapter().getItemCount() > 0);
        assertEquals(Arrays.asList("106", "107", "108", "109"), ids(tab(list, 0).getAdapter()));
    }

    @Test
    public void pagesOfTwentyLoadOnScrollAndTopScrollsBack() {
        // Category 12 then holds 24 goods in total, as the later count shows: 20 on the first page
        // and 4 on the second.
        for (int i = 0; i < 22; i++) Shop.server().addGoods("12", "青菜" + i, "2.00", 100 - i);
        GoodsListActivity list = open("12", "蔬菜");
        GoodsListFragment f = tab(list, 1);
        Shop.await("page 1", () -> f.getAdapter().getItemCount() > 0);
        // The first request brings one page of 20.
        assertEquals(20, f.getAdapter().getItemCount());
        RecyclerView rv = f.getRecyclerView();
        frames();
        // Scrolling to the end of the 20 loaded rows makes the list ask for the next page.
        rv.smoothScrollToPosition(20);
        frames();
        // 20 + 4 = 24 once page 2 has been appended.
        Shop.await("page 2", () -> f.getAdapter().getItemCount() == 24);
        frames();
        // The first visible row must be past 10, which proves the list really scrolled down, so
        // the top-button check below means something.
        assertTrue(((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition() > 10);
        list.findViewById(R.id.top).performClick();
        frames();
        assertEquals(0, ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void loadMoreAfterAFailedRefreshAsksForTheNextPageNotTheFirst() {
        for (int i = 0; i < 22; i++) Shop.server().addGoods("12", "青菜" + i, "2.00", 100 - i);
        GoodsListFragment f = tab(open("12", "蔬菜"), 1);
        Shop.await("page 1", () -> f.getAdapter().getItemCount() == 20);
        // API_URL is a static field shared by every request and every test. It is saved here so
        // the finally block can restore it even if the await throws.
        String api = API.API_URL;
        API.API_URL = api + "x"; // the shop answers the pull-to-refresh with an error
        try {
            // Calls the handler directly, as a swipe-to-refresh gesture would.
            f.onRefresh();
            Shop.await("refresh failed", () -> !f.getSwipeRefreshLayout().isRefreshing());
        } finally {
            API.API_URL = api;
        }
        frames();
        f.getRecyclerView().smoothScrollToPosition(20);
        frames();
        Shop.await("page 2", () -> f.getAdapter().getItemCount() > 20);
        assertEquals(24, f.getAdapter().getItemCount());
        // Twenty-four distinct ids mean page 2 was appended. Had load-more asked for page 1 again,
        // ids would repeat and this set would be smaller than the list.
        assertEquals(24, new HashSet<>(ids(f.getAdapter())).size());
    }

    @Test
    public void menuSwitchesGridAndListAndCartGoesToTheCartTab() {
        // MainActivity is built first so it exists to receive the cart button's redirect; its
        // pager is read at the end.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        GoodsListActivity list = open("2", "零食");
        Shop.await("sales tab", () -> tab(list, 1).getAdapter().getItemCount() > 0);
        // The R.id.ok menu item toggles the layout: the first click puts all three tabs in a grid,
        // and the second click brings back a list.
        shadowOf(list).clickMenuItem(R.id.ok);
        for (int i = 0; i < 3; i++) {
            assertTrue(tab(list, i).getRecyclerView().getLayoutManager() instanceof GridLayoutManager);
        }
        shadowOf(list).clickMenuItem(R.id.ok);
        assertFalse(tab(list, 0).getRecyclerView().getLayoutManager() instanceof GridLayoutManager);
        list.findViewById(R.id.cart).performClick();
        // The cart button finishes the goods list screen.
        assertTrue(list.isFinishing());
        Shop.await("main", () -> true);
        // Index 2 of the main pager is the cart tab.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void rowAddButtonAsksGuestsToLogInThenAddsTheFirstSpec() {
        GoodsListActivity list = open("2", "零食");
        GoodsListFragment f = tab(list, 1);
        Shop.await("sales tab", () -> f.getAdapter().getItemCount() > 0);
        frames();
        // Child 1 is the second row in the sales order asserted in the first test: 108, 106, 109,
        // 107.
        f.getRecyclerView().getChildAt(1).findViewById(R.id.ok).performClick(); // 106, two specs
        // A guest gets a login AlertDialog instead of the spec dialog.
        Shop.await("login prompt", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        login("91234567");
        f.getRecyclerView().getChildAt(1).findViewById(R.id.ok).performClick();
        Shop.await("spec dialog", () -> ShadowDialog.getLatestDialog() instanceof CartAddSumDialog);
        // Confirming without changing the choice adds the first spec, sid 1061, with quantity 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Shop.await("cart", () -> Shop.server().cart("91234567").equals(Collections.singletonMap("1061", 1)));
        // The badge sits on the goods list screen itself and shows the cart count.
        TextView badge = list.findViewById(R.id.unread_msg);
        Shop.await("badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
    }
}
