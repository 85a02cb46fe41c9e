/*
 * Supplies a FragmentStatePagerAdapter whose page titles come from a string array and whose pages
 * come from a list of LendingFragment instances built up front in the constructor. The page count
 * follows the title array, and getItem indexes the fragment list directly by position.
 */
package com.pellato.adapter.data;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pellato.ui.tabs.dataFragment.lendingFragment.LendingFragment;

import java.util.ArrayList;

/**
 * 借贷 、管理界面适配器
 */

public class LendingPagerAdapter extends FragmentStatePagerAdapter {

	private ArrayList<Fragment> mFragments;

	private String[] items;

	public LendingPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public LendingPagerAdapter(FragmentManager fm, String[] items) {
		super(fm);
		this.items = items;
		mFragments = new ArrayList<Fragment>();
		for (int i = 0; i < items.length; i++) {
			// Four fragments are added per item in the fixed order LIBOR, SHIBOR, HIBOR, SIBOR, so
			// the fragment for item i and rate k lands at index 4*i+k; for example, item 1's HIBOR
			// fragment is index 6.
			Fragment fragment = (Fragment) new LendingFragment(items[i],"LIBOR");
			mFragments.add(fragment);
			fragment = (Fragment) new LendingFragment(items[i],"SHIBOR");
			mFragments.add(fragment);
			fragment = (Fragment) new LendingFragment(items[i],"HIBOR");
			mFragments.add(fragment);
			fragment = (Fragment) new LendingFragment(items[i],"SIBOR");
			mFragments.add(fragment);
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
