/*
 * ViewPager adapter that pairs each title in items with a page. The two-argument constructor
 * builds three fragments per title, in the order BrokersFragment, LineFragment, FamousFragment.
 * getCount uses the title count, so only the first items.length fragments are ever shown.
 */
package com.pellato.adapter.subscription;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pellato.ui.tabs.subscriptionFragment.editFragment.BrokersFragment;
import com.pellato.ui.tabs.subscriptionFragment.editFragment.FamousFragment;
import com.pellato.ui.tabs.subscriptionFragment.editFragment.LineFragment;

import java.util.ArrayList;

/**
 * 
 * <p>
 * ClassName SubscriptionEditPagerAdapter
 * <p>
 * 描述:  ViewPager的adapter类
 * <p>
 */
public class SubscriptionEditPagerAdapter extends FragmentStatePagerAdapter {

	private String[] items;
	private ArrayList<Fragment> mFragments;

	/**
	 * Sets no titles and no fragments.
	 */
	public SubscriptionEditPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public SubscriptionEditPagerAdapter(FragmentManager fm, String[] items) {
		super(fm);
		this.items = items;
		mFragments = new ArrayList<Fragment>(); 
		for (int i = 0; i < items.length; i++) {
			// With titles {a, b, c}, the list holds nine fragments, and page 1 gets
			// LineFragment(a) under title b.
			mFragments.add(new BrokersFragment(items[i]));
			mFragments.add(new LineFragment(items[i]));
			mFragments.add(new FamousFragment(items[i]));
		}
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return items[position];
	}

}
