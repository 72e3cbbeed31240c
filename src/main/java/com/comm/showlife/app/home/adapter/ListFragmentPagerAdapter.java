/*
 * Pages through a fixed list of fragments with the support library's FragmentPagerAdapter, with an
 * optional title list for tab labels. Pages are read straight from the given lists by position.
 */
package com.comm.showlife.app.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * Description:页卡分页
 */

public class ListFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragmentList;
    /**
     * Only the three-argument constructor sets titles, and getPageTitle needs it set.
     */
    private List<String> titles;

    public ListFragmentPagerAdapter(List<Fragment> list, FragmentManager fm) {
        super(fm);
        this.mFragmentList = list;
    }

    public ListFragmentPagerAdapter(List<Fragment> list, FragmentManager fm, List<String> strings) {
        super(fm);
        this.mFragmentList = list;
        this.titles = strings;
    }

    @Override
    public Fragment getItem(int position) {
        // A null fragment list gives no page here and a count of 0.
        return mFragmentList == null ? null : mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList == null ? 0 : mFragmentList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only delegates; FragmentPagerAdapter detaches the fragment and keeps it in the
        // FragmentManager.
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // Expects one title per fragment, in the same order.
        return titles.get(position);
    }
}
