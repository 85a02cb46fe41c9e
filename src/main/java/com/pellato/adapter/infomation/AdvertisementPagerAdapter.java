/*
 * Builds the pages of a looping banner pager from a list of JSON entries. Each entry becomes
 * either a WebView that renders an HTML ad or a Fresco image view, and each page also adds an
 * indicator dot to a supplied layout. Views are created once in initViews and then attached,
 * configured and wired for taps in instantiateItem. Taps and link navigations open NewsActivity
 * with a NewsContent parcel through the context cast to BaseActivity, so the context must be that
 * kind of Activity.
 */
package com.pellato.adapter.infomation;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.blueware.agent.android.util.OneapmWebViewClient;
import com.pellato.R;
import com.pellato.types.News;
import com.pellato.ui.BaseActivity;
import com.pellato.ui.tabs.infomationfragment.news.NewsActivity;
import com.pellato.util.ObjectUtil;
import com.pellato.view.LoopViewPager;
import com.facebook.drawee.view.SimpleDraweeView;

import in.srain.cube.request.JsonData;

import java.util.ArrayList;

public class AdvertisementPagerAdapter<ItemDataType> extends PagerAdapter {

	private Context context;
	private ArrayList<JsonData> infomation_picture;
	private LinearLayout llPointGroup;

	private View[] mImageViews;
	/**
	 * Starts at 0; while it is 0, a history update to any URL other than about:blank opens that
	 * URL and sets it to 1. The next update only resets it to 0, so updates alternate between
	 * acting and being skipped.
	 */
	private int jump = 0; // 点击连接跳转判断

	public AdvertisementPagerAdapter(Context context,
			LinearLayout llPointGroup, ArrayList<JsonData> infomation_new) {
		this.context = context;
		this.llPointGroup = llPointGroup;
		this.infomation_picture = infomation_new;
		initViews();
	}

	public void initViews() {
		if (!ObjectUtil.isEmpty(infomation_picture)) {
			// Views are made for every entry except the last, so a list of 4 entries gives 3 pages
			// and 3 dots.
			this.mImageViews = new View[infomation_picture.size() - 1];
			// Clearing the dot group first keeps dots from piling up if initViews runs again.
			llPointGroup.removeAllViews();
			
			for (int i = 0; i < mImageViews.length; i++) {
				JsonData jsonData = infomation_picture.get(i);
				// An entry gets a WebView only when its 1-based AdPosition equals this index plus
				// one; for example, AdPosition 2 puts the web ad at index 1. Every other entry
				// gets an image view with the default banner background.
				if (jsonData.optString("BDId") != null) {
					if (i == jsonData.optInt("AdPosition") - 1) {
						WebView webView = new WebView(context);
						this.mImageViews[i] = webView;
					} else {
						SimpleDraweeView imageView = new SimpleDraweeView(
								context);
						this.mImageViews[i] = imageView;
						this.mImageViews[i]
								.setBackgroundResource(R.drawable.default_banner);
					}
				} else {
					SimpleDraweeView imageView = new SimpleDraweeView(context);
					this.mImageViews[i] = imageView;
					imageView.setBackgroundResource(R.drawable.default_banner);
				}

				// 创建一个点，并且设置大小
				View dot_image = new View(context);
				dot_image
						.setBackgroundResource(R.drawable.point_background);

				// Dots are 15 by 15 pixels with a 10-pixel left gap, given as raw pixel values.
				LinearLayout.LayoutParams point_layoutParams = new LinearLayout.LayoutParams(15, 15);
				point_layoutParams.leftMargin = 10;
				dot_image.setLayoutParams(point_layoutParams);

				// Every dot starts disabled, and nothing in this class enables one.
				dot_image.setEnabled(false);

				llPointGroup.addView(dot_image);

			}

		}
	}

	/**
	 * 销毁条目
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((LoopViewPager) container).removeView((View) object);
	}

	@Override
	public void finishUpdate(View container) {

	}

	/**
	 * 获得条目数量
	 */
	@Override
	public int getCount() {
		// The count follows the view array, not the JSON list, so the last JSON entry never
		// becomes a page.
		return !ObjectUtil.isEmpty(mImageViews) ? mImageViews.length : 0;
	}

