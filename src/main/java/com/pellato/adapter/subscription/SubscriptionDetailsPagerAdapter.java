package com.pellato.adapter.subscription;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pellato.ui.tabs.subscriptionFragment.detailsFragment.AbstractFragment;
import com.pellato.ui.tabs.subscriptionFragment.detailsFragment.DetailsContentFragment;

import java.util.ArrayList;

/**
 * 描述: 订阅详情ViewPager的adapter类
 * <p>
 * Both pages are built here, before the activity posts its SubscriptionDetails event, since they
 * register for it in their constructors.
 */
public class SubscriptionDetailsPagerAdapter extends FragmentStatePagerAdapter {

	private String[] items;
	private ArrayList<Fragment> mFragments;

	public SubscriptionDetailsPagerAdapter(FragmentManager fm, String[] items) {
		super(fm);
		this.items = items;
		mFragments = new ArrayList<Fragment>();
		mFragments.add(new AbstractFragment());
		mFragments.add(new DetailsContentFragment());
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
