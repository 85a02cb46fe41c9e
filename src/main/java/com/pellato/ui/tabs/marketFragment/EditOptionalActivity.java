/*
 * Builds a screen with a row of tab titles above a ViewPager whose pages come from
 * EditOptionalPagerAdapter, both driven by the market_editoptional string array. onCreate reads
 * the screen width and the titles before initView inflates the layout, wires the pager and then
 * builds the tab row, so those values must exist first. Tapping a tab moves the pager, and the
 * pager's page-change listener then calls selectTab, which scrolls the strip and recolors the
 * tabs, so pager and tab row stay in step through that single path.
 */
package com.pellato.ui.tabs.marketFragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellato.R;
import com.pellato.adapter.market.EditOptionalPagerAdapter;
import com.pellato.tool.BaseTools;
import com.pellato.ui.BaseDataActivity;
import com.pellato.view.ColumnHorizontalScrollView;
import com.pellato.view.NewsTitleTextView;

import java.util.ArrayList;

/**
 * 编辑自选
 */
public class EditOptionalActivity extends BaseDataActivity implements
		OnClickListener {
	public ViewPager mViewPager = null;
	private Fragment newfragment;
	private EditOptionalPagerAdapter mAdapetr;
	private String[] title_name;
	public ColumnHorizontalScrollView mColumnHorizontalScrollView;
	private RelativeLayout rl_column;
	private LinearLayout mRadioGroup_content;
	private ViewGroup mViewGroup;
	public ImageView shade_left;
	public ImageView shade_right;
	private ArrayList<Fragment> fragments;
	/**
	 * Index of the selected tab; initTabColumn marks the child at this index as selected, and
	 * selectTab overwrites it on every page change.
	 */
	private int columnSelectIndex = 0;

	private int mScreenWidth = 0;
	private int mItemWidth = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mScreenWidth = BaseTools.getWindowsWidth(this);
		// Integer division, so a 1080-pixel screen gives 270-pixel tabs and four fit across; more
		// titles than that make the strip scroll.
		mItemWidth = mScreenWidth / 4;// 一个Item宽度为屏幕的1/4
		title_name = getResources().getStringArray(R.array.market_editoptional);
		fragments = new ArrayList<Fragment>();
		initView();
	}

	private void initView() {
		setdata_left_btn(R.drawable.selector_personal_back_image);
		setTitle("编辑自选");
		
		setContentLayout(R.layout.data_position_layout);
		mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		rl_column = (RelativeLayout) findViewById(R.id.rl_column);
		// Same view as mRadioGroup_content, held here under the ViewGroup type.
		mViewGroup = (ViewGroup) findViewById(R.id.mRadioGroup_content);
		shade_left = (ImageView) findViewById(R.id.shade_left);
		shade_right = (ImageView) findViewById(R.id.shade_right);
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		getdata_left_btn().setOnClickListener(this);
		initViewPager();
		setChangelView();
	}

	private void initViewPager() {

		
		// The pager pages and the tab titles come from the same array, so tab index i always
		// matches page i.
		mAdapetr = new EditOptionalPagerAdapter(getSupportFragmentManager(),title_name);
		
		mViewPager.setOffscreenPageLimit(0);
		mViewPager.setAdapter(mAdapetr);
		mViewPager.setOnPageChangeListener(pageListener);
	}

	/**
	 * 
	 * 设置栏目项
	 */
	private void setChangelView() {
		
		initTabColumn();
	}

	/**
	 * 初始化Column栏目项
	 */
	private void initTabColumn() {

		// Clears earlier tabs so a rebuild does not append duplicates; each child's index must
		// equal its page index, which the tab click handler and selectTab rely on.
		mRadioGroup_content.removeAllViews();
		int count = title_name.length;
		// Hands the strip its width, content row, edge shades and container before any tabs are
		// added.
		mColumnHorizontalScrollView.setParam(this, mScreenWidth,
				mRadioGroup_content, shade_left, shade_right, rl_column);
		getLayoutInflater();
		for (int i = 0; i < count; i++) {

			LinearLayout.LayoutParams params = new LayoutParams(mItemWidth,
					LayoutParams.MATCH_PARENT);
			String str = title_name[i];
			NewsTitleTextView localTextView = new NewsTitleTextView(this);
			localTextView.setBackgroundResource(R.drawable.radio_buttong_bg);
			localTextView.setTextSize(15.f);
			localTextView.setText(str);
			localTextView.setPadding(0, 15, 0, 15);
			localTextView.setGravity(Gravity.CENTER);
			if (columnSelectIndex == i) {
				localTextView.setSelected(true);
			}
			localTextView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Marks only the tapped child as selected and moves the pager to its index;
					// the color and underline change follows afterwards through pageListener's
					// onPageSelected.
					for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
						TextView VTab = (TextView) mRadioGroup_content
								.getChildAt(i);
						if (VTab != v) {
							VTab.setSelected(false);
						} else {
							VTab.setSelected(true);

							mViewPager.setCurrentItem(i);
						}

					}

				}
			});
			// Only the first tab starts blue with an underline, matching the pager's initial page
			// 0.
			if (i == 0) {// 设置默认选择第一个
				localTextView.setTextColor(Color.parseColor("#4880da"));
				localTextView.setIsHorizontaline(true);
			} else {
				localTextView.setTextColor(Color.parseColor("#969696"));
				localTextView.setIsHorizontaline(false);
			}

			mRadioGroup_content.addView(localTextView, i, params);
		}
	}

	public void selectTab(int tab_postion) {
		columnSelectIndex = tab_postion;
		for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
			View checkView = mRadioGroup_content.getChildAt(tab_postion);
			if (checkView != null) {
				int tabWidth = checkView.getMeasuredWidth();
				int tabLeft = checkView.getLeft();
				// Centers the chosen tab: with a 1080-pixel screen, a tab at left 540 and width
				// 270 gives 540 + 135 - 540 = 135, so the strip scrolls 135 pixels.
				int scrollX = tabLeft + tabWidth / 2 - mScreenWidth / 2;
				mColumnHorizontalScrollView.smoothScrollTo(scrollX, 0);
			}
		}
		// 判断是否选中
		for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {

			NewsTitleTextView checkView = (NewsTitleTextView) mRadioGroup_content
					.getChildAt(j);
			// Every tab except the chosen one goes grey without an underline, so exactly one tab
			// is highlighted.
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

			mViewPager.setCurrentItem(position);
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
		// The back button in the title bar closes the screen.
		case R.id.data_left_btn:
			finish();
			break;
		}
	}

}
