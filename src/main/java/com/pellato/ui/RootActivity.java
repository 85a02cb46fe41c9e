/*
 * Hosts the app's five main tab fragments in one container and switches among them by hiding and
 * showing rather than replacing, so each tab keeps its state once created. The bottom bar's five
 * TabbarHolder entries route taps through onClick to switchTo, which also updates mTab, the shared
 * record of the visible tab that is saved and restored across recreation. On creation it also
 * forwards any launch extras to NewsActivity and starts an asynchronous version check that may
 * show an update dialog. A translucent night overlay is added to or removed from the window on
 * each resume, driven by the "nightday" preference, and on NightModeEvent posts from EventBus.
 */
package com.pellato.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pellato.FX168Application;
import com.pellato.R;
import com.pellato.push.NightModeEvent;
import com.pellato.request.VersionRequest;
import com.pellato.types.News.NewsContent;
import com.pellato.types.UserInfo;
import com.pellato.ui.tabs.CopyOfSubscriptionFragment;
import com.pellato.ui.tabs.DateFragment;
import com.pellato.ui.tabs.InformationFragment;
import com.pellato.ui.tabs.MarketFragment;
import com.pellato.ui.tabs.PersonalFragment;
import com.pellato.ui.tabs.SubscriptionContentFragment;
import com.pellato.ui.tabs.SubscriptionFragment;
import com.pellato.ui.tabs.TabFragmentBase;
import com.pellato.ui.tabs.infomationfragment.news.NewsActivity;
import com.pellato.util.ObjectUtil;
import com.pellato.view.AlertDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;

import java.util.ArrayList;
import java.util.List;

public class RootActivity extends BaseActivity implements OnClickListener
{
	private List<TabbarHolder> holders;

	/**
	 * Index of the visible tab, or -1 until the first switchTo; switchTo reads it to find the
	 * fragment to hide before overwriting it.
	 */
	private int mTab = -1;
	public SubscriptionFragment subscriptionFragment;
	public SubscriptionContentFragment subscriptionContentFragment;
	private FX168Application mFX168Application;
	private Integer IsShow;
	private DisplayMetrics dm;
	/**
	 * Full-window dim overlay, created lazily by night() and detached by day().
	 */
	private TextView mNightView;
	private WindowManager mWindowManager;
	private boolean isNight;
	private boolean flags = false;

	/**
	 * Callbacks a tab fragment receives: switchTo calls the appear and disappear hooks, and
	 * onClick calls startRefresh when the already-selected tab is tapped again.
	 */
	public static interface ITab
	{
		public void viewWillAppear();

		public void viewWillDisappear();

		public boolean didLayout();

		public void startRefresh();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_root);
		Bundle intent_bundle = getIntent().getExtras();
		// Any launch extras at all open NewsActivity, with the whole incoming bundle copied
		// across.
		if (null != intent_bundle)
		{
			// 是推送消息的话需要去打开指定的某篇新闻。
			Intent intent = new Intent(RootActivity.this, NewsActivity.class);
			NewsContent newsContent = (NewsContent) intent_bundle
					.getParcelable("newsContent");
			String push = intent_bundle.getString("push");
			Bundle bundle = new Bundle();
			if (push.equals("推送"))
			{
				bundle.putParcelable("newsContent", newsContent);
				bundle.putString("start", "push");
			}
			// The second putExtras runs after the first, so the rebuilt "newsContent" and "start"
			// values win over same-named incoming keys.
			intent.putExtras(intent_bundle);
			intent.putExtras(bundle);
			startActivity(intent);
		}

		// Registration must precede any NightModeEvent delivery; onDestroy unregisters.
		EventBus.getDefault().register(this);// 注册EventBus
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

		mFX168Application = (FX168Application) getApplication();
		// The result arrives later in a callback, so the tab setup below does not wait for it.
		version(mFX168Application.getTelephonyDeviceId(),
				mFX168Application.getmVersion());// 扫描更新数据

		if (savedInstanceState == null)
		{
			switchTo(0, true);
		} else
		{
			// mTab is set before switchTo here, so the restored tab is looked up as both current
			// and target and ends up shown by the same transaction that hid it.
			mTab = savedInstanceState.getInt("mTab");
			if (mTab <= 0)
			{
				switchTo(0, true);
			} else
			{
				switchTo(mTab, true);
			}
		}

		// Holder indexes 0 to 4 must match the tab numbers used by createViewController and
		// getFragmentTag; the buttons are made non-clickable so taps reach the enclosing btnPlace
		// view, whose tag carries the holder.
		holders = new ArrayList<TabbarHolder>();
		TabbarHolder holder = new TabbarHolder();

		holder.button = (ImageButton) findViewById(R.id.toggleButton1);
		holder.textView = (TextView) findViewById(R.id.text1);
		holder.button.setSelected(false);
		holder.button.setClickable(false);
		View v = findViewById(R.id.btnPlace1);
		v.setTag(holder);
		v.setOnClickListener(this);
		holder.index = 0;
		holders.add(holder);

