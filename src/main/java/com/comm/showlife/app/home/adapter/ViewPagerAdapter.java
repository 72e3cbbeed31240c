/*
 * Pages a list of support fragments, using each fragment's view as the page object.
 * instantiateItem adds the fragment, tagged with its simple class name, if it isn't added yet,
 * runs that transaction at once, and puts the view into the container when it has no parent.
 * destroyItem only removes the view and leaves the fragment added, so it is reused on the next
 * visit.
 */
package com.comm.showlife.app.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

	private List<Fragment> fragments;

	private FragmentManager fragmentManager;

	private List<String> titles;

	public ViewPagerAdapter(List<Fragment> fragments, FragmentManager fragmentManager) {
		this.fragments = fragments;
		this.fragmentManager = fragmentManager;
	}

	public ViewPagerAdapter(List<Fragment> fragments, FragmentManager fragmentManager, List<String> titles) {
		this(fragments, fragmentManager);
		this.titles = titles;
	}


	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(fragments.get(position).getView());
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = fragments.get(position);
		if (!fragment.isAdded()) {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.add(fragment, fragment.getClass().getSimpleName());
			ft.commit();
			// Running pending transactions now makes the add happen at once, so the fragment's
			// view is created before getView is read below.
			fragmentManager.executePendingTransactions();
		}

		// The parent check keeps a view that is already in a container from being added a second
		// time, which would throw.
		if (fragment.getView() != null && fragment.getView().getParent() == null) {
			container.addView(fragment.getView());
		}

		return fragment.getView();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Needs titles from the three-argument constructor; with the two-argument one titles stays
		// null.
		return titles.get(position);
	}
}
