/*
 * Builds the information tab: a horizontal strip of channel labels above a ViewPager of channel
 * fragments. The channel list comes from ChannelManage's stored user channels. setChangelView
 * rebuilds both the label strip and the fragment list from that list in the same order, so label i
 * and page i refer to the same channel. Tapping a label moves the pager, and swiping a page calls
 * selectTab, which recolours the labels and scrolls the strip to centre the chosen one.
 * columnSelectIndex carries the selection across rebuilds. An InfomationChangeEvent with its flag
 * set triggers a full rebuild, and the more button opens ChannelActivity.
 */
package com.pellato.ui.tabs;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellato.FX168Application;
import com.pellato.R;
import com.pellato.adapter.NewsFragmentPagerAdapter;
import com.pellato.bean.ChannelItem;
import com.pellato.bean.ChannelManage;
import com.pellato.push.InfomationChangeEvent;
import com.pellato.tool.BaseTools;
import com.pellato.ui.BaseActivity;
import com.pellato.ui.ChannelActivity;
import com.pellato.ui.tabs.infomationfragment.BondMarketFragment;
import com.pellato.ui.tabs.infomationfragment.CentralBankFragment;
import com.pellato.ui.tabs.infomationfragment.CourierFragment;
import com.pellato.ui.tabs.infomationfragment.Crudefragment;
import com.pellato.ui.tabs.infomationfragment.ForeignCurrencyFragment;
import com.pellato.ui.tabs.infomationfragment.FuturesFragment;
import com.pellato.ui.tabs.infomationfragment.IndustryFragment;
import com.pellato.ui.tabs.infomationfragment.NewsFragment;
import com.pellato.ui.tabs.infomationfragment.PoliticalFragment;
import com.pellato.ui.tabs.infomationfragment.PreciousMetalsFragment;
import com.pellato.ui.tabs.infomationfragment.StockMarketFragment;
import com.pellato.view.ColumnHorizontalScrollView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * * 资讯
 */
public class InformationFragment extends TabFragmentBase implements OnClickListener {
	/** 自定义HorizontalScrollView */
	public ColumnHorizontalScrollView mColumnHorizontalScrollView;
	/**
	 * Holds one TextView per channel, with each child's index equal to its channel's index in
	 * userChannelList.
	 */
	private LinearLayout mRadioGroup_content;
	private RelativeLayout rl_column;
	/**
	 * Looked up from the same id as mRadioGroup_content, so both fields refer to one view.
	 */
	private ViewGroup mViewGroup;
	/** 左阴影部分 */
	public ImageView shade_left;
	/** 右阴影部分 */
	public ImageView shade_right;
	public ViewPager mViewPager = null;
	/** 用户选择的新闻分类列表 */
	public static ArrayList<ChannelItem> userChannelList = new ArrayList<ChannelItem>();
	/**
	 * 上次切换的页面
	 */
	private int columnSelectIndex = 0;
	/** 屏幕宽度 */
	private int mScreenWidth = 0;
	/** Item宽度 */
	private int mItemWidth = 0;
	/** head 右侧编辑按钮 */
	public ImageView top_more;
	