		holder = new TabbarHolder();
		holder.button = (ImageButton) findViewById(R.id.toggleButton2);
		holder.textView = (TextView) findViewById(R.id.text2);
		holder.button.setSelected(false);
		holder.button.setClickable(false);
		v = findViewById(R.id.btnPlace2);
		v.setTag(holder);
		v.setOnClickListener(this);
		holder.index = 1;
		holders.add(holder);

		holder = new TabbarHolder();
		holder.button = (ImageButton) findViewById(R.id.toggleButton3);
		holder.textView = (TextView) findViewById(R.id.text3);
		holder.button.setSelected(false);
		holder.button.setClickable(false);
		v = findViewById(R.id.btnPlace3);
		v.setTag(holder);
		v.setOnClickListener(this);
		holder.index = 2;
		holders.add(holder);

		holder = new TabbarHolder();
		holder.button = (ImageButton) findViewById(R.id.toggleButton4);
		holder.textView = (TextView) findViewById(R.id.text4);
		holder.button.setSelected(false);
		holder.button.setClickable(false);
		v = findViewById(R.id.btnPlace4);
		v.setTag(holder);
		v.setOnClickListener(this);
		holder.index = 3;
		holders.add(holder);

		holder = new TabbarHolder();
		holder.button = (ImageButton) findViewById(R.id.toggleButton5);
		holder.textView = (TextView) findViewById(R.id.text5);
		holder.button.setSelected(false);
		holder.button.setClickable(false);
		v = findViewById(R.id.btnPlace5);
		v.setTag(holder);
		v.setOnClickListener(this);
		holder.index = 4;
		holders.add(holder);

