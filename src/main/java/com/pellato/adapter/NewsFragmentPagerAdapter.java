/*
 * Pages through a list of fragments, which appendList replaces as a whole with a copy of the given
 * list.
 */
package com.pellato.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * 资讯栏目的页面：每个频道一个Fragment，顺序与栏目条相同。
 */
public class NewsFragmentPagerAdapter extends FragmentStatePagerAdapter {
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	public NewsFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * 换成给出的页面（频道变化后重建）
	 */
	public void appendList(ArrayList<Fragment> list) {
		fragments = new ArrayList<Fragment>(list);
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	/**
	 * 重建后旧页面都不再有效，全部换新
	 */
	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE for every page makes the pager drop and recreate all pages on
		// notifyDataSetChanged, so no fragment from a replaced list stays on screen.
		return POSITION_NONE;
	}
}
