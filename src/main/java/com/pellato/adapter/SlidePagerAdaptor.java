/*
 * Supplies the pages of a LoopViewPager from a fixed array of views built once in the constructor.
 * With a news list, index 1 of that array is a WebView and every other index is a
 * SimpleDraweeView, and one indicator dot is added to llPointGroup per page; with no list, one
 * default image is used. instantiateItem adds the cached view for a position, binds the list item
 * at that position, and sets up taps and web link navigation to open PhotoNewsActivity with that
 * item. destroyItem removes the view again, and views are matched back to pages by identity.
 */
package com.pellato.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellato.R;
import com.pellato.activity.PhotoNewsActivity;
import com.pellato.types.NewsList;
import com.pellato.types.NewsListContent;
import com.pellato.view.LoopViewPager;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class SlidePagerAdaptor extends PagerAdapter {

	private List<View> views;
	/**
	 * Empty until a constructor fills it, so getCount stays 0 until then.
	 */
	private View[] mImageViews = new View[0];
	public NewsList newsPhotoList;
	private SimpleDraweeView imageView1;
	private SimpleDraweeView imageView2;
	private SimpleDraweeView imageView3;
	private WebView webView;
	private Context context;
	private TextView tv_image_description;
	private LinearLayout llPointGroup;
	/**
	 * Switch for doUpdateVisitedHistory: 0 lets the next non-blank URL open the detail screen and
	 * sets it to 1; the next update only resets it to 0.
	 */
	private int jump = 0;

	public SlidePagerAdaptor(Context context) {
		this.context = context;
		initPlaceholderView();
	}

	public SlidePagerAdaptor(Context context, NewsList newsPhotoList,
			TextView tv_image_description, LinearLayout llPointGroup) {
		this.context = context;
		this.newsPhotoList = newsPhotoList;
		this.tv_image_description = tv_image_description;
		this.llPointGroup = llPointGroup;
		initViews();
	}

	/**
	 * One placeholder page, so getCount is 1 and instantiateItem takes its single-page branch.
	 */
	private void initPlaceholderView() {
		mImageViews = new View[1];
		for (int i = 0; i < mImageViews.length; i++) {
			SimpleDraweeView imageView = new SimpleDraweeView(context);
			mImageViews[i] = imageView;
			mImageViews[i].setBackgroundResource(R.drawable.default_image);
		}
	}

	public void initViews() {
		if (newsPhotoList.getNewsListContents().size() > 0) {
			// One page fewer than list items: with 4 items there are 3 pages, indexes 0 to 2, and
			// with 1 item there are none.
			mImageViews = new View[newsPhotoList.getNewsListContents().size() - 1];

			// Clears old dots so a rebuild does not stack a second set.
			llPointGroup.removeAllViews();

			for (int i = 0; i < mImageViews.length; i++) {

				if (i != 1) {
					SimpleDraweeView imageView = new SimpleDraweeView(context);
					mImageViews[i] = imageView;
					mImageViews[i].setBackgroundResource(R.drawable.default_image);

				}

				else {
					WebView webView = new WebView(context);

					mImageViews[i] = webView;

				}

				View view = new View(context);
				view.setBackgroundResource(R.drawable.point_background);

				// Each dot is 15 by 15 pixels, 10 pixels from the previous one, and starts
				// disabled.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
				params.leftMargin = 10;

				view.setLayoutParams(params);

				view.setEnabled(false);
				llPointGroup.addView(view);

			}


		}

	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((LoopViewPager) container).removeView((View) object);

	}

	@Override
	public void finishUpdate(View arg0) {

	}

	@Override
	public int getCount() {

		// Pages come from the view array, not the list, so the last list item gets no page.
		return mImageViews.length;
	}

	@Override
	public Object instantiateItem(View container, final int position) {

		SimpleDraweeView imageView = null;
		WebView webView = null;
		// More than one page means the list layout, where position 1 is the web page; a single
		// page is always the placeholder image.
		if (this.getCount() > 1) {
			if (position != 1) {

				// The modulo keeps the array index in range, while the list lookup below uses the
				// position as given.
				imageView = (SimpleDraweeView) mImageViews[position
						% mImageViews.length];

				
				// addView throws if the cached view still has a parent; the exception is printed
				// and binding carries on.
				try {
					((LoopViewPager) container).addView(imageView, 0);

				} catch (Exception e) {

					e.printStackTrace();
				}
				// Held in a final local so the click listener opens the item bound at this moment.
				final NewsListContent slideItem = newsPhotoList
						.getNewsListContents().get(position);
				imageView.setImageURI(Uri.parse(newsPhotoList
						.getNewsListContents().get(position).getImageUrl()));
				imageView.setBackgroundResource(R.drawable.default_image);

				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(context,
								PhotoNewsActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("NewsPhotoList", slideItem);
						intent.putExtras(bundle);
						context.startActivity(intent);

					}
				});

			} else {

				webView = (WebView) mImageViews[position % mImageViews.length];

	
				try {
					((LoopViewPager) container).addView(webView, 0);
					
				} catch (Exception e) {

					e.printStackTrace();
				}
				
				// Screen width in pixels, used below to pick a zoom; context must be an Activity
				// for the cast.
				int wid = ((Activity) context).getWindowManager()
						.getDefaultDisplay().getWidth();

				WebSettings webSettings = webView.getSettings();

				webSettings.setJavaScriptEnabled(true);

				webSettings.setAppCacheEnabled(true);

				webView.getSettings().setUseWideViewPort(false);
				webView.getSettings().setLoadWithOverviewMode(false);

				webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR); // 设置为远

				webSettings.setJavaScriptEnabled(true);
				webView.setHorizontalScrollBarEnabled(false);// 是否显示水平滚动条
				webView.setVerticalScrollBarEnabled(false);// 是否显示垂直滚动条

				// The item's image URL field is loaded as HTML markup, not fetched as an address;
				// with a null base URL the page has no origin.
				webView.loadDataWithBaseURL(
						null,
						newsPhotoList.getNewsListContents().get(position)
								.getImageUrl(), "text/html", "utf-8", null);

				// 如果不设置WebViewClient，请求会跳转系统浏览器
				webView.setWebViewClient(new WebViewClient() {

					// Stores the clicked URL on the item, opens PhotoNewsActivity with key 10, and
					// returns true so the WebView itself does not navigate.
					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {

						Intent intent = new Intent(context,
								PhotoNewsActivity.class);
						Bundle bundle = new Bundle();
						newsPhotoList.getNewsListContents().get(position)
								.setDOCPUBURL(url);

						bundle.putSerializable("NewsPhotoList", newsPhotoList
								.getNewsListContents().get(position));
						intent.putExtra("key", 10);
						intent.putExtras(bundle);
						context.startActivity(intent);
						return true;
					}

					@Override
					public void onPageStarted(WebView view, String url,
							Bitmap favicon) {

						super.onPageStarted(view, url, favicon);

					}

					@Override
					public void doUpdateVisitedHistory(WebView view,
							String url, boolean isReload) {
						super.doUpdateVisitedHistory(view, url, isReload);

						// When jump is 0 and the URL is not about:blank, the HTML is reloaded and
						// the detail screen opened once, then jump becomes 1 so the next history
						// update only resets it.
						if (jump == 0) {

							if (!url.equals("about:blank")) {

								if (!url.equals("about:blank")) {
									view.loadDataWithBaseURL(
											null,
											newsPhotoList
													.getNewsListContents()
													.get(position)
													.getImageUrl(),
											"text/html", "utf-8", null);

								}

								Intent intent = new Intent(context,
										PhotoNewsActivity.class);
								Bundle bundle = new Bundle();

								newsPhotoList.getNewsListContents()
										.get(position).setDOCPUBURL(url);

								bundle.putSerializable(
										"NewsPhotoList",
										newsPhotoList.getNewsListContents().get(
												position));
								intent.putExtra("key", 10);
								intent.putExtras(bundle);
								context.startActivity(intent);

								jump = 1;
							}
						} else {
							jump = 0;
						}

					}
					
				});

				// Initial scales for five known widths; any other width keeps the WebView's
				// default scale.
				if (wid == 800) {
					webView.setInitialScale(245);
				} else if (wid == 720) {
					webView.setInitialScale(220);
				} else if (wid == 768) {
					webView.setInitialScale(230);
				} else if (wid == 1080) {
					webView.setInitialScale(350);
				} else if (wid == 480) {
					webView.setInitialScale(147);
				}

			}
		}

		else {
			// The single placeholder image gets no URL and no click listener.
			imageView = (SimpleDraweeView) mImageViews[position
					% mImageViews.length];
			
			try {
				((LoopViewPager) container).addView(imageView, 0);
				
			} catch (Exception e) {

				e.printStackTrace();
			}
			
			imageView.setBackgroundResource(R.drawable.default_image);

		}
		
		

		// Returns whichever view was added, which isViewFromObject then matches by identity.
		return imageView != null ? imageView : webView;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// A page's key object is its view itself.
		return arg0 == arg1;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	@Override
	public Parcelable saveState() {
		// No pager state is saved, and restoreState ignores what it is given.
		return null;
	}

	@Override
	public void startUpdate(View arg0) {
	}
}
