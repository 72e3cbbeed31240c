/*
 * Runs the main screen: builds home, catalogue, cart and personal fragments into a non-swipeable
 * pager and keeps footer tabs, pager page and the home fragment's toolbar in step. A tab change
 * flows as performClick on a footer view, onClick setting currentTabIndex, setFooterViewSelected
 * moving the pager, then onPageSelected adjusting the toolbar and calling switchBottomTab again.
 * The constructor requires the context to be a MainImpl and starts auto-login, EventBus
 * registration and unread counting. HomeViewPageBean events route category navigation between home
 * and catalogue; UnReadCountDataBean events update footer badges; destroy unregisters and closes
 * the database.
 */
package com.comm.showlife.app.home.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.comm.showlife.Jpush.TagAliasOperatorHelper;
import com.comm.showlife.R;
import com.comm.showlife.app.goods.ui.GoodsSearchActivity;
import com.comm.showlife.app.home.adapter.ListFragmentPagerAdapter;
import com.comm.showlife.app.home.impl.MainImpl;
import com.comm.showlife.app.home.ui.CartFragment;
import com.comm.showlife.app.home.ui.CatalogueFragment;
import com.comm.showlife.app.home.ui.HomeFragment;
import com.comm.showlife.app.home.ui.PersonalFragment;
import com.comm.showlife.app.home.view.CustomViewPager;
import com.comm.showlife.app.login.util.AutoLoginHelper;
import com.comm.showlife.bean.CartRefreshBean;
import com.comm.showlife.bean.HomeViewPageBean;
import com.comm.showlife.bean.UnReadCountDataBean;
import com.comm.showlife.db.DbOpenHelper;
import com.comm.showlife.db.SPrUtil;
import com.comm.showlife.mvp.presenter.BasePresenter;
import com.comm.showlife.utils.Constants;
import com.comm.showlife.utils.LanguageSwitchUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainPresenter extends BasePresenter implements View.OnClickListener {
    private MainImpl impl;
    /**
     * Index of the selected footer tab, 0 to 3, matching the fragment order in the pager.
     */
    private int currentTabIndex = 0;
    private TextView[] topViews;
    private CustomViewPager viewPager;
    /**
     * 底部item
     */
    private View[] tabViews;
    /**
     * 底部Icon
     */
    private View[] iconViews;
    /**
     * 底部Icon文字
     */
    private View[] tabTitleViews;
    /**
     * 消息未读数
     */
    private TextView[] unreadMsgViews;

    private ArrayList<Fragment> fragments = new ArrayList<>();

    private HomeFragment homeFragment;
    private CatalogueFragment catalogueFragment;
    private CartFragment cartFragment;
    private PersonalFragment personalFragment;
    private ListFragmentPagerAdapter adapter;
    protected SPrUtil sprUtil;

    /**
     * Set to 1 when home opens a sub-channel; switchBottomTab reads it once and clears it.
     */
    private int has_child = 0;

    public MainPresenter(Context context) {
        super(context);
        impl = (MainImpl) context;
        init();
        AutoLoginHelper.autoLoginforUidToken(activity);//自动登录
        EventBus.getDefault().register(this);
        UnReadCountHelper.getInstance().start();//获取未读数

        sprUtil = SPrUtil.getInstance(context);
        // While the stored flag is false, each construction requests the push tag again.
        boolean key_settag = sprUtil.loadBoolean(Constants.DATA_KEY_setTag);
        if (!key_settag) {
            TagAliasOperatorHelper.getInstance().handleActionsetTag(context,
                    1, "ccsm");


        }
    }

    private void init() {
        topViews = impl.getTopViews();
        viewPager = impl.getViewPager();
        tabViews = impl.getFooterTabViews();
        iconViews = impl.getFooterIconViews();
        tabTitleViews = impl.getFooterTabTitleViews();
        unreadMsgViews = impl.getUnreadMsgViews();
        // Footer tabs and top views share this presenter as click listener, so onClick must know
        // every id they use.
        for (View view : tabViews) {
            view.setOnClickListener(this);
        }
        for (TextView view : topViews) {
            view.setOnClickListener(this);
        }
        homeFragment = new HomeFragment();
        catalogueFragment = new CatalogueFragment();
        cartFragment = new CartFragment();
        personalFragment = new PersonalFragment();

        fragments.add(homeFragment);
        fragments.add(catalogueFragment);
        fragments.add(cartFragment);
        fragments.add(personalFragment);
        adapter = new ListFragmentPagerAdapter(fragments, impl.getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setSlidingEnable(false);//禁止滑动
        // Limit equals the page count (4), so no page is torn down when switching.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    //动态修改标题栏
                    if (position == 0) {
                        if (homeFragment.isToolBarBgNeedChange()) {
                            homeFragment.setToolBarBackground(android.R.color.transparent);
                            homeFragment.setToolBarLineVisibility(View.GONE);
                        }
                    } else {
                        homeFragment.setToolBarBackground(R.color.toolBarBackground);
                        homeFragment.setToolBarLineVisibility(View.VISIBLE);
                    }
                    // Search is hidden on cart (2) and personal (3) and shown on home and
                    // catalogue.
                    if (position == 2 || position == 3) {
                        homeFragment.setToolbarSearchVisibility(false);
                    } else {
                        homeFragment.setToolbarSearchVisibility(true);
                    }
                    if (position == 2) {
                        homeFragment.setToolBarTitle(R.string.cart);
                    } else if (position == 3) {
                        homeFragment.setToolBarTitle(R.string.kong);
                        homeFragment.setToolBarBackground(android.R.color.transparent);
                        homeFragment.setToolBarLineVisibility(View.GONE);
                    }

                    // Calling back into switchBottomTab re-clicks the tab; the loop ends because
                    // the second setCurrentItem asks for the page already shown.
                    switchBottomTab(position);
                } catch (Exception e) {
                    Log.e("MainPresenter", e.toString());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Selects tab 0 at start-up through the same click path.
        switchBottomTab(currentTabIndex);
    }

    /**
     * iconViews and tabTitleViews are indexed by tabViews' positions, so all three arrays must be
     * at least as long.
     */
    private void setFooterViewSelected() {
        for (int i = 0; i < tabViews.length; i++) {
            if (i == currentTabIndex) {
                tabViews[i].setSelected(true);
                iconViews[i].setSelected(true);
                tabTitleViews[i].setSelected(true);
            } else {
                tabViews[i].setSelected(false);
                iconViews[i].setSelected(false);
                tabTitleViews[i].setSelected(false);
            }
        }
        viewPager.setCurrentItem(currentTabIndex);
    }

    public void switchBottomTab(int index) {
        // Example: has_child 1 and index 0 marks tab 0 selected and tab 1 unselected without
        // performClick, so onClick's refresh and pager move are skipped for that one switch.
        if (has_child == 1 && index != 1) {
            tabViews[index].setSelected(true);
            tabViews[1].setSelected(false);
            has_child = 0;
        } else {
            this.tabViews[index].performClick();
        }
    }

    /**
     * Ignores has_child and always goes through onClick.
     */
    public void switchBottomTabOnlyClick(int index) {
        this.tabViews[index].performClick();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Choosing home resets its child flag and reloads; catalogue reloads; cart and
            // personal only change the index.
            case R.id.foobar_tab1:
                currentTabIndex = 0;
                homeFragment.setHas_child(0);
                homeFragment.onRefresh();
                break;
            case R.id.foobar_tab2:
                currentTabIndex = 1;
                catalogueFragment.onRefresh();
                break;
            case R.id.foobar_tab3:
                currentTabIndex = 2;
                break;
            case R.id.foobar_tab4:
                currentTabIndex = 3;
                break;
            case R.id.search:
                activity.startActivity(new Intent(activity, GoodsSearchActivity.class));
                break;
            case R.id.switch_language:
                getHomeFragment().onSwitchLanguageDestroy();
                LanguageSwitchUtil.getInstance().switchLanguage(activity);
                break;
            default:
                break;
        }
        // Runs for every id, including search and language switch, reapplying the current tab.
        setFooterViewSelected();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the personal fragment receives activity results.
        personalFragment.onActivityResult(requestCode, resultCode, data);
    }


    public void destroy() {
        EventBus.getDefault().unregister(this);
        DbOpenHelper.getInstance(activity).closeDB();//释放数据库
    }

    /**
     * Badge 3 follows the order count and badge 2 the cart total, e.g. allOrderNum 0 and
     * cart_total 5 show only badge 2; with no data every badge is hidden.
     */
    public void updateUnreadLabel() {
        final UnReadCountDataBean model = UnReadCountHelper.getInstance().getDataBean();
        if (model != null) {
            if (model.getAllOrderNum() > 0) {
                unreadMsgViews[3].setVisibility(View.VISIBLE);
            } else {
                unreadMsgViews[3].setVisibility(View.GONE);
            }
            if (model.getCart_total() > 0) {
                unreadMsgViews[2].setVisibility(View.VISIBLE);
            } else {
                unreadMsgViews[2].setVisibility(View.GONE);
            }
        } else {
            for (TextView v : unreadMsgViews) {
                v.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Branches by priority: has_child "1" loads a sub-channel on home without a page change,
     * has_child "0" with a cat_Id opens the catalogue, otherwise a pid opens the catalogue at that
     * parent; position 2 or 0 is handled afterwards.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HomeViewPageBean bean) {
        if (bean != null) {
            if (bean.getHas_child() != null && bean.getHas_child().equals("1")) {
                // Only "1" reaches here, so has_child becomes 1.
                has_child = Integer.parseInt(bean.getHas_child());
                homeFragment.onRefreshSecondData(bean.getCat_Id());
            } else if (bean.getCat_Id() != null && "0".equals(bean.getHas_child())) {
                catalogueFragment.onRefresh();
                viewPager.setCurrentItem(bean.getPosition());

                if (bean.getPosition() == 1) {
                    // The left item is selected only when the target page is the catalogue.
                    catalogueFragment.onLeftItemSelect(bean.getCat_Id());
                }
            } else if (bean.getPid() != null) {
                catalogueFragment.setPid(bean.getPid());

                viewPager.setCurrentItem(bean.getPosition());

                if (bean.getPosition() == 1) {
                    catalogueFragment.onRefreshSecondData(bean.getPid());
                    catalogueFragment.onLeftItemSelect(bean.getId());
                }
            }
            if (bean.getPosition() == 2) {
                if (bean.isCartRefresh()) {
                    viewPager.setCurrentItem(bean.getPosition());
                    // The cart page is shown first, then a CartRefreshBean is posted for its
                    // subscribers.
                    EventBus.getDefault().post(new CartRefreshBean());
                }
            }
            if (bean.getPosition() == 0) {
                viewPager.setCurrentItem(bean.getPosition());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UnReadCountDataBean bean) {
        updateUnreadLabel();
    }

    public void refreshUI() {

    }

    public HomeFragment getHomeFragment() {
        return this.homeFragment;
    }

    public CatalogueFragment getCatalogueFragment() {
        return this.catalogueFragment;
    }
}