	/**
	 * Receives the fragment list through appendList on each rebuild.
	 */
	private NewsFragmentPagerAdapter mAdapetr;
	public static final int CHANNELREQUEST = 1;
	public static final int CHANNELRESULT = 10;
	public static boolean isChange = false;
	/**
	 * Written and returned by initFragment(String). It holds whichever channel fragment was built
	 * last.
	 */
	private Fragment newfragment;
	private SharedPreferences preferences;
	private ArrayList<Fragment> fragments;
	private FX168Application mFX168Application;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		System.out.println("InformationFragment ----------------> onAttach");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("InformationFragment ----------------> onCreate");
		mScreenWidth = BaseTools.getWindowsWidth(getActivity());
		// Example: a screen 1080 pixels wide gives 1080 / 5.5 = 196.36, cast down to 196, so about
		// five and a half labels fit across the screen.
		mItemWidth = (int) (mScreenWidth / 5.5);
		// The list is static and so shared by all instances. It is emptied here and then refilled
		// by initColumnData.
		userChannelList = new ArrayList<ChannelItem>();
		fragments = new ArrayList<Fragment>();
		// Paired with unregister in onDestroy, which keeps InfomationChangeEvent handling alive
		// for the fragment's whole life.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		System.out.println("InformationFragment ----------------> onCreateView");
		View view = inflater.inflate(R.layout.infomation_layout, null);
		initView(view);
		return view;
	}

	/**
	 * 初始化控件
	 */
	private void initView(View v) {
		mColumnHorizontalScrollView = (ColumnHorizontalScrollView)v.findViewById(R.id.mColumnHorizontalScrollView);
		mRadioGroup_content = (LinearLayout) v.findViewById(R.id.mRadioGroup_content);
		rl_column = (RelativeLayout) v.findViewById(R.id.rl_column);
		mViewGroup = (ViewGroup) v.findViewById(R.id.mRadioGroup_content);
		shade_left = (ImageView) v.findViewById(R.id.shade_left);
		shade_right = (ImageView) v.findViewById(R.id.shade_right);
		top_more = (ImageView) v.findViewById(R.id.button_more_columns);
		top_more.setOnClickListener(this);
		mViewPager = (ViewPager) v.findViewById(R.id.mViewPager);
		// initViewPager must come first, because initFragment, called inside setChangelView,
		// appends to mAdapetr.
		initViewPager();
		setChangelView();
	}

	/**
	 * 初始化Viewpager页面切换的效果
	 */
	private void initViewPager() {
		mAdapetr = new NewsFragmentPagerAdapter(getChildFragmentManager());
		// Keeps one page on each side of the current one alive in the child fragment manager.
		mViewPager.setOffscreenPageLimit(1);
		mViewPager.setAdapter(mAdapetr);
		mViewPager.setOnPageChangeListener(pageListener);
	}

	/**
	 * Loads the data first, then builds labels and fragments from the same list, so their indices
	 * line up.
	 */
	private void setChangelView() {
		initColumnData();
		initTabColumn();
		initFragment();
	}

	/**
	 * 初始化Column栏目数据
	 */
	private void initColumnData() {
			userChannelList = (ArrayList<ChannelItem>) ChannelManage.getManage(FX168Application.getApp().getSQLHelper()).getUserChannel();// 用户已选择的频道
	}

	/**
	 * 初始化栏目布局，和点击监听
	 */
	private void initTabColumn() {
		// Clears the labels from the previous build so a rebuild does not stack duplicates.
		mRadioGroup_content.removeAllViews();
		int count = userChannelList.size();
		mColumnHorizontalScrollView.setParam(getActivity(), mScreenWidth, mRadioGroup_content, shade_left, shade_right, rl_column);
		LayoutInflater mInflater = getActivity().getLayoutInflater();

		// Column栏目项 
		for (int i = 0; i < count; i++) {
			// Every label gets the same fixed width mItemWidth and fills the strip's height.
			LinearLayout.LayoutParams params = new LayoutParams(mItemWidth, LayoutParams.MATCH_PARENT);
			String label = userChannelList.get(i).getName();
			TextView tv =  new TextView(getActivity());
			tv.setBackgroundResource(R.drawable.radio_buttong_bg);
			tv.setTextSize(14);
			tv.setText(label);
			tv.setPadding(0, 15, 0, 15);
			tv.setGravity(Gravity.CENTER);
			
			// The label at the remembered selection starts highlighted and larger than the 14 sp
			// default.
			if (columnSelectIndex == i) {
				tv.setSelected(true);
				tv.setTextSize(18);
			}
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// This inner i shadows the outer loop variable. It walks every child and
					// compares each one with the tapped view, so at the match i is the tapped
					// label's index, which is passed to setCurrentItem. Colours are left to
					// selectTab, which runs when the pager reports the page change.
					for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
						TextView localView = (TextView) mRadioGroup_content.getChildAt(i);
						if (localView != v) {
							localView.setSelected(false);
							localView.setTextSize(14);
							continue;
						} else {
							localView.setSelected(true);
							localView.setTextSize(18);
							mViewPager.setCurrentItem(i);
						}
					}
				}
			});
			// On each rebuild the colour, the selected state and the 18 sp size all follow
			// columnSelectIndex.
			if (i == columnSelectIndex) {  //显示选中状态
				tv.setTextColor(Color.parseColor("#4880da"));
			} else {
				tv.setTextColor(Color.parseColor("#969696"));
			}
			// Inserting at index i keeps the child order equal to the channel order.
			mRadioGroup_content.addView(tv, i, params);
		}
	}

	/**
	 * 当栏目项发生变化时候调用
	 * */
	public void selectTab(int tab_postion) {
		// Stored so a later initTabColumn rebuild keeps this tab highlighted.
		columnSelectIndex = tab_postion;
		for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
			View checkView = mRadioGroup_content.getChildAt(tab_postion);
			if (checkView != null) {
				int tabWidth = checkView.getMeasuredWidth();
				int tabLeft = checkView.getLeft();
				// Puts the tab's centre at the screen's centre. Example: a left edge of 980, a
				// width of 196 and a screen of 1080 give 980 + 98 - 540 = 538.
				int scrollX = tabLeft + tabWidth / 2 - mScreenWidth / 2;
				mColumnHorizontalScrollView.smoothScrollTo(scrollX, 0);
			}
		}
		// Only the chosen child gets the highlight colour and 18 sp, and all the others revert.
		// The selected state is not touched here; the label click listener sets it.
		for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
			TextView checkView = (TextView) mRadioGroup_content.getChildAt(j);
			if (tab_postion != j) {
				checkView.setTextColor(Color.parseColor("#969696"));
				checkView.setTextSize(14);
			} else {
				checkView.setTextColor(Color.parseColor("#4880da"));
				checkView.setTextSize(18);
			}
		}
	}

	/**  
	 * 初始化Fragment
	 */
	private void initFragment() {
		// Cleared so each rebuild hands the adapter exactly one fragment per current channel.
		fragments.clear();
		int count = userChannelList.size();
		for (int i = 0; i < count; i++) {
			String nameString = userChannelList.get(i).getName();
			fragments.add(initFragment(nameString));
		}
		mAdapetr.appendList(fragments);
	}
	
	/**
	 * Maps a channel's display name to a new fragment instance by exact string match.
	 */
	public Fragment initFragment(String channelName){
		if(channelName.equals("要闻")){
			newfragment = new NewsFragment();
		}else if(channelName.equals("速递")){
			newfragment = new CourierFragment();
		}else if(channelName.equals("外汇")){
			newfragment = new ForeignCurrencyFragment();
		}else if(channelName.equals("贵金属")){
			newfragment = new PreciousMetalsFragment();
		}else if(channelName.equals("原油")){
			newfragment = new Crudefragment();
		}else if(channelName.equals("央行")){
			newfragment = new CentralBankFragment();
		}else if(channelName.equals("行业")){
			newfragment = new IndustryFragment();
		}else if(channelName.equals("政经")){
			newfragment = new PoliticalFragment();
		}else if(channelName.equals("股市")){
			newfragment = new StockMarketFragment();
		}else if (channelName.equals("债市")) {
			newfragment = new BondMarketFragment();
		}else if (channelName.equals("期货")) {
			newfragment = new FuturesFragment();
		}

		return newfragment;
	}

	/**
	 * ViewPager切换监听方法
	 * */
	public OnPageChangeListener pageListener = new OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// 设置栏目居中
			mViewPager.setCurrentItem(position);
			// Keeps the label highlight and strip scroll in step with swipes as well as taps.
			selectTab(position);
		}
	};

	@Override
	public void onClick(View v) {
		// Only the more-columns button is handled here; any other id is ignored.
		switch (v.getId()) {
		case R.id.button_more_columns:
			((BaseActivity)getActivity()).openActivity(ChannelActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		System.out.println("InformationFragment ----------------> onStart");
	}
	
	/**
	 * EventBus calls this on the main thread. The labels and fragments are rebuilt only when the
	 * event's flag is true.
	 */
	public void onEventMainThread(InfomationChangeEvent infomationChangeEvent) {
		boolean change = infomationChangeEvent.getIsChange();
		if (change) {
			setChangelView();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		System.out.println("InformationFragment ----------------> onResume");
		// This page name must match the one passed to onPageEnd in onPause.
		MobclickAgent.onResume(getActivity());
		MobclickAgent.onPageStart("咨询"); //统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		System.out.println("InformationFragment ----------------> onPause");
		MobclickAgent.onPause(getActivity());
		MobclickAgent.onPageEnd("咨询"); 
	}

	@Override
	public void viewWillDisappear() {
		super.viewWillDisappear();
		System.out.println("22222222222");
	}

	@Override
	public void viewWillAppear() {
		super.viewWillAppear();
		System.out.println("111111111111");
	}
	
	@Override
	public void startRefresh() {
		super.startRefresh();
		System.out.println("3333333333333");
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		System.out.println("InformationFragment ----------------> onDestroyView");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Paired with register in onCreate. Once this runs, no InfomationChangeEvent reaches this
		// instance.
		EventBus.getDefault().unregister(this);
		System.out.println("InformationFragment ----------------> onDestroy");
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		System.out.println("InformationFragment ----------------> onDetach");
	}
}
