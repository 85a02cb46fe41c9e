/*
 * Chooses the start screen from the app's first-run flag. On first run it shows four swipeable
 * guide pages, and the start button on the last page clears the flag and sends message 0. On later
 * runs it loads the start web page, sends message 0 after 3000, and a tapped link sends it at once
 * with showRoot false and the URL kept in wurl. StartActivityHandler receives that message, and
 * onDestroy removes it if it is still pending.
 */
package com.pellato.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pellato.FX168Application;
import com.pellato.FX168Setting;
import com.pellato.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页：第一次运行时显示引导页，之后显示启动网页；点网页里的链接打开该文章，否则进入首页。
 */
public class StartActivity extends BaseActivity {
	/**
	 * The order of this array is the page order, and its last entry must contain start_button.
	 */
	private static final int[] PAGES = { R.layout.splashview_view01_layout,
			R.layout.splashview_view02_layout, R.layout.splashview_view03_layout,
			R.layout.splashview_view04_layout };

	/**
	 * showRoot stays true unless a link in the start page is tapped.
	 */
	boolean showRoot = true;
	String wurl;
	private StartActivityHandler handler;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler is created before either branch because both of them post message 0 to it.
		handler = new StartActivityHandler(this);
		final FX168Application app = (FX168Application) getApplication();
		if (app.IsFirstRun()) {
			setContentView(R.layout.splashview_layout);
			String[] titles = getResources().getStringArray(R.array.splash_title);
			final List<View> views = new ArrayList<View>();
			for (int i = 0; i < PAGES.length; i++) {
				View page = getLayoutInflater().inflate(PAGES[i], null);
				// Titles are applied only while there are enough of them; with three titles, the
				// fourth page keeps its layout's own text. Each page's root view is cast to
				// TextView here.
				if (i < titles.length) {
					((TextView) page).setText(titles[i]);
				}
				views.add(page);
			}
			// The start button is looked up on the page at index PAGES.length - 1, which is index
			// 3 for four pages.
			views.get(PAGES.length - 1).findViewById(R.id.start_button)
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The flag is cleared before the message is sent, so the next launch
							// takes the web-page branch.
							app.setIsFirstRun(false);
							handler.sendEmptyMessage(0);
						}
					});
			((ViewPager) findViewById(R.id.viewpager)).setAdapter(new PagerAdapter() {
				@Override
				public int getCount() {
					return views.size();
				}

				@Override
				public boolean isViewFromObject(View view, Object object) {
					// Identity comparison works because instantiateItem returns the page view
					// itself as the key.
					return view == object;
				}

				@Override
				public Object instantiateItem(ViewGroup container, int position) {
					// Pages are inflated once and reused; destroyItem only detaches them, so each
					// can be added again.
					container.addView(views.get(position));
					return views.get(position);
				}

				@Override
				public void destroyItem(ViewGroup container, int position, Object object) {
					container.removeView((View) object);
				}
			});
		} else {
			setContentView(R.layout.startview_title_layout);
			WebView startweb = (WebView) findViewById(R.id.startweb);
			startweb.getSettings().setJavaScriptEnabled(true);
			startweb.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// 点击启动页广告，打开广告文章
					handler.removeMessages(0);
					// The pending delayed message has just been removed, so only the message sent
					// below fires. showRoot and wurl are set before it is sent so the handler can
					// read them.
					showRoot = false;
					wurl = url;
					handler.sendEmptyMessage(0);
					// Returning true stops the WebView from loading the tapped URL itself.
					return true;
				}
			});
			startweb.loadUrl(FX168Setting.SERVER_STARURL);
			// If no link is tapped within 3000, this delayed message moves on without a URL, with
			// showRoot still true.
			handler.sendEmptyMessageDelayed(0, 3000);
		}
	}

	@Override
	protected void onDestroy() {
		// Pending messages are removed so the handler does not act after the activity is gone.
		handler.removeMessages(0);
		super.onDestroy();
	}
}
