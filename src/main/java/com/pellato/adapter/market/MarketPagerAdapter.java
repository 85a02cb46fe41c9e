/*
 * Serves market category fragments to a view pager, with the page count and tab titles taken from
 * the string array given to the constructor. The constructor fills a flat fragment list with eight
 * fragments per loop pass, and getItem returns the entry at the page position.
 */
package com.pellato.adapter.market;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pellato.ui.tabs.marketFragment.BondFragment;
import com.pellato.ui.tabs.marketFragment.CrudeFragment;
import com.pellato.ui.tabs.marketFragment.ExchangeFragment;
import com.pellato.ui.tabs.marketFragment.ForexFragment;
import com.pellato.ui.tabs.marketFragment.FutureFragment;
import com.pellato.ui.tabs.marketFragment.GoldFragment;
import com.pellato.ui.tabs.marketFragment.OptionalFragment;
import com.pellato.ui.tabs.marketFragment.StockFragment;

import java.util.ArrayList;

public class MarketPagerAdapter extends FragmentStatePagerAdapter {
	
	private ArrayList<Fragment> mFragments;

	private String[] items;

	private int type;

	private FragmentManager fm;

	public MarketPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public MarketPagerAdapter(FragmentManager fm,String[] items) {
		super(fm);
		this.fm = fm;
		this.items = items;
		mFragments = new ArrayList<Fragment>();
		// The loop runs items.length - 1 times; with eight items it builds 56 fragments, and pages
		// 0 to 7 get the first eight: an OptionalFragment, then the Forex through Future
		// fragments, all built with items[0], index 0 and codes "22" to "28".
		for(int i=0;i<items.length-1;i++){
			mFragments.add(new OptionalFragment());
			mFragments.add(new ForexFragment(items[i],i,"22"));
			mFragments.add(new GoldFragment(items[i],i,"23"));
			mFragments.add(new StockFragment(items[i],i,"24"));
			mFragments.add(new CrudeFragment(items[i],i,"25"));
			mFragments.add(new ExchangeFragment(items[i],i,"26"));
			mFragments.add(new BondFragment(items[i],i,"27"));
			mFragments.add(new FutureFragment(items[i],i,"28"));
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
