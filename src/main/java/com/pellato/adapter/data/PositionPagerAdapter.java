/*
 * Supplies a FragmentStatePagerAdapter whose titles come from a string array and whose pages come
 * from IMM, CFTC and ETF fragments created up front. getCount and getPageTitle read the array, and
 * getItem indexes the prebuilt fragment list by position.
 */
package com.pellato.adapter.data;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pellato.ui.tabs.dataFragment.positionFragment.CFTCFragment;
import com.pellato.ui.tabs.dataFragment.positionFragment.ETFFragment;
import com.pellato.ui.tabs.dataFragment.positionFragment.IMMFragment;

import java.util.ArrayList;

/**
 * 头寸界面适配器
 */

public class PositionPagerAdapter extends FragmentStatePagerAdapter {

	private ArrayList<Fragment> mFragments;

	private String[] items;

	public PositionPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public PositionPagerAdapter(FragmentManager fm, String[] items) {
		super(fm);
		this.items = items;
		mFragments = new ArrayList<Fragment>();
		for (int i = 0; i < items.length; i++) {
			// Three fragments are added per item: IMM with "1", CFTC with "2" and ETF with "3".
			// Item i's fragment of kind k therefore sits at index 3*i+k; for example, item 2's
			// CFTC fragment is at index 7.
			Fragment fragment = (Fragment) new IMMFragment(items[i],"1");
			mFragments.add(fragment);
			fragment = (Fragment) new CFTCFragment(items[i],"2");
			mFragments.add(fragment);
			fragment = (Fragment) new ETFFragment(items[i],"3");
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
