/*
 * Shows a pager of subscription pages under a row of equal-width tab labels, one per entry of the
 * subcription_name string array. onCreate measures the screen and splits its width evenly among
 * the titles before initView builds the views. Tapping a tab selects that tab and moves the pager
 * to the matching page. Swiping fires onPageSelected, which calls selectTab to recolour the tabs
 * and move the underline. The title bar's left button closes the activity.
 */
package com.pellato.ui.tabs.subscriptionFragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellato.R;
import com.pellato.adapter.subscription.SubscriptionEditPagerAdapter;
import com.pellato.tool.BaseTools;
import com.pellato.ui.BaseDataActivity;
import com.pellato.view.ColumnHorizontalScrollView;
import com.pellato.view.NewsTitleTextView;

/**
 * 编辑订阅: 纪经商, 大行 and 名家 pages (R.array.subcription_name) over a tab bar.
 */
public class SubscriptionEditActivity extends BaseDataActivity implements OnClickListener {
	public ViewPager mViewPager = null;
	private SubscriptionEditPagerAdapter mAdapetr;
	private String[] title_name;
	public ColumnHorizontalScrollView mColumnHorizontalScrollView;
	private RelativeLayout rl_column;
	private LinearLayout mRadioGroup_content;
	public ImageView shade_left;
	public ImageView shade_right;

	private int mScreenWidth = 0;
	private int mItemWidth = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mScreenWidth = BaseTools.getWindowsWidth(this);
		title_name = getResources().getStringArray(R.array.subcription_name);
		// The array must not be empty, since its length is the divisor. With 3 titles on a
		// 1080-pixel screen each tab gets 360 pixels, and integer division drops any remainder.
		mItemWidth = mScreenWidth / title_name.length;
		// Runs after title_name and mItemWidth are set, because initTabColumn sizes and labels the
		// tabs from them.
		initView();
	}

	private void initView() {
		setdata_left_btn(R.drawable.selector_personal_back_image);
		setTitle("编辑订阅");
		setContentLayout(R.layout.subscription_edit_layout);
		mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		rl_column = (RelativeLayout) findViewById(R.id.rl_column);
		shade_left = (ImageView) findViewById(R.id.shade_left);
		shade_right = (ImageView) findViewById(R.id.shade_right);
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		// The click arrives in onClick below, which finishes the activity on the data_left_btn id.
		getdata_left_btn().setOnClickListener(this);
		// The adapter gets the same titles array, so page i and tab i line up by index.
		mAdapetr = new SubscriptionEditPagerAdapter(getSupportFragmentManager(), title_name);
		mViewPager.setAdapter(mAdapetr);
		mViewPager.setOnPageChangeListener(pageListener);
		initTabColumn();
	}

	/**
	 * 初始化Column栏目项
	 */
	private void initTabColumn() {
		// Clearing first keeps the tab count equal to the title count if this runs again; the
		// index-based addView and both selection loops rely on that.
		mRadioGroup_content.removeAllViews();
		// Hands the row, the shade images and the column to the scroll view, so it can show or
		// hide the side shades as it scrolls.
		mColumnHorizontalScrollView.setParam(this, mScreenWidth, mRadioGroup_content, shade_left, shade_right, rl_column);
		for (int i = 0; i < title_name.length; i++) {
			// Each tab has a fixed width and the full height of the bar.
			LinearLayout.LayoutParams params = new LayoutParams(mItemWidth, LayoutParams.MATCH_PARENT);
			NewsTitleTextView localTextView = new NewsTitleTextView(this);
			localTextView.setBackgroundResource(R.drawable.radio_buttong_bg);
			localTextView.setTextSize(15.f);
			localTextView.setText(title_name[i]);
			localTextView.setPadding(0, 15, 0, 15);
			localTextView.setGravity(Gravity.CENTER);
			localTextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Walks every tab so that only the tapped one ends up selected, and the tapped
					// tab's index is the page to show.
					for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
						TextView VTab = (TextView) mRadioGroup_content.getChildAt(i);
						VTab.setSelected(VTab == v);
						if (VTab == v) {
							// When the page changes, the pager fires onPageSelected, which calls
							// selectTab to recolour the tabs.
							mViewPager.setCurrentItem(i);
						}
					}
				}
			});
			mRadioGroup_content.addView(localTextView, i, params);
		}
		// Highlights the first tab to match the pager's starting page 0.
		selectTab(0);
	}

	/**
	 * 选中的Tab: 蓝色加下划线
	 */
	public void selectTab(int tab_postion) {
		// Every child is cast to NewsTitleTextView, so the row must hold only those. A position
		// outside the range leaves every tab grey.
		for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
			NewsTitleTextView checkView = (NewsTitleTextView) mRadioGroup_content.getChildAt(j);
			if (tab_postion != j) {
				checkView.setTextColor(Color.parseColor("#969696"));
				checkView.setIsHorizontaline(false);
			} else {
				checkView.setTextColor(Color.parseColor("#4880da"));
				checkView.setIsHorizontaline(true);
			}
		}
	}

	public OnPageChangeListener pageListener = new OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Keeps the tab highlight in step with swipes as well as taps.
			selectTab(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.data_left_btn:
			finish();
			break;
		}
	}
}
