/*
 * Home screen that loads the user's saved channel list, builds one tab per channel in a scrolling
 * row, and pairs the tabs with a pager of inflated page views. onCreate runs initView first so
 * userChannelList is filled before initViews sizes the page list from it. Tab clicks and page
 * changes keep the selected tab and the current page in step. The static handler lets other code
 * post a message that reveals the sdtx view. While the activity is resumed, a TestThread advances
 * informationPageAdapter.viewpager every five seconds.
 */
package com.pellato.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.blueware.agent.android.BlueWare;
import com.pellato.R;
import com.pellato.adapter.HomeViewPagerAdapter;
import com.pellato.adapter.InformationPageAdapter;
import com.pellato.FX168Application;
import com.pellato.bean.ChannelItem;
import com.pellato.bean.ChannelManage;
import com.pellato.tool.BaseTools;
import com.pellato.types.NewsList;
import com.pellato.view.NewsTitleTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 主界面-首页
 */
public class HomeActivity extends SlideMenuActivity {

	private LayoutInflater mInflater;

	private HomeViewPagerAdapter mAdapter;
	/**
	 * Page views in pager order: the news layout, the courier layout, then one other-news layout
	 * for each channel after the second.
	 */
	ArrayList<View> newview;
	public InformationPageAdapter informationPageAdapter;
	private int mScreenWidth = 0;
	/** 退出时间 */
	private long mExitTime;
	/**
	 * Index of the tab marked selected each time the tabs are rebuilt; nothing shown here changes
	 * it from 0.
	 */
	private int columnSelectIndex = 0;
	private ImageView top_more;
	RelativeLayout rl_column;

	/**
	 * Request code for the channel screen; onActivityResult compares against the literal 1, so the
	 * two must stay equal.
	 */
	public static final int CHANNELREQUEST = 1;
	public static final int CHANNELRESULT = 10;
	/**
	 * Assigned only in onPageSelected when page 1 is chosen, and shown by handler message 0.
	 */
	private LinearLayout sdtx;

	private FX168Application mFX168Application;

	/** 所有的Fragment界面 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/** 用户选择的新闻分类列表 */
	public static ArrayList<ChannelItem> userChannelList = new ArrayList<ChannelItem>();

	/**
	 * Static and reassigned in every onCreate, so it always points at the newest instance's
	 * handler.
	 */
	public static Handler handler;
	Context context = null;

	/**
	 * The running auto-advance thread, or null while paused; the thread keeps looping only while
	 * it is still this value.
	 */
	private TestThread mTestThread;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BlueWare.withApplicationToken(
				"YOUR_BLUEWARE_APP_TOKEN").start(getApplication());

		context = this;
		// Screen width handed to the tab scroll view setup in addViewPagerView.
		mScreenWidth = BaseTools.getWindowsWidth(this);
		initView();

