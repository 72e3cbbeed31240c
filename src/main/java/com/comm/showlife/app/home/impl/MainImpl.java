/*
 * Exposes the main screen's CustomViewPager, its support FragmentManager and arrays of its top,
 * unread-count, footer tab, tab title and icon views, plus refreshUI and updateUnreadLabel, so
 * code outside the screen can work on them without knowing its class.
 */
package com.comm.showlife.app.home.impl;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.comm.showlife.app.home.view.CustomViewPager;

public interface MainImpl  {

    /**
     * 获取ViewPager
     *
     * @return ViewPager
     */
    CustomViewPager getViewPager();

    /**
     * 获取FragmentManager
     *
     * @return FragmentManager
     */
    FragmentManager getSupportFragmentManager();

    void refreshUI();

    void updateUnreadLabel();

    TextView[] getUnreadMsgViews();

    TextView[] getTopViews();

    View[] getFooterTabViews();

    View[] getFooterTabTitleViews();

    View[] getFooterIconViews();

}
