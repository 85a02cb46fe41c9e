/*
 * Shows a position screen with a row of title tabs over a ViewPager whose pages come from
 * PositionPagerAdapter, both built from the same string-array resource. Tabs and pages stay in
 * step in both directions. Clicking a tab marks it selected and moves the pager to the same index.
 * Swiping the pager fires pageListener, which calls selectTab to scroll the strip and recolor the
 * titles. onCreate must load the titles and sizes before initView builds the pager and then the
 * tabs.
 */
package com.pellato.ui.tabs.dataFragment;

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
import com.pellato.adapter.data.PositionPagerAdapter;
import com.pellato.tool.BaseTools;
import com.pellato.ui.BaseDataActivity;
import com.pellato.view.ColumnHorizontalScrollView;

import java.util.ArrayList;

/**
 * @category 持仓
 * */
public class PositionActivity extends BaseDataActivity implements OnClickListener{

	public ViewPager mViewPager = null;
	private PositionPagerAdapter mAdapetr;
	/** 栏目容器 */
	private LinearLayout mRadioGroup_content;
	/** 左阴影部分 */
	public ImageView shade_left;
	/** 右阴影部分 */
	public ImageView shade_right;
	/** ViewPager要显示的Fragments */
	private ArrayList<Fragment> fragments;

	private ViewGroup mViewGroup;
	/** 当前选中的栏目的index */
	private int columnSelectIndex = 0;
	/** 屏幕宽度 **/
	private int mScreenWidth = 0;
	/** 栏目中每一个孩子的宽度 **/
	private int mItemWidth = 0;

	/** 自定义HorizontalScrollView 用来显示所有Tab内容 */
	public ColumnHorizontalScrollView mColumnHorizontalScrollView;

	private RelativeLayout rl_column;
	/**
	 * Sets the number of tabs and the number of pager pages, so tab index i always maps to page i.
	 */
	private String[] title_name;//标题

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mScreenWidth = BaseTools.getWindowsWidth(this);
		// Each tab gets a fixed width of a third of the screen. For example, 1080 px gives 360 px
		// tabs, so three tabs fill the row and any more make the strip scroll.
		mItemWidth = mScreenWidth / 3;// 一个Item宽度为屏幕的1/3
		
		// Loaded before initView, because initViewPager and initTabColumn both read it.
		title_name=getResources().getStringArray(R.array.data_posit);
		fragments = new ArrayList<Fragment>();
		initView();
	}

	/** 初始化 */
	private void initView() {
		setdata_left_btn(R.drawable.selector_personal_back_image);
		setTitle("持仓");
		setContentLayout(R.layout.data_position_layout);
		mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		rl_column = (RelativeLayout) findViewById(R.id.rl_column);
		mViewGroup = (ViewGroup) findViewById(R.id.mRadioGroup_content);
		shade_left = (ImageView) findViewById(R.id.shade_left);
		shade_right = (ImageView) findViewById(R.id.shade_right);
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		
		getdata_left_btn().setOnClickListener(this);
		
		// The pager gets its adapter before any tab exists, so a tab click can safely call
		// setCurrentItem.
		initViewPager();
		setChangelView();
	}

	/**
	 * @category 初始化ViewPager中的每一个页面中的数据
	 * */
	private void initViewPager() {

		mAdapetr = new PositionPagerAdapter(getSupportFragmentManager(),title_name);
		mViewPager.setOffscreenPageLimit(0);
		mViewPager.setAdapter(mAdapetr);
		// Page changes are the only path that recolors tab text, through pageListener and
		// selectTab.
		mViewPager.setOnPageChangeListener(pageListener);
	}

	private void setChangelView() {
		initTabColumn();
	}

	/**
	 * 初始化Column栏目项
	 */
	private void initTabColumn() {

		// Clearing first keeps a rebuild from adding a second set of tabs after the first.
		mRadioGroup_content.removeAllViews();
		int count = title_name.length;
		mColumnHorizontalScrollView.setParam(this, mScreenWidth, mRadioGroup_content, shade_left, shade_right, rl_column);
		getLayoutInflater();
		for (int i = 0; i < count; i++) {
			LayoutParams params = new LayoutParams(mItemWidth, LayoutParams.MATCH_PARENT);
			String label = title_name[i];
			TextView tv = new TextView(this);
			tv.setBackgroundResource(R.drawable.radio_buttong_bg);
			tv.setTextSize(15);
			tv.setText(label);
			tv.setPadding(0, 15, 0, 15);
			tv.setGravity(Gravity.CENTER);
			// columnSelectIndex starts at 0, so on first build only the first tab is in the
			// selected state.
			if (columnSelectIndex == i) {
				tv.setSelected(true);
			}
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Child index equals page index because each tab was added at position i. The
					// click only changes selected state. Text color follows once the pager fires
					// onPageSelected.
					for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
						TextView localView = (TextView) mRadioGroup_content.getChildAt(i);
						if (localView != v){
							localView.setSelected(false);
						}
						else {
							localView.setSelected(true);
							mViewPager.setCurrentItem(i);
						}
					}
				}
			});
			// Starting colors match the first tab being selected: blue for index 0 and grey for
			// the rest.
			if(i==0){
				tv.setTextColor(Color.parseColor("#4880da"));
			}else{
				tv.setTextColor(Color.parseColor("#969696"));
			}
			mRadioGroup_content.addView(tv, i, params);
		}
	}

	/**
	 * Scrolls the strip so the chosen tab sits near the screen centre, then paints only that tab
	 * blue.
	 */
	public void selectTab(int tab_postion) {
		columnSelectIndex = tab_postion;
		for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
			View checkView = mRadioGroup_content.getChildAt(tab_postion);
			if (checkView != null) {
				int tabWidth = checkView.getMeasuredWidth();
				int tabLeft = checkView.getLeft();
				// Centres the tab. With a tab at left 720, width 360 and screen width 1080, the
				// scroll is 720 + 180 - 540 = 360. A negative result for the first tabs asks for a
				// scroll left of the start.
				int scrollX = tabLeft + tabWidth / 2 - mScreenWidth / 2;
				mColumnHorizontalScrollView.smoothScrollTo(scrollX, 0);
			}
		}
		// 判断是否选中
		for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
			TextView checkView = (TextView) mRadioGroup_content.getChildAt(j);
			if(tab_postion != j){
				checkView.setTextColor(Color.parseColor("#969696"));
			}
			else{
				checkView.setTextColor(Color.parseColor("#4880da"));
			}
		}
	}

	public OnPageChangeListener pageListener = new OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			mViewPager.setCurrentItem(position);
			// Keeps the tab strip's position and colors in step with the page the user swiped to.
			selectTab(position);
		}
	};
	/**
	 * Only the back button is wired to this listener, and it closes the screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.data_left_btn:
			this.finish();
			break;

		default:
			break;
		}
	}
}
