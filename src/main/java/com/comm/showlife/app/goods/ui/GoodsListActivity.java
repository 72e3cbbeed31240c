/*
 * Hosts three GoodsListFragment pages for one category, created with sort codes 0, 1 and 2, in a
 * tabbed ViewPager, and keeps a cart badge current. The category id and toolbar title come from
 * the "id" and "name" extras. Between onCreate and onDestroy the activity is an EventBus
 * subscriber: String messages appear as a Snackbar and UnReadCountDataBean events update the
 * badge. The menu item flips the shared Constants.GoodsListLayoutManagerStatue and asks each page
 * to relayout, and the top button scrolls the page tracked by currentItem back to its first item.
 */
package com.comm.showlife.app.goods.ui;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.comm.showlife.R;
import com.comm.showlife.app.BaseActivity;
import com.comm.showlife.app.home.adapter.ListFragmentPagerAdapter;
import com.comm.showlife.app.home.presenter.UnReadCountHelper;
import com.comm.showlife.bean.HomeViewPageBean;
import com.comm.showlife.bean.UnReadCountDataBean;
import com.comm.showlife.utils.Constants;
import com.comm.showlife.widget.UnReadMsgTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodsListActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private List<Fragment> fragments;

    private String id;
    /**
     * Index of the visible page; it starts at 1, so the screen opens on the second tab, and
     * onPageSelected keeps it in step so the top button reaches the right fragment.
     */
    private int currentItem = 1;
    private UnReadMsgTextView unread_msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);

        id = getIntent().getStringExtra("id");
        String name = getIntent().getStringExtra("name");

        toolbar.setTitle(name);

        findView();
        // Registration comes before execute so an unread-count event posted by the helper can
        // reach onMessageEvent.
        EventBus.getDefault().register(this);

        UnReadCountHelper.getInstance().execute();
    }

    private void findView() {

        final GoodsListFragment fragment_default = GoodsListFragment.newInstance(id, 0);
        final GoodsListFragment fragment_sales = GoodsListFragment.newInstance(id, 1);
        final GoodsListFragment fragment_price = GoodsListFragment.newInstance(id, 2);

        fragments = new ArrayList<>();

        // The order here must match tabTitleList below, because the adapter pairs each page with
        // the title at the same index.
        fragments.add(fragment_default);
        fragments.add(fragment_sales);
        fragments.add(fragment_price);

        List<String> tabTitleList = new ArrayList<>();
        tabTitleList.add(getResources().getString(R.string.goods_default));
        tabTitleList.add(getResources().getString(R.string.goods_sales));
        tabTitleList.add(getResources().getString(R.string.goods_price));

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(new ListFragmentPagerAdapter(fragments, getSupportFragmentManager(), tabTitleList));
        viewPager.setCurrentItem(currentItem);
        // With a limit of three, no page is destroyed when off screen, so each fragment keeps its
        // RecyclerView and can apply a layout switch.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setupWithViewPager(viewPager);

        findViewById(R.id.cart).setOnClickListener(this);
        findViewById(R.id.top).setOnClickListener(this);

        unread_msg = (UnReadMsgTextView) findViewById(R.id.unread_msg);
        // Shows the cached cart total at once; the UnReadCountDataBean subscriber replaces it when
        // a new count arrives.
        unread_msg.setUnReadText(UnReadCountHelper.getInstance().getDataBean().getCart_total());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {
        Snackbar.make(toolbar, message, Snackbar.LENGTH_LONG).show();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UnReadCountDataBean bean) {
        unread_msg.setUnReadText(bean.getCart_total());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_ok, menu);

        MenuItem menuItem = menu.findItem(R.id.ok);
        // The title is cleared so the item shows only as the switch icon.
        menuItem.setTitle("");
        menuItem.setIcon(R.drawable.switch_icon);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.ok) {
            // Toggles between 1 and 2, and any other stored value becomes 1. Each fragment's
            // switchRVGridOrList then reads the value again, 1 giving a list and anything else a
            // two-column grid.
            if (Constants.GoodsListLayoutManagerStatue == 1) {
                Constants.GoodsListLayoutManagerStatue = 2;
            } else {
                Constants.GoodsListLayoutManagerStatue = 1;
            }

            for (Fragment fragment : fragments) {
                // The cast holds because findView fills fragments with GoodsListFragment instances
                // only.
                GoodsListFragment f = (GoodsListFragment) fragment;
                f.switchRVGridOrList();
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cart:
                // Closes this screen, then posts the result of setCartRefresh(true) on a
                // HomeViewPageBean built for PAGE_CART to whichever subscriber handles that bean.
                finish();

                HomeViewPageBean homeViewPageBean = new HomeViewPageBean(HomeViewPageBean.PAGE_CART);
                EventBus.getDefault().post(homeViewPageBean.setCartRefresh(true));
                break;
            // Scrolls the current page back to position 0 through moveToPosition.
            case R.id.top:
                ((GoodsListFragment) fragments.get(currentItem)).moveToPosition(0);
                break;
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentItem = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
