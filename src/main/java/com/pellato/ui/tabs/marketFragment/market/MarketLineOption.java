/*
 * Lets the user pick which K-line options are selected: initData loads the option list and the
 * current selected count from the database through MaketLineManage, and onItemClick flips a row's
 * checkbox, writes the change back, and keeps the in-memory count in step. Selection is capped at
 * 4. At the cap, a click can only uncheck a selected row; clicking an unselected row disables its
 * checkbox. initView must run before initData, because initData attaches the adapter to the list
 * view that initView looks up.
 */
package com.pellato.ui.tabs.marketFragment.market;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.pellato.FX168Application;
import com.pellato.R;
import com.pellato.adapter.market.MarketLineAdapter;
import com.pellato.bean.MaketLineManage;
import com.pellato.bean.MarketLineItem;
import com.pellato.ui.BaseMainActivity;
import com.pellato.view.ListViewForScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MarketLineOption extends BaseMainActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private FX168Application mFX168Application;
	private ImageButton title_left_btn;
	private ListViewForScrollView market_line;
	/**
	 * Number of currently selected lines. It is seeded from getSum in initData and moved up or
	 * down by one on each toggle; onItemClick treats 4 as the limit.
	 */
	private int isChecked = 0;
	/**
	 * Filled from the database in initData and handed to the adapter, which renders one row per
	 * item.
	 */
	ArrayList<MarketLineItem> userMarketLinelList = new ArrayList<MarketLineItem>();
	private MarketLineAdapter marketLineAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	private void initView() {
		mFX168Application = (FX168Application) getApplicationContext();
		setTitle("K线选择");

		setContentLayout(R.layout.market_line);
		{// 标题栏
			settitle_left_btn(R.drawable.selector_personal_back_image);
			hidetitle_leftright_btn();
			gettitle_left_btn().setOnClickListener(this);

		}
		// 表格
		market_line = (ListViewForScrollView) findViewById(R.id.market_line);

	}

	private void initData() {
		// The cast assumes getUserOtherMarketLine returns an ArrayList; any other List type would
		// throw ClassCastException here.
		userMarketLinelList = (ArrayList<MarketLineItem>) MaketLineManage.getManage(
				FX168Application.getApp().getSQLHelper()).getUserOtherMarketLine();

		marketLineAdapter = new MarketLineAdapter(this, userMarketLinelList);
		// 获取选择个数
		isChecked = MaketLineManage.getManage(
				FX168Application.getApp().getSQLHelper()).getSum();

		market_line.setAdapter(marketLineAdapter);
		market_line.setOnItemClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The row's view tag must be the adapter's Viewholder, so the adapter has to set it when
		// it builds each row.
		MarketLineAdapter.Viewholder viewholder = (MarketLineAdapter.Viewholder) view.getTag();
		// At 4 selections, a checked row is unchecked and the count drops to 3. An unchecked row
		// only has its checkbox disabled, so the count stays at 4.
		if (isChecked == 4) { // 选中为4 ，只能取消操作
			if (viewholder.marketline_select.isChecked()) {
				viewholder.marketline_select.setEnabled(true);
				if (!viewholder.marketline_select.isChecked()) {//未选中变选中
					viewholder.marketline_select.setChecked(true);
					MaketLineManage.getManage(
							FX168Application.getApp().getSQLHelper()).updateMarketLineChecked(position+1+"");
					isChecked = isChecked + 1;
				}else{ //选中变未选中
					viewholder.marketline_select.setChecked(false);
					MaketLineManage.getManage(
							FX168Application.getApp().getSQLHelper()).updateMarketLineUnChecked(position+1+"");
					isChecked = isChecked - 1;
				}

			} else {
				viewholder.marketline_select.setEnabled(false);
			}
		} else { // 不等于4 可以任意操作
			// Re-enables the checkbox, which may have been disabled by an earlier click made at
			// the limit.
			viewholder.marketline_select.setEnabled(true);
			if (!viewholder.marketline_select.isChecked()) {//未选中变选中
				viewholder.marketline_select.setChecked(true);
				// The database key is the list position plus one, as a string, so position 0
				// updates "1". The list order must match those keys.
				MaketLineManage.getManage(
						FX168Application.getApp().getSQLHelper()).updateMarketLineChecked(position+1+"");
				// For example, going from 3 to 4 here sends the next click into the limit branch
				// above.
				isChecked = isChecked + 1;
			}else{ //选中变未选中
				viewholder.marketline_select.setChecked(false);
				MaketLineManage.getManage(
						FX168Application.getApp().getSQLHelper()).updateMarketLineUnChecked(position+1+"");
				isChecked = isChecked - 1;
			}
		}

	}

	@Override
	public void onClick(View arg0) {
		// Only the title bar's back button is handled; any other view id is ignored.
		switch (arg0.getId()) {
		case R.id.title_left_btn:
			finish();
			// The slide animation is applied right after finish so the screen leaves to the right.
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);// 关闭动画
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name passed to onPageStart must match the one passed to onPageEnd in onPause,
		// so that the analytics session for this screen is paired.
		MobclickAgent.onPageStart("K线选择页面"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("K线选择页面");
		MobclickAgent.onPause(this);
	}

}