	/**
	 * 实例化
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		// The JSON entry is read at the raw position while the view is taken at position modulo
		// the array length; the two refer to the same entry only while position stays below
		// getCount.
		final JsonData jsonData = infomation_picture.get(position);
		View view = null;

		if (jsonData.optString("BDId") != null) {
			// This is the same test as in initViews, so the view cast here is the WebView created
			// for this index.
			if (position == jsonData.optInt("AdPosition") - 1) {
				WebView webView = (WebView) mImageViews[position
						% mImageViews.length];
				view = webView;

				// The view is added at index 0; any exception is only printed, and the page is
				// still configured and returned.
				try {
					((LoopViewPager) container).addView(
							view, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}

				((Activity) this.context).getWindowManager()
						.getDefaultDisplay().getWidth();
				// JavaScript, DOM storage and the app cache are switched on for the ad HTML, while
				// wide viewport and overview mode are off.
				WebSettings webSettings = webView.getSettings();

				webSettings.setJavaScriptEnabled(true);
				// 默认缓存模式
				webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
				// 开启DOM storage API 功能
				webSettings.setDomStorageEnabled(true);
				// 启用应用缓存
				webSettings.setAppCacheEnabled(true);

				webSettings.setUseWideViewPort(false);
				webSettings.setLoadWithOverviewMode(false);
				webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
				webSettings.setJavaScriptEnabled(true);
				// 隐藏滚动条
				webView.setHorizontalScrollBarEnabled(false);

				webView.setVerticalScrollBarEnabled(false);

				// The ad HTML is wrapped by getAdvertisement and loaded with no base URL.
				webView.loadDataWithBaseURL(null,
						getAdvertisement(jsonData.optString("conHtml")),
						"text/html", "utf-8", null);
				webView.setWebViewClient(new OneapmWebViewClient() {
					// 拦截页面跳转，在应用内打开链接
					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						// Returning true keeps the WebView from navigating; the clicked URL is
						// instead opened in NewsActivity as the NewsContent's DOCPUBURL.
						if (!ObjectUtil.isEmpty(jsonData)) {
							News.NewsContent newsContent = new News.NewsContent();
							newsContent.setDOCPUBURL(url);
							Bundle bundle = new Bundle();
							bundle.putParcelable("newsContent", newsContent);
							((BaseActivity) context).openActivity(
									NewsActivity.class, bundle, 0);
						}
						return true;
					}

					@Override
					public void onPageStarted(WebView view, String url,
							Bitmap favicon) {
						super.onPageStarted(view, url, favicon);
					}

					// 首次跳转时重新加载广告，并在应用内打开链接
					@Override
					public void doUpdateVisitedHistory(WebView view,
							String url, boolean isReload) {
						super.doUpdateVisitedHistory(view, url, isReload);
						if (jump == 0) {
							if (!url.equals("about:blank")) {
								if (!url.equals("about:blank")) {
									// Reloading the ad HTML puts the banner back on the ad after a
									// navigation inside it, while the navigated URL opens in
									// NewsActivity.
									view.loadDataWithBaseURL(null,
											getAdvertisement(jsonData
													.optString("conHtml")),
											"text/html", "utf-8", null);
								}
								if (!ObjectUtil.isEmpty(jsonData)) {
									News.NewsContent newsContent = new News.NewsContent();
									newsContent.setDOCPUBURL(url);
									Bundle bundle = new Bundle();
									bundle.putParcelable("newsContent",
											newsContent);
									((BaseActivity) context).openActivity(
											NewsActivity.class, bundle, 0);
								}
								jump = 1;
							}
						} else {
							jump = 0;
						}
					}

				});
			} else {
				SimpleDraweeView imageView = (SimpleDraweeView) mImageViews[position
						% mImageViews.length];

				view = imageView;

				try {
					((LoopViewPager) container).addView(view, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}

				imageView
						.setImageURI(Uri.parse(jsonData.optString("ImageUrl")));

				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!ObjectUtil.isEmpty(jsonData)) {
							// An image tap builds the NewsContent from the whole JSON entry rather
							// than from a URL.
							News.NewsContent newsContent = new News.NewsContent(
									jsonData);
							Bundle bundle = new Bundle();
							bundle.putParcelable("newsContent", newsContent);
							((BaseActivity) context).openActivity(
									NewsActivity.class, bundle, 0);
						}
					}
				});
			}
		} else {
			// This branch only shows the image and attaches no click listener.
			SimpleDraweeView imageView = (SimpleDraweeView) mImageViews[position
					% mImageViews.length];

			view = imageView;

			try {
				((LoopViewPager) container).addView(
						view, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}

			imageView
					.setImageURI(Uri.parse(jsonData.optString("ImageUrl")));
		}
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are the views themselves, so an identity comparison is enough.
		return view == object;
	}

	/**
	 * 恢复
	 */
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	/**
	 * 保存
	 */
	@Override
	public Parcelable saveState() {
		// No state is saved, and restoreState ignores whatever it is given.
		return null;
	}

	/**
	 * 开始更新
	 */
	@Override
	public void startUpdate(View container) {

	}

	// 返回广告网页
	private String getAdvertisement(String StrAd) {

		String advertisement;
		// The ad fragment is placed inside a zero-margin body wrapped in center tags, under a meta
		// tag that declares GB18030 as the charset.
		advertisement = "<html><head>"
				+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=GB18030\">"
				+ "</head><center><body style=\"margin: 0px\">" + StrAd
				+ "</body></center></html>";

		return advertisement;

	}
}
