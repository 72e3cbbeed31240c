/*
 * Robolectric tests of the Home tab on a 400 by 3000 dp screen, tall enough for every feed row to
 * be laid out. Each test begins in start(), which builds MainActivity and waits until the feed
 * shows "零食". row returns the view at the first adapter position of a HomeAdapter view type.
 * opened and page take the next started Intent and check its target class and one extra. The tests
 * cover the globals the feed response fills, channel drill-down into the Catalogue tab, the rush
 * countdown, the section, hot and promotion grids, pull to refresh, the banner and the channel
 * icons.
 */
package com.comm.showlife.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.comm.showlife.App;
import com.comm.showlife.R;
import com.comm.showlife.Shop;
import com.comm.showlife.app.home.adapter.BannerPageAdapter;
import com.comm.showlife.app.home.adapter.HomeAdapter;
import com.comm.showlife.app.home.adapter.HomeBaseAdapter;
import com.comm.showlife.app.home.adapter.HomeSectionAdapter;
import com.comm.showlife.app.home.adapter.HomeSectionChileAdapter;
import com.comm.showlife.api.API;
import com.comm.showlife.app.goods.ui.GoodsDetailActivity;
import com.comm.showlife.app.goods.ui.GoodsListActivity;
import com.comm.showlife.app.home.ui.HomeFragment;
import com.comm.showlife.app.home.ui.MainActivity;
import com.comm.showlife.app.home.view.CustomViewPager;
import com.comm.showlife.app.web.PhoneCardWebViewActivity;
import com.comm.showlife.app.web.WebViewActivity;
import com.comm.showlife.bean.HomeInfoBean;
import com.comm.showlife.utils.PrefUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Home tab: the feed of index.channel and where its rows lead. A tall screen shows all rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class HomeFragmentTest {
    private MainActivity main;
    private View screen;
    private RecyclerView feed;

    @Before
    public void start() {
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        screen = main.getWindow().getDecorView();
        feed = main.findViewById(R.id.recyclerView);
        // This waits for the feed, so the later row lookups find their view types.
        Ui.awaitText(screen, "零食");
    }

    /** The row of this HomeAdapter view type. */
    private View row(int type) {
        for (int i = 0; i < feed.getAdapter().getItemCount(); i++) {
            if (feed.getAdapter().getItemViewType(i) == type) {
                // findViewHolderForAdapterPosition is null for a position that is not laid out;
                // the tall screen keeps every row laid out.
                return feed.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("no row of type " + type);
    }

    /** The screen and the id extra the last click opened. */
    private void opened(Class<?> screenClass, String id) {
        // Robolectric removes the intent it returns, so each click is checked against its own
        // started screen.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screenClass.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra("id"));
    }

    @Test
    public void feedShowsTheRowsAndFillsTheGlobals() {
        Ui.awaitText(row(HomeAdapter.ITEM_TYPE_CHANNEL), "全场满50元免运费"); // notices
        Ui.awaitText(row(HomeAdapter.ITEM_TYPE_TOP), "泰国金枕榴莲");
        Ui.awaitText(row(HomeAdapter.ITEM_TYPE_PROMOTION), "零食");
        // The feed response also fills the static App globals and a memory preference, not just
        // the rows.
        assertEquals(9, App.GlobalPayType.size());
        assertEquals("预计次日送达", App.DeliveryTime);
        assertEquals("满50元免运费", App.CartTip);
        assertEquals("30", App.GlobalHeadmanInfo.getShdj_amount_limit());
        assertEquals("pay.example", PrefUtils.getMemoryString("Domain"));
    }

    @Test
    public void channelsDrillDown() {
        CustomViewPager tabs = main.findViewById(R.id.viewPager);
        // The pager stays on index 0, the Home tab.
        Ui.click(screen, "生鲜");                       // has_child 1: its sub-channels on the Home tab
        Ui.awaitText(row(HomeAdapter.ITEM_TYPE_CHANNEL), "蔬菜");
        assertEquals(0, tabs.getCurrentItem());
        // Going back to Home before each tap starts every channel click from the same screen.
        main.findViewById(R.id.foobar_tab1).performClick();
        Ui.click(row(HomeAdapter.ITEM_TYPE_CHANNEL), "零食"); // has_child 0: the Catalogue tab on it
        // Index 1 of the pager is the Catalogue tab.
        assertEquals(1, tabs.getCurrentItem());
        View right = main.findViewById(R.id.right_recyclerView);
        Ui.awaitText(right, "饮料");
        main.findViewById(R.id.foobar_tab1).performClick();
        Ui.click(row(HomeAdapter.ITEM_TYPE_CHANNEL), "日用"); // pid: the Catalogue tab on pid's children, the channel's own on the right
        assertEquals(1, tabs.getCurrentItem());
        Ui.awaitText(right, "纸品");
        main.findViewById(R.id.foobar_tab1).performClick();
        Ui.click(row(HomeAdapter.ITEM_TYPE_CHANNEL), "水果");
        Ui.awaitText(right, "温带水果");
        // The right list is replaced by the new channel's children, not added to the old ones.
        assertNull(Ui.text(right, "纸品"));
        Ui.click(right, "热带水果");
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals("111", list.getStringExtra("id"));
        // The started intent is built into a real goods list, which shows goods of category 111.
        Ui.awaitText(Robolectric.buildActivity(GoodsListActivity.class, list).setup().get().getWindow().getDecorView(), "菲律宾香蕉");
    }

    @Test
    public void rushCountsDownAndOpensItsGoods() {
        View rush = row(HomeAdapter.ITEM_TYPE_RUSH);
        // Adapter item 1 is the rush row, and slot 0 is the slot it shows.
        HomeInfoBean slot = ((HomeAdapter) feed.getAdapter()).getItem(1).getInfo().get(0); // row 1, the shown slot
        TextView state = rush.findViewById(R.id.rush_state);
        Shop.await("countdown", () -> state.getText().length() > 0);
        long now = System.currentTimeMillis();
        // st and et are compared with System.currentTimeMillis, so both are epoch milliseconds. A
        // slot is running once st has passed.
        boolean running = now >= Long.parseLong(slot.getSt());
        assertEquals(running ? "抢购中" : "即将开始", state.getText().toString());
        // The countdown aims at et while running and at st before that, in whole seconds.
        long left = ((running ? Long.parseLong(slot.getEt()) : Long.parseLong(slot.getSt())) - now) / 1000;
        long shown = 3600 * Long.parseLong(((TextView) rush.findViewById(R.id.rush_hour_txt)).getText().toString())
                + 60 * Long.parseLong(((TextView) rush.findViewById(R.id.rush_min_txt)).getText().toString())
                + Long.parseLong(((TextView) rush.findViewById(R.id.rush_sec_txt)).getText().toString());
        // The displayed time may be 1 s above or up to 3 s below the expected time, to allow for
        // timer ticks. For example, left = 125 accepts 122 to 126.
        assertTrue("shown " + shown + " s, left " + left + " s", shown <= left + 1 && shown >= left - 3);

        rush.findViewById(R.id.rush_tv).performClick();   // the rush button asks a guest to log in
        // A null intent shows the guest was stopped before any screen opened.
        assertNull(shadowOf(main).getNextStartedActivity());
        Ui.click(rush, "泰国金枕榴莲");
        opened(GoodsDetailActivity.class, "101");
    }

    @Test
    public void sectionTabsSwitchAndOpenGoods() {
        View section = row(HomeAdapter.ITEM_TYPE_SECTION);
        // This control switches the section to another tab, whose goods do not include the apple.
        section.findViewById(R.id.Item_FullGift_view).performClick();
        assertNull(Ui.text(section, "新西兰红富士苹果"));
        Ui.click(section, "奥利奥饼干");
        opened(GoodsDetailActivity.class, "106");
    }

    @Test
    public void hotGridOpensGoods() {
        Ui.click(row(HomeAdapter.ITEM_TYPE_TOP), "可口可乐");
        opened(GoodsDetailActivity.class, "108");
    }

    /** A pull to refresh: a tap on a channel before the new layout does nothing; the rebound rush timer stops with the screen. */
    @Test
    public void refreshedFeedRebindsItsRows() {
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeFragment).findFirst().get();
        home.onRefresh();
        // The refresh runs to completion before the channel list is touched.
        Shop.await("refresh", () -> !home.getSwipeRefreshLayout().isRefreshing());
        RecyclerView channels = row(HomeAdapter.ITEM_TYPE_CHANNEL).findViewById(R.id.recyclerView);
        channels.getAdapter().notifyDataSetChanged();
        // The click lands after notifyDataSetChanged but before a new layout.
        channels.getChildAt(0).performClick();
        // 100 ms of main-looper time lets the pending layout run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the new layout
        // The rush row's inner adapter is the timer object checked against EventBus.
        Object timer = ((RecyclerView) row(HomeAdapter.ITEM_TYPE_RUSH).findViewById(R.id.recyclerView)).getAdapter();
        home.onSwitchLanguageDestroy();
        // onSwitchLanguageDestroy must unregister the rebound timer from EventBus.
        assertFalse(EventBus.getDefault().isRegistered(timer));
    }

    /** A section row bound again to another section (recycled) shows that section's goods. */
    @Test
    public void sectionRowBoundAgainShowsItsSectionsGoods() {
        RecyclerView sections = row(HomeAdapter.ITEM_TYPE_SECTION).findViewById(R.id.recyclerView);
        // Adapter item 2 is the section row, and its info list holds the sections.
        List<HomeInfoBean> info = ((HomeAdapter) feed.getAdapter()).getItem(2).getInfo();
        // A second adapter, created here, runs the same checks as the one in the feed.
        HomeSectionAdapter plain = new HomeSectionAdapter(main);
        plain.refresh(info);
        for (HomeBaseAdapter adapter : new HomeBaseAdapter[]{(HomeBaseAdapter) sections.getAdapter(), plain}) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(sections, 0);
            // The same holder is bound to section 0 and then to section 1. Its inner list must
            // then show section 1's goods.
            adapter.onBindViewHolder(holder, 0);
            adapter.onBindViewHolder(holder, 1);
            RecyclerView goods = holder.itemView.findViewById(R.id.recyclerView);
            assertEquals("奥利奥饼干", ((HomeSectionChileAdapter) goods.getAdapter()).getItem(0).getGoods_name());
        }
        // The test's own adapter is released here, since no screen owns it.
        plain.onDestroy();
    }

    @Test
    public void promotionTileOpensItsGoodsList() {
        RecyclerView tiles = row(HomeAdapter.ITEM_TYPE_PROMOTION).findViewById(R.id.recyclerView);
        // Tile 2 must be one third of the list's width, give or take 2 px.
        assertEquals(tiles.getWidth() / 3, tiles.findViewHolderForAdapterPosition(2).itemView.getWidth(), 2); // three a row after two
        Ui.click(row(HomeAdapter.ITEM_TYPE_PROMOTION), "日用");
        opened(GoodsListActivity.class, "3");
    }

    @Test
    public void bannerOpensItsGoodsList() {
        ViewPager banner = main.findViewById(R.id.home_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        for (int i = 0; i < banner.getChildCount(); i++) {
            // The child whose left edge equals the pager's scroll offset is the page on screen, so
            // only that page is clicked.
            if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
                banner.getChildAt(i).performClick();
            }
        }
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("11", intent.getStringExtra("id"));
        assertEquals("水果", intent.getStringExtra("name"));

        // An empty list gives a pager with no pages.
        assertEquals(0, new BannerPageAdapter(main, new ArrayList<>()).getCount()); // no banners: no pages
        // A page built from an empty bean, with a plain FrameLayout as its container.
        View bare = (View) new BannerPageAdapter(main, List.of(new HomeInfoBean())).instantiateItem(new FrameLayout(main), 0);
        bare.performClick();                          // a banner without a url leads nowhere
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** C8-C15: the event banner and the icons of the first row open their pages. */
    @Test
    public void channelIconsOpenTheirPages() {
        View channel = row(HomeAdapter.ITEM_TYPE_CHANNEL);
        page(channel, R.id.kouzhao_simpleView, PhoneCardWebViewActivity.class, "payurl",
                API.Domain + "/wechat/templates/index/event.html");
        page(channel, R.id.asiapay, PhoneCardWebViewActivity.class, "payurl",
                "http://shop.example/wechat/templates/index/vipredpackage.html");
        page(channel, R.id.phonepay, PhoneCardWebViewActivity.class, "payurl",
                API.Domain + "/wechat/templates/index/phone_recharges.html");
        channel.findViewById(R.id.zhifubao).performClick();     // WeChat is not installed: nothing opens
        assertNull(shadowOf(main).getNextStartedActivity());
        channel.findViewById(R.id.ticket).performClick();       // vouchers and car offers ask a guest to log in
        assertNull(shadowOf(main).getNextStartedActivity());
        // After login, the same controls that stopped the guest open their pages.
        Shop.login(main, "91234567");
        page(channel, R.id.ticket, WebViewActivity.class, "url", "https://merchant.singaporepay.sg/ta/home");
        page(channel, R.id.cardiscount, WebViewActivity.class, "url", API.Domain + "/wechat/templates/esso/index.html?v=202104");
        Intent game = page(channel, R.id.game_1, WebViewActivity.class, "url", API.Domain + "/fishjoy/index.html");
        // The game page also passes its title as an extra.
        assertEquals("钓鱼达人", game.getStringExtra("title"));
        page(channel, R.id.tools_7, WebViewActivity.class, "url", "https://busrouter.sg/");
    }

    /**
     * page clicks the control, checks the started screen's class and one string extra, and returns
     * the intent for further checks.
     */
    private Intent page(View row, int id, Class<?> screenClass, String key, String url) {
        row.findViewById(id).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screenClass.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra(key));
        return intent;
    }
}
