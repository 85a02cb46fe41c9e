/*
 * Builds EditOptionalFragment pages from a string array and serves them to a view pager, with the
 * page count and tab titles taken from that same array. Each array entry adds seven fragments, one
 * per fixed code string, and getItem returns the list entry at the page position.
 */
package com.pellato.adapter.market;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pellato.ui.tabs.marketFragment.EditOptionalFragment;

import java.util.ArrayList;

public class EditOptionalPagerAdapter extends FragmentStatePagerAdapter {
	
	private ArrayList<Fragment> mFragments;

	private String[] items;

	public EditOptionalPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public EditOptionalPagerAdapter(FragmentManager fm,String[] items) {
		super(fm);
		this.items = items;
		mFragments = new ArrayList<Fragment>();
		for(int i=0;i<items.length;i++){
			mFragments.add(new EditOptionalFragment(items[i],i,"WH3"));
			mFragments.add(new EditOptionalFragment(items[i],i,"GJHJ3"));
			mFragments.add(new EditOptionalFragment(items[i],i,"GZ3"));
			mFragments.add(new EditOptionalFragment(items[i],i,"OIL3"));
			mFragments.add(new EditOptionalFragment(items[i],i,"JYS3"));
			mFragments.add(new EditOptionalFragment(items[i],i,"ZQ3"));
			mFragments.add(new EditOptionalFragment(items[i],i,"QH3"));
		}
	}

	@Override
	public Fragment getItem(int position) {
		// Indexes the flat list directly: with three items there are 21 fragments, and pages 0 to
		// 2 get the first three, all built for items[0] with codes "WH3", "GJHJ3" and "GZ3".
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
