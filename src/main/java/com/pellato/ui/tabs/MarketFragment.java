/*
 * Shows a row of market tabs above a ViewPager, keeps the tab strip and the pager in step, and
 * starts or stops MarketServices as the fragment is shown or hidden. onCreate reads the screen
 * width and the market_name array. onCreateView inflates the layout, and initView sets up the
 * pager adapter and then builds one TextView tab per name. A tab click moves the pager; a page
 * change calls selectTab to restyle and centre the tabs, and stops the service. market_name,
 * columnSelectIndex and the tab container are shared by the build, click and selection paths, so
 * the views must exist before selectTab runs.
 */
package com.pellato.ui.tabs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellato.FX168Application;
import com.pellato.MarketServices;
import com.pellato.R;
import com.pellato.adapter.market.MarketPagerAdapter;
import com.pellato.tool.BaseTools;
import com.pellato.view.ColumnHorizontalScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MarketFragment extends TabFragmentBase{
	
	/**
	 * Sent as the "MarketType" extra when the service is started; nothing in this class sets it to
	 * anything but 0.
	 */
	private int MarketID=0;
	private String[] market_name;
	private ArrayList<Fragment> fragments;
	private Fragment newfragment;
	private MarketPagerAdapter mAdapetr;
	public ViewPager mViewPager=null;
	public ColumnHorizontalScrollView mColumnHorizontalScrollView;
	private RelativeLayout rl_column;
	private LinearLayout mRadioGroup_content;
	private ViewGroup mViewGroup ;
	/**
	 * Index of the highlighted tab; selectTab writes it, and initTabColumn reads it when it styles
	 * newly built tabs.
	 */
	private int columnSelectIndex = 0;  
	public ImageView shade_left ;
    public ImageView shade_right ;
    private int mScreenWidth = 0;
    private int mItemWidth = 0;
    private FX168Application fx168Application;
    
    
	 @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		System.out.println("MarketFragment ----------------> onAttach");
	}

	 @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("MarketFragment ----------------> onCreate");
		fx168Application = (FX168Application) getActivity().getApplication();
		mScreenWidth = BaseTools.getWindowsWidth(getActivity());
        // Each tab gets a fifth of the screen width, so five tabs fill the strip and any more
        // scroll; on a 1080 px screen every tab is 216 px wide.
        mItemWidth = mScreenWidth / 5;
        market_name = getResources().getStringArray(R.array.market_name);
        fragments = new ArrayList<Fragment>();
	}

	 @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("MarketFragment ----------------> onCreateView");
		View view = inflater.inflate(R.layout.marketfragment_layout , null);
		initView(view);
		return view;
	}
	
	
	private void initView(View v) {
		mColumnHorizontalScrollView = (ColumnHorizontalScrollView) v.findViewById(R.id.mColumnHorizontalScrollView);
        mRadioGroup_content = (LinearLayout) v.findViewById(R.id.mRadioGroup_content);
        rl_column = (RelativeLayout) v.findViewById(R.id.rl_column);
        mViewGroup = (ViewGroup) v.findViewById(R.id.mRadioGroup_content);
        shade_left = (ImageView) v.findViewById(R.id.shade_left);
        shade_right = (ImageView) v.findViewById(R.id.shade_right);
        mViewPager = (ViewPager) v.findViewById(R.id.mViewPager);
        // The adapter must be set before the tabs are built, because a tab click calls
        // mViewPager.setCurrentItem.
        initViewPager();
        setInitlView();
	}

	private void initViewPager() {
		// The child fragment manager makes the page fragments belong to this fragment rather than
		// to the activity.
		mAdapetr = new MarketPagerAdapter(this.getChildFragmentManager(),market_name);
		mViewPager.setOffscreenPageLimit(0);
		mViewPager.setAdapter(mAdapetr);
		mViewPager.setOnPageChangeListener(pageListener);
	}

	private void setInitlView(){
		initTabColumn();
	}	

	 public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageSelected(int position) {
				mViewPager.setCurrentItem(position);
				selectTab(position);
				// Changing page stops the market service; StartServices runs again only when
				// onHiddenChanged reports this fragment shown.
				StopServices();
			}
			
		};
		private void initTabColumn() {
			// Clearing first keeps the tab count equal to market_name.length when the view is
			// rebuilt.
			mRadioGroup_content.removeAllViews();
			int count =market_name.length;
			mColumnHorizontalScrollView.setParam(getActivity(), mScreenWidth, mRadioGroup_content, shade_left, shade_right, rl_column);
			getActivity().getLayoutInflater();
			for(int i = 0; i< count; i++){
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
				String name = market_name[i];
				TextView mColumnTextView = new TextView(getActivity());
				mColumnTextView.setBackgroundResource(R.drawable.radio_buttong_bg);
				mColumnTextView.setTextSize(14);
				mColumnTextView.setText(name);
				mColumnTextView.setPadding(0, 15, 0, 15);
				mColumnTextView.setGravity(Gravity.CENTER);
				if(columnSelectIndex == i){
					mColumnTextView.setSelected(true);
					mColumnTextView.setTextSize(18);
				}
				// The listener finds the clicked tab's index by walking the children and comparing
				// each with v, then passes that index to the pager; tab colours are not changed
				// here but by selectTab once the page-change listener fires.
				mColumnTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						for(int i=0;i < mRadioGroup_content.getChildCount();i++){
							TextView mColumnTextView = (TextView) mRadioGroup_content.getChildAt(i);  
							if(mColumnTextView != v){
								mColumnTextView.setSelected(false);
								mColumnTextView.setTextSize(14);
							}else{
								mColumnTextView.setSelected(true);
								mColumnTextView.setTextSize(18);
								mViewPager.setCurrentItem(i);
							}
						}
					}
				});  
				if(i == columnSelectIndex){
					mColumnTextView.setTextColor(Color.parseColor("#4880da"));
				}else{
					mColumnTextView.setTextColor(Color.parseColor("#969696"));  
				}
				mRadioGroup_content.addView(mColumnTextView,i,params);
			}
		}
		
		public void selectTab(int tab_postion) {
			columnSelectIndex = tab_postion;
			for(int i = 0 ;i < mRadioGroup_content.getChildCount();i++){
				// Centres the chosen tab by scrolling to the tab's centre minus half the screen;
				// with 216 px tabs on a 1080 px screen, tab 3 has left 648, giving 648 + 108 - 540
				// = 216.
				View checkView =  mRadioGroup_content.getChildAt(tab_postion);
				if(checkView != null){
					int tabWidth = checkView.getMeasuredWidth();
					int tabLeft = checkView.getLeft();
					int scrollX = tabLeft + tabWidth / 2 - mScreenWidth / 2;
					mColumnHorizontalScrollView.smoothScrollTo(scrollX, 0);
				}
			}
			// The selected tab gets the highlight colour and 18 sp text, every other tab the grey
			// colour and 14 sp, matching the styles used in initTabColumn.
			for(int j=0;j<mRadioGroup_content.getChildCount();j++){
				TextView mColumnTextView = (TextView) mRadioGroup_content.getChildAt(j);  
				if( tab_postion != j){
					mColumnTextView.setTextColor(Color.parseColor("#969696"));  
					mColumnTextView.setTextSize(14);
				}else{
					mColumnTextView.setTextColor(Color.parseColor("#4880da"));  
					mColumnTextView.setTextSize(18);
				}
			}
		}


	 @Override
	public void onStart() {
		super.onStart();
		System.out.println("MarketFragment ----------------> onStart");
	}

	 @Override
	public void onResume() {
		super.onResume();
		// Pairs with the calls in onPause, so the analytics session and page timing cover only the
		// time this fragment is resumed.
		MobclickAgent.onResume(getActivity());
		MobclickAgent.onPageStart("行情"); 
		System.out.println("MarketFragment ----------------> onResume");

	}

	 @Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
		MobclickAgent.onPageEnd("行情"); 
		System.out.println("MarketFragment ----------------> onPause");
		
	}

	 @Override
	public void onStop() {
		super.onStop();
		System.out.println("MarketFragment ----------------> onStop");
	}

	 @Override
	public void onDestroyView() {
		super.onDestroyView();
		System.out.println("MarketFragment ----------------> onDestroyView");
	}

	 @Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("MarketFragment ----------------> onDestroy");
	}

	 @Override
	public void onDetach() {
		super.onDetach();
		System.out.println("MarketFragment ----------------> onDetach");
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// onHiddenChanged fires when a FragmentTransaction hides or shows this fragment, so
		// visibility, not onPause/onResume, decides whether the market service runs.
		if(hidden){
			System.out.println("隐藏了。。。。。。。。。");
			StopServices();
		}else{
			System.out.println("显示了。。。。。。。。。");

			StartServices();
		}
	}

	@Override
	public void viewWillDisappear() {
		super.viewWillDisappear();
	}

	public void StopServices(){
		Intent MarketServices=new Intent(getActivity(),MarketServices.class);
		// Stops the service only when the application reports it running.
		if(fx168Application.isServiceRunning(MarketServices.class.getName())){
			getActivity().stopService(MarketServices);
		}
	}
	
	public void StartServices(){
		Intent MarketServices=new Intent(getActivity(),MarketServices.class);
		MarketServices.putExtra("MarketType", MarketID);
		// A running service is stopped and started again so it is relaunched with this intent and
		// its MarketType extra; otherwise it is simply started.
		if(fx168Application.isServiceRunning(MarketServices.class.getName())){
			getActivity().stopService(MarketServices);
			getActivity().startService(MarketServices);
			
		}else{
			getActivity().startService(MarketServices);
		}
		
	}
}
