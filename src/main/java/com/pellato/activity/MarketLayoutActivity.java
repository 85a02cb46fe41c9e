/*
 * Shows a market screen with four swipeable pages and keeps a background MarketServices service
 * tied to the page on view. Selecting a page stores its index in position and MarketID, stops the
 * service, and starts it again for every page except page 1. StartServices passes MarketID to the
 * service as the "MarketType" extra, and getMarketType maps the same index into
 * FX168Setting.MarketTypes1. On restart the list adapter of the current page is refreshed and the
 * service is started again.
 */
package com.pellato.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellato.FX168Setting;
import com.pellato.MarketServices;
import com.pellato.R;
import com.pellato.adapter.MarketPageAdapter;
import com.pellato.FX168Application;
import com.pellato.types.MarketList;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 行情界面
 */
public class MarketLayoutActivity extends SlideMenuActivity
 {
	/**
	 * Always set together with position in onPageSelected, so both hold the index of the page on
	 * view.
	 */
	private int MarketID = 0;
	private String tag;
	/**
	 * One label per page. The order must match mListViews and the MarketID index.
	 */
	private String[] mark_menus = {"外汇","贵金属","综合","期货"};
	private int key = 0;
	private BroadcastReceiver marketlistReceiver = null;
	public int position = 0;
	private FX168Application mFX168Application;
	private LayoutInflater mInflater;
	private ArrayList<View> mListViews;
	MarketList marketList;
	private ImageView ivTitleBtnRigh;
	private TextView title;
	MarketPageAdapter adapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = (TextView) findViewById(R.id.ivTitleName);
		title.setText("行情");
		top_more.setBackgroundResource(R.drawable.shua_xin_bnt_yes_no);
		mFX168Application = (FX168Application) getApplicationContext();
		initVews();
	}

	/**
	 * 初始化该界面所需view和数据；
	 */

	private void initVews() {
		// Page 1 uses its own layout. Pages 0, 2 and 3 share market_list.
		mListViews = new ArrayList<View>();
		mInflater = getLayoutInflater();
		mListViews.add(mInflater.inflate(R.layout.market_list, null));
		mListViews.add(mInflater.inflate(R.layout.marketname_list, null));
		mListViews.add(mInflater.inflate(R.layout.market_list, null));
		mListViews.add(mInflater.inflate(R.layout.market_list, null));
		
		// Starts with MarketID 0, the first page.
		StartServices();
		// The count 4 matches the four labels in mark_menus and the four inflated pages.
		addViewPagerView(mark_menus, 4, mListViews);
		adapter = new MarketPageAdapter(this, mListViews);
		viewPager.setAdapter(adapter);

	}

	public MarketList getMarketList() {
		return marketList;
	}

	public void setMarketList(MarketList marketList) {
		this.marketList = marketList;
	}

	@Override
	public void onPageSelected(int arg0) {
		super.onPageSelected(arg0);
		position = arg0;
		MarketID = arg0;
		Log.e("onPageSelected", "onPageSelected");
		StopServices();
		// Page 1 starts no service, so while it is shown MarketServices stays stopped after the
		// StopServices call above.
		if (arg0 != 1) {
			StartServices();
		}

	}
	

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void StartServices() {
		Intent marketServiceIntent = new Intent(this, MarketServices.class);
		marketServiceIntent.putExtra("MarketType", MarketID);
		// A running service is stopped before being started, so it runs again with the current
		// MarketType extra; for example, MarketID 2 leaves the service running with MarketType 2.
		if (mFX168Application.isServiceRunning(MarketServices.class.getName())) {
			stopService(marketServiceIntent);
			startService(marketServiceIntent);
		} else {
			startService(marketServiceIntent);
		}

	}

	@Override
	public void StopServices() {
		// Stopping needs no extra, because the intent only has to name the service class.
		Intent marketServiceIntent = new Intent(this, MarketServices.class);
		if (mFX168Application.isServiceRunning(MarketServices.class.getName())) {
			stopService(marketServiceIntent);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Pages 0, 2 and 3 use adapter0, adapter2 and adapter3. Page 1 has no refresh here, but
		// StartServices below runs for every position, page 1 included.
		if (position == 0) {
			adapter.adapter0.BrushUpDate();
		} else if (position == 2) {
			adapter.adapter2.BrushUpDate();
		} else if (position == 3) {
			adapter.adapter3.BrushUpDate();
		}
		StartServices();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * MarketID ranges from 0 to 3 and indexes MarketTypes1. The "" + turns the entry into a
	 * String.
	 */
	String getMarketType() {
		return "" + FX168Setting.MarketTypes1[MarketID];
	}

}