		mInflater = getLayoutInflater();
		initViews();
		mFX168Application = (FX168Application) getApplicationContext();
		if (ss == 1) {
			doAutoLogin();
		}
		// Message 0 carries a serialized NewsList under "NewsList"; sdtx is shown only when that
		// list is present and has at least one item, and other messages are ignored.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					System.out.println("CourierType" + "----" + 2);
					Bundle data = msg.getData();
					NewsList newslist = (NewsList) data.getSerializable("NewsList");
					if (newslist != null && newslist.getCount() > 0) {
						sdtx.setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * Page count follows the channel count: with 5 channels the loop adds 3 pages to the fixed 2,
	 * giving 5; with fewer than 2 channels the loop adds none and the two fixed pages remain.
	 */
	private void initViews() {
		newview = new ArrayList<View>();
		newview.add(mInflater.inflate(R.layout.p01_news, null));
		newview.add(mInflater.inflate(R.layout.p01_courier, null));
		int count = userChannelList.size();
		for (int i = 0; i < count - 2; i++) {
			newview.add(mInflater.inflate(R.layout.p01_other_news, null));
		}

		informationPageAdapter = new InformationPageAdapter(this, newview);
		viewPager.setAdapter(informationPageAdapter);

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
		// Refreshes the pager's pages whenever fragments resume.
		informationPageAdapter.notifyDataSetChanged();
	}

	/*** 初始化栏目布局和右上角的栏目管理按钮 */
	private void initView() {
		rl_column = (RelativeLayout) findViewById(R.id.rl_column);
		top_more = (ImageView) findViewById(R.id.ivTitleBtnRigh);
		// Opens channel management for a result with a slide animation and finishes this screen.
		top_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_channel = new Intent(getApplicationContext(), ChannelActivity.class);
				startActivityForResult(intent_channel, CHANNELREQUEST);
				finish();
				overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			}
		});
		setChangelView();
	}

	/*** 设置选项卡布局 */
	private void setChangelView() {
		initColumnData();
		addViewPagerView();
	}

	/*** 获取用户选择的栏目数据 */
	private void initColumnData() {
		userChannelList = (ArrayList<ChannelItem>) ChannelManage.getManage(FX168Application.getApp().getSQLHelper()).getUserChannel();

	}

	/**
	 * 添加栏目选项卡并设置ViewPager
	 */
	public void addViewPagerView() {
		// Clearing first keeps a rebuild from appending a second set of tabs.
		mRadioGroup_content.removeAllViews();
		// 屏幕宽度
		mColumnHorizontalScrollView.setParam(this, mScreenWidth,mRadioGroup_content, shade_left, shade_right, rl_column);
		int count = userChannelList.size();
		getLayoutInflater();
		for (int i = 0; i < count; i++) {
			// 用来获取屏幕的宽
			WindowManager wm = (WindowManager) getBaseContext().getSystemService(Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();
			// Each tab is a fifth of the display width: on a 1080-pixel screen each is 216 pixels,
			// so five tabs fill the row and any more scroll.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width / 5, LinearLayout.LayoutParams.MATCH_PARENT);
			String label = userChannelList.get(i).getName();

			NewsTitleTextView tv = new NewsTitleTextView(this);
			// The label doubles as the tag that the click handler compares for analytics.
			tv.setTag(label);
			tv.setBackgroundResource(R.drawable.radio_buttong_bg);
			tv.setTextSize(16);
			tv.setText(label);
			tv.setPadding(0, 15, 0, 15);
			tv.setGravity(Gravity.CENTER);

			if (columnSelectIndex == i) {
				tv.setSelected(true);
			}
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The inner i is the child index, so the pager moves to the position of the
					// clicked tab while every other tab is deselected.
					for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
						NewsTitleTextView localView = (NewsTitleTextView) mRadioGroup_content.getChildAt(i);
						if (localView != v) {
							localView.setSelected(false);
						} else {
							localView.setSelected(true);
							viewPager.setCurrentItem(i);
						}
					}
					// 统计用户点击
					if (v.getTag().equals("速递")) {
						// Each known channel label sends its own analytics event; a label not in
						// this chain sends none.
						MobclickAgent.onEvent(HomeActivity.this, "zxsd");
					} else if (v.getTag().equals("外汇")) {
						MobclickAgent.onEvent(HomeActivity.this, "zxwh");
					} else if (v.getTag().equals("贵金属")) {
						MobclickAgent.onEvent(HomeActivity.this, "zxgjs");
					} else if (v.getTag().equals("观点")) {
						MobclickAgent.onEvent(HomeActivity.this, "zxgd");
					} else if (v.getTag().equals("央行")) {
						MobclickAgent.onEvent(HomeActivity.this, "zxyh");
					} else if (v.getTag().equals("政经")) {
						MobclickAgent.onEvent(HomeActivity.this, "zxzj");
					} else if (v.getTag().equals("股市")) {
						MobclickAgent.onEvent(HomeActivity.this, "zxgs");
					} else if (v.getTag().equals("债市")) {
						MobclickAgent.onEvent(HomeActivity.this, "zxzs");
					} else if (v.getTag().equals("期货")) {
						MobclickAgent.onEvent(HomeActivity.this, "zxqh");
					} else if (v.getTag().equals("能源")) {
						MobclickAgent.onEvent(HomeActivity.this, "zxny");
					} else if (v.getTag().equals("行业")) {
						MobclickAgent.onEvent(HomeActivity.this, "zxhy");
					}

				}
			});
			// Highlight colour and underline go by position, so only the first tab gets them,
			// whatever columnSelectIndex holds.
			if (i == 0) {
				tv.setTextColor(Color.parseColor("#ea571e"));
				tv.setIsHorizontaline(true);
			} else {
				tv.setTextColor(Color.parseColor("#656f78"));
				tv.setIsHorizontaline(false);
			}
			mRadioGroup_content.addView(tv, i, params);
		}
		viewPager.setAdapter(informationPageAdapter);
		viewPager.setCurrentItem(0);
		mAdapter = new HomeViewPagerAdapter(this, newview);
		viewPager.setAdapter(informationPageAdapter);
		// Registering this activity routes page swipes to onPageSelected, which updates the tab
		// row.
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onPageSelected(int positions) {
		viewPager.setCurrentItem(positions);
		selectTab(positions);
		position = positions;
		StopServices();
		if (positions == 1) {
			sdtx = (LinearLayout) findViewById(R.id.sdtx);
			System.out.println("StartServicess0");
			StartServicess();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			handled = true;
			break;

		case KeyEvent.KEYCODE_BACK:
			handled = true;
			if (!mSlidingMenu.isMenuShowing() && !mSlidingMenu.isSecondaryMenuShowing()) {
				if (System.currentTimeMillis() - mExitTime > 2000) {
					Toast.makeText(HomeActivity.this, "再按一次退出", Toast.LENGTH_SHORT).show();
					mExitTime = System.currentTimeMillis();
				} else {
					finish();
				}
				break;
			} else {
				mSlidingMenu.showContent();
			}
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// Tabs are rebuilt only when the channel screen returns CHANNELRESULT; other result
			// codes change nothing.
			if (resultCode == CHANNELRESULT) {
				setChangelView();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		isStop = false;
			if (mTestThread == null) {
				mTestThread = new TestThread();
				mTestThread.start();
			}
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		System.out.println("111122222233333");
		// SystemClock.sleep ignores interrupts, so the thread exits only after its current 5 s
		// sleep ends and it sees isStop or that it is no longer mTestThread.
		isStop =true;
		// Clearing the reference makes the old thread fail its identity check, so the next
		// onResume starts a fresh thread.
		mTestThread.interrupt();
		mTestThread =null;
	}
	public boolean isStop ;
	/**
	 * Sleeps five seconds per loop, then posts a one-step advance of the adapter's pager to the UI
	 * thread.
	 */
	public class TestThread extends Thread {
		@Override
		public void run() {
			while (!isStop && mTestThread == this) {
				SystemClock.sleep(5000);
				// Checked again after the sleep because a pause can happen during it; without this
				// one extra advance would run after pausing.
				if (isStop || mTestThread != this) {
					break;
				}
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Skips the step while the adapter has no pager yet.
						if (informationPageAdapter.viewpager != null) {
							int p = informationPageAdapter.viewpager.getCurrentItem()+1;
							// Wraps after the fourth page: current item 3 gives 4, which resets to
							// 0, so the cycle is 0, 1, 2, 3.
							if (p==4) {
								p = 0;
							}
							informationPageAdapter.viewpager.setCurrentItem(p);
						}
					}
				});

			}

		}
	}

}