		// Runs after switchTo has set mTab, so exactly the restored or default tab starts
		// highlighted.
		for (final TabbarHolder tabHolder : holders)
		{
			if (tabHolder.index == mTab)
			{
				tabHolder.button.setSelected(true);
				tabHolder.button.setClickable(false);
				tabHolder.textView.setTextColor(getResources().getColor(
						R.color.main_color));
			}
		}
	}

	/**
	 * Any tab outside 0 to 4 yields null.
	 */
	TabFragmentBase createViewController(int tab, UserInfo userinfo)
	{
		if (tab == 0)
		{
			return new InformationFragment();
		} else if (tab == 1)
		{
			return new CopyOfSubscriptionFragment();
		} else if (tab == 2)
		{
			return new MarketFragment();
		} else if (tab == 3)
		{
			return new DateFragment();
		} else if (tab == 4)
		{
			return new PersonalFragment();
		}
		return null;
	}

	/**
	 * These tags must stay paired one-to-one with createViewController, because switchTo and
	 * getCurrentFragment find existing fragments only by tag; out-of-range tabs give "".
	 */
	String getFragmentTag(int tab, UserInfo userinfo)
	{
		if (tab == 0)
		{
			return "InformationFragment";
		} else if (tab == 1)
		{
			return "CopyOfSubscriptionFragment";
		} else if (tab == 2)
		{
			return "MarketFragment";
		} else if (tab == 3)
		{
			return "DateFragment";
		} else if (tab == 4)
		{
			return "PersonalFragment";
		}
		return "";
	}

	TabFragmentBase getCurrentFragment()
	{
		FragmentManager fm = getSupportFragmentManager();
		return (TabFragmentBase) fm
				.findFragmentByTag(getFragmentTag(mTab, userInfo));
	}

	/**
	 * Hides the previous fragment, adds the target on first use, shows it, and records the new tab
	 * in mTab.
	 */
	void switchTo(int tab, boolean sameUser)
	{

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_NONE);
		TabFragmentBase current = null;
		// With mTab still -1 on first launch there is no previous fragment to hide.
		if (mTab >= 0)
		{
			current = (TabFragmentBase) fm.findFragmentByTag(getFragmentTag(
					mTab, userInfo));
		}
		TabFragmentBase controller = (TabFragmentBase) fm
				.findFragmentByTag(getFragmentTag(tab, userInfo));
		if (controller == null)
		{
			controller = createViewController(tab, userInfo);
		}
		if (current != null)
		{
			current.viewWillDisappear();
			ft.hide(current);
		}
		// 捕獲未對fragment進行處理的情況，防止後期觸發不必要的事件
		if (sameUser && fm.getFragments() != null
				&& fm.getFragments().size() > 0)
		{
			for (Fragment fragment : fm.getFragments())
			{
				if (!fragment.getTag().equals(
						getFragmentTag(tab, userInfo)))
				{
					ft.hide(fragment);
				}
			}
		}
		if (!controller.isAdded())
		{
			ft.add(R.id.fragment_content, controller,
					getFragmentTag(tab, userInfo));
		}
		ft.show(controller);
		// Allows the switch to be committed even after the instance state has been saved.
		ft.commitAllowingStateLoss();
		// A freshly created fragment has not laid out yet, so it gets no viewWillAppear on its
		// first show.
		if (controller.didLayout())
		{
			controller.viewWillAppear();
		}
		// Updated last so the next switch finds this fragment as the one to hide.
		mTab = tab;
	}

	@Override
	public void onClick(View v)
	{

		TabbarHolder tabHolder = (TabbarHolder) v.getTag();
		// Tapping an unselected tab highlights it, resets the other four, and switches only if it
		// differs from mTab.
		if (tabHolder.button.isSelected() == false)
		{
			for (final TabbarHolder holder : holders)
			{
				if (tabHolder == holder)
				{
					holder.button.setSelected(true);
					holder.textView.setTextColor(getResources().getColor(
							R.color.main_color));
				} else
				{
					holder.button.setSelected(false);
					holder.textView.setTextColor(getResources().getColor(
							R.color.text_color));
				}
			}

			int theTab = tabHolder.index;
			if (mTab != theTab)
			{
				switchTo(theTab, true);
			}
		} else
		{
			// Tapping the selected tab refreshes the visible fragment, provided no other button is
			// also marked selected.
			boolean isSelectedOther = false;
			for (final TabbarHolder holder : holders)
			{
				if (tabHolder != holder && holder.button.isSelected())
				{
					isSelectedOther = true;
				}
			}
			if (isSelectedOther == false)
			{

				tabHolder.button.setSelected(true);
				tabHolder.textView.setTextColor(getResources().getColor(
						R.color.main_color));
				Fragment tab = getCurrentFragment();
				if (null != tab && tab instanceof ITab)
				{
					ITab itab = (ITab) tab;
					itab.startRefresh();
				}
			}
		}
	}

	private void night()
	{
		if (mNightView == null)
		{
			mNightView = new TextView(this);
			mNightView.setBackgroundColor(0xaa000000);// 半透明黑色遮罩
		}
		// Overlay covers the whole window as an application window with translucent pixels; it is
		// shifted 10 pixels from the bottom edge.
		final LayoutParams lp = new LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				0x00000018, PixelFormat.TRANSLUCENT);
		lp.gravity = Gravity.BOTTOM;
		lp.y = 10;
		// Exceptions are swallowed, so a failed add leaves the screen undimmed without error.
		try
		{
			mWindowManager.addView(mNightView, lp);
		} catch (Exception e)
		{
		}
	}

	private void day()
	{
		// A null or unattached overlay makes removeView throw, which is caught, so day() is
		// harmless when no overlay is showing.
		try
		{

			mWindowManager.removeView(mNightView);
		} catch (Exception e)
		{
		}
	}

	/**
	 * 
	 * @param EquipmentID
	 *            手机id
	 * @param Version
	 */
	private void version(String EquipmentID, String Version)
	{
		// A non-empty "Version" in the response is stored on the application, and the dialog
		// appears only when CompareVersions reports true.
		VersionRequest.send(EquipmentID, Version,
				new RequestFinishHandler<JsonData>()
				{
					@Override
					public void onRequestFinish(JsonData jsonData)
					{
						if (!ObjectUtil
								.isEmpty(jsonData.optString("Version")))
						{
							mFX168Application.setServicesVersion(jsonData
									.optString("Version"));
							if (mFX168Application.CompareVersions())
							{
								showNoticeDialog();
							}
						}
					}
				});
	}

	/**
	 * 提示有版本更新
	 */
	private void showNoticeDialog()
	{
		// The positive button opens the download address with ACTION_VIEW; the negative button
		// adds no action of its own.
		new AlertDialog(this).builder().setTitle("版本更新提示")
				.setMsg("版本有更新，是否需要下载？")
				.setPositiveButton("下载", new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Uri uri = Uri
								.parse("http://ftp.appvendor.example/mobile/client.apk");
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					}
				}).setNegativeButton("以后在说", new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{

					}
				}).show();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// Read back in onCreate to reopen the same tab after recreation.
		outState.putInt("mTab", mTab);
	}

	static class TabbarHolder
	{
		public ImageButton button;

		public TextView textView;

		/**
		 * Tab number passed to switchTo, 0 to 4.
		 */
		public int index;
	}

	/**
	 * EventBus calls this on the main thread by its method name, which the window overlay changes
	 * require.
	 */
	public void onEventMainThread(NightModeEvent nightModeEvent)
	{
		boolean isNightmode = nightModeEvent.getIsNightmode();
		if (isNightmode)
		{
			night();
		} else
		{
			day();
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
		System.out.println("RootActivity ----------------> onResume");
		SharedPreferences sharedPreferences = getSharedPreferences(
				"nightday", Context.MODE_PRIVATE);
		// Re-reads the preference on every resume, so the overlay follows changes made while this
		// screen was hidden; a missing value means day mode.
		isNight = sharedPreferences.getBoolean("nightday", false);
		if (isNight)
		{
			night();
		} else
		{
			day();
		}
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		System.out.println("RootActivity ----------------> onRestart");

	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
		System.out.println("RootActivity ----------------> onPause");

	}

	@Override
	public void onStop()
	{
		super.onStop();
		System.out.println("RootActivity ----------------> onStop");

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		EventBus.getDefault().unregister(this);// 注销EventBus
		// Detaches the overlay so it does not outlive the activity's window.
		day();
		System.out.println("RootActivity ----------------> onDestroy");

	}
}
