/*
 * Shows a row of tab titles from the data_lending string array above a ViewPager whose pages come
 * from LendingPagerAdapter, and keeps the two in step. Tapping a tab moves the pager. Every page
 * change, whether from a tap or a swipe, runs selectTab, which recolors the tabs and scrolls the
 * chosen one to the middle of the screen. Tab widths are a quarter of the screen width computed in
 * onCreate, so the titles and widths must be ready before initView builds the tabs.
 */
package com.pellato.ui.tabs.dataFragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellato.R;
import com.pellato.adapter.data.LendingPagerAdapter;
import com.pellato.tool.BaseTools;
import com.pellato.ui.BaseDataActivity;
import com.pellato.view.ColumnHorizontalScrollView;
import com.pellato.view.NewsTitleTextView;

public class LendingActivity extends BaseDataActivity implements View.OnClickListener {
	public ColumnHorizontalScrollView mColumnHorizontalScrollView;

	public ImageView shade_left, shade_right;

	public ViewPager mViewPager = null;
	private LendingPagerAdapter mAdapetr;

	private LinearLayout mRadioGroup_content;
	private RelativeLayout rl_column;
	private ViewGroup mViewGroup;
	private String[] title_name;

	/**
	 * Index of the highlighted tab; initTabColumn marks this tab selected and selectTab updates
	 * it.
	 */
	private int columnSelectIndex = 0;

	private int mScreenWidth = 0;

	/**
	 * Width of one tab, a quarter of the screen: 1080 px gives 270 px, so four titles fill the
	 * width and any further ones scroll.
	 */
	private int mItemWidth = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mScreenWidth = BaseTools.getWindowsWidth(this);
		mItemWidth = mScreenWidth / 4;
		title_name = this.getResources().getStringArray(R.array.data_lending);
		initView();
	}

	/*
	 * 初始化View
	 */
	private void initView() {
		setdata_left_btn(R.drawable.selector_personal_back_image);
		setTitle("拆借");
		setContentLayout(R.layout.data_position_layout);

		mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		rl_column = (RelativeLayout) findViewById(R.id.rl_column);
		mViewGroup = (ViewGroup) findViewById(R.id.mRadioGroup_content);
		shade_left = (ImageView) findViewById(R.id.shade_left);
		shade_right = (ImageView) findViewById(R.id.shade_right);
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);

		getdata_left_btn().setOnClickListener(this);
		/*
		 * 设置ViewPager界面
		 */
		initViewPager();

		/*
		 * 设置ColumnHorizontalScrollView
		 */
		setChangelView();
	}

	/*
	 * ViewPager初始化
	 */
	private void initViewPager() {
		mAdapetr = new LendingPagerAdapter(getSupportFragmentManager(),
				title_name);
		mViewPager.setOffscreenPageLimit(0);
		mViewPager.setAdapter(mAdapetr);
		// Page changes from swipes and from tab taps both arrive at pageListener.
		mViewPager.setOnPageChangeListener(pageListener);
	}

	/*
	 * 初始化ColumnHorizontalScrollView中的内容
	 */
	private void setChangelView() {
		initTabColumn();
	}

	/*
	 * 初始化,添加HorizontalScrollView中LinearLayout上的item
	 */
	private void initTabColumn() {
		// Clears old tabs first so the loop adds exactly one NewsTitleTextView per title, which
		// selectTab relies on when it casts each child.
		mRadioGroup_content.removeAllViews();
		int count = title_name.length;
		mColumnHorizontalScrollView.setParam(this, mScreenWidth,
				mRadioGroup_content, shade_left, shade_right, rl_column);
		for (int i = 0; i < count; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth,
					LinearLayout.LayoutParams.MATCH_PARENT);
			String label = title_name[i];
			NewsTitleTextView tv = new NewsTitleTextView(this);
			tv.setBackgroundResource(R.drawable.radio_buttong_bg);
			tv.setTextSize(15f);
			tv.setText(label);
			tv.setPadding(0, 15, 0, 15);
			tv.setGravity(Gravity.CENTER);
			if (columnSelectIndex == i) {
				tv.setSelected(true);
			}
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Matches the tapped view by identity; only the matching index i is selected
					// and sent to the pager, whose page change then restyles the tabs through
					// selectTab.
					for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
						TextView localView = (TextView) mRadioGroup_content
								.getChildAt(i);
						if (localView != v) {
							localView.setSelected(false);
						} else {
							localView.setSelected(true);
							mViewPager.setCurrentItem(i);
						}
					}
				}
			});
			// Initial styling highlights tab 0 only, matching the pager's starting page; later
			// changes come from selectTab.
			if (i == 0) {
				tv.setTextColor(Color.parseColor("#4880da"));
				tv.setIsHorizontaline(true);
			} else {
				tv.setTextColor(Color.parseColor("#969696"));
				tv.setIsHorizontaline(false);
			}
			mRadioGroup_content.addView(tv, i, params);
		}
	}

	/**
	 * 当栏目项发生变化时候调用
	 * 
	 * @param tab_postion
	 */
	public void selectTab(int tab_postion) {
		columnSelectIndex = tab_postion;
		// Each pass looks up the same child at tab_postion, so the net effect is one scroll to
		// that tab; a position past the last child skips the scroll.
		for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
			View checkView = mRadioGroup_content.getChildAt(tab_postion);
			if (checkView != null) {
				int measuredWidth = checkView.getMeasuredWidth();
				int mLeft = checkView.getLeft();
				int viewWidth = measuredWidth;
				// 将选中项滚动到屏幕中间
				int mScrollX = mLeft + viewWidth / 2 - mScreenWidth / 2;
				mColumnHorizontalScrollView.smoothScrollTo(mScrollX, 0);
			}
		}
		for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
			NewsTitleTextView checkView = (NewsTitleTextView) mRadioGroup_content
					.getChildAt(j);
			// Every tab except tab_postion gets grey text and setIsHorizontaline(false); the
			// chosen one gets the blue color and true, the same styles initTabColumn applies.
			if (tab_postion != j) {
				checkView.setTextColor(Color.parseColor("#969696"));
				checkView.setIsHorizontaline(false);
			} else {
				checkView.setTextColor(Color.parseColor("#4880da"));
				checkView.setIsHorizontaline(true);
			}
		}
	}

	/**
	 * 设置滑动监听
	 */
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int postion) {
			// Sets the item that is already current, then selectTab brings the tab row in line
			// with the page.
			mViewPager.setCurrentItem(postion);
			selectTab(postion);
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
