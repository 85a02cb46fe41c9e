/*
 * Shows a paged news list for one user channel, with optional web-rendered advert rows. The list
 * is seeded from a per-channel cache file and refreshed or extended in the background. Refresh and
 * Add bump PageNumber and queue doGetNewsListTask on TaskExecutor. The task fetches a page and
 * posts it to the handler, which replaces or appends to newsList, inserts adverts, notifies the
 * list and writes the cache through saveNewsListTask. newsList is shared between the handler and
 * the save task, and cacheLock keeps an append from running while the file is being written.
 */
package com.pellato.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellato.R;
import com.pellato.activity.PhotoNewsActivity;
import com.pellato.FX168Application;
import com.pellato.bean.ChannelItem;
import com.pellato.bean.ChannelManage;
import com.pellato.error.FX168Error;
import com.pellato.error.FX168Exception;
import com.pellato.interpolator.FileUtil;
import com.pellato.interpolator.NetworkUtils;
import com.pellato.sys.TaskExecutor;
import com.pellato.tool.ImageLoader;
import com.pellato.types.FX168Type;
import com.pellato.types.NewsList;
import com.pellato.types.NewsListContent;
import com.pellato.widget.JustifyTextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

public class NewsAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Never assigned in this class, so it stays 0 wherever it is read, including the cache file
	 * name.
	 */
	private int type;

	private String NumberOfPerPage = "20";
	private String UpDownFlag = "";
	private String LastNewsTimeID = "";

	private NewsList newsList;
	private FX168Application mFX168Application;
	/**
	 * Counts Add calls that got as far as queuing a fetch, including ones whose fetch later
	 * failed.
	 */
	private int count = 0;

	/**
	 * Page requested by the next fetch: Refresh resets it to 1, Add advances it, and a failed
	 * append moves it back.
	 */
	private int PageNumber = 1;

	/**
	 * Guards newsList while the handler appends to it and while saveNewsListTask serializes it.
	 */
	private final Object cacheLock = new Object();

	private LayoutInflater mInflater;

	/**
	 * Per-channel cache of the last refreshed list, read in the constructor and rewritten after
	 * each successful refresh.
	 */
	private File cachefile;

	public ImageLoader imageLoader;

	/**
	 * Index into userChannelList that picks this adapter's channel; its nick name is sent as the
	 * Category parameter.
	 */
	private int InformationID;

	ArrayList<ChannelItem> userChannelList;

	private NetworkUtils networkUtils;

	private UpDateCompleteListener listener;

	/**
	 * Row kinds returned by getItemViewType: ordinary news rows and WebView advert rows.
	 */
	private final int TYPE_WITH_IMG = 0;
	private final int TYPE_WITH_WEB = 1;
	/**
	 * When 1, an advert row is placed at position 2 (adv1) or position 5 (adv2) after a refresh.
	 */
	private int adv1;
	private int adv2;

	public NewsAdapter(Context context, int informationID, int adv1, int adv2) {
		this.context = context;
		this.InformationID = informationID;
		this.adv1 = adv1;
		this.adv2 = adv2;
		networkUtils = new NetworkUtils(context);
		mFX168Application = (FX168Application) context
				.getApplicationContext();
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(context.getApplicationContext());

		// The name joins "NL", the unset type (0) and the channel index, so channel 3 maps to
		// "NL03".
		cachefile = new File(
				mFX168Application.getCacheNLDir(), "NL" + type+informationID);

		userChannelList = new ArrayList<ChannelItem>();
		userChannelList = (ArrayList<ChannelItem>) ChannelManage.getManage(
				FX168Application.getApp().getSQLHelper()).getUserChannel();

		// A non-empty cache file lets the list show content before any network fetch; without it
		// newsList stays null until a refresh succeeds.
		if (cachefile.exists() && cachefile.length() > 0) {
			newsList = (NewsList) FileUtil.getInstance().readfile(cachefile);
		}
	}

	public UpDateCompleteListener getUpDateCompleteListener() {
		return listener;
	}

	public void setUpDateCompleteListener(UpDateCompleteListener listener) {
		this.listener = listener;
	}

	public NewsList getNewsList() {
		return newsList;
	}

	/**
	 * Null or empty input is ignored, so an existing list is never replaced by nothing.
	 */
	public void setNewsList(NewsList newsList) {
		if (newsList == null || newsList.getCount() == 0) {
			return;
		}
		this.newsList = newsList;
		notifyDataSetChanged();
	}

	/**
	 * Returns false while no list has loaded, which also keeps the append branch in the handler
	 * from running on a null newsList.
	 */
	public boolean Add() {
		if (newsList == null) {
			return false;
		} else {
			PageNumber++;
			BrushAdd();
			count++;
			return true;
		}
	}

	/**
	 * Starts from page 1 again; the result replaces the whole list rather than appending.
	 */
	public void Refresh() {
		PageNumber = 1;
		BrushUpDate();
	}

	private void BrushAdd() {

		if (networkUtils.isConnectInternet()) {
			TaskExecutor.Execute(new doGetNewsListTask(0));

		} else {
			// Undoes the increment made in Add, so the next attempt asks for the same page again.
			PageNumber--;
			Toast.makeText(context, "网络连接不可用，请检查您的网络",
					Toast.LENGTH_SHORT).show();
		}

	}

	public void BrushUpDate() {
		if (networkUtils.isConnectInternet()) {
			TaskExecutor.Execute(new doGetNewsListTask(1));
		} else {
			Toast.makeText(context, "网络连接不可用，请检查您的网络",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * arg1 selects how the handler applies the result: 0 appends a page, 1 replaces the list.
	 */
	class doGetNewsListTask implements Runnable {

		int arg1;

		public doGetNewsListTask(int arg1) {
			this.arg1 = arg1;
		}

		@Override
		public void run() {
			Message successMsg = handler.obtainMessage();
			successMsg.what = 0x1111;
			successMsg.arg1 = arg1;
			// PageNumber is read on the worker thread when the task runs, not when it was queued.
			successMsg.obj = doGetNewsList(new String[] { "Category",
					"PageNumber" }, getInformationListType(), "" + PageNumber);
			handler.sendMessage(successMsg);
		}
	}

	/**
	 * Bound to the looper of the thread that constructs the adapter, so fetch results are applied
	 * on that thread rather than on the worker.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0x1111:
				// A null result means doGetNewsList caught an error; only an append rolls the page
				// back, since a refresh always uses page 1.
				if (msg.obj == null) {
					// 网络异常
					if (msg.arg1 == 0) {
						PageNumber--;
					}
					Toast.makeText(context, "您的网络不给力呀，稍候再试吧！",
							Toast.LENGTH_LONG).show();
				} else {
					switch (msg.arg1) { // Android中使用arg1这个变量来传递整形数据
					case 0:
						NewsList newsListadd = (NewsList) msg.obj;

						// The listener gets the fetch time of the list already shown when one
						// exists, otherwise the new page's time, plus the number of items fetched.
						if (listener != null) {
							if (null != newsList) {
								listener.Complete(newsList.getGetTime(),
										msg.arg1, newsListadd.getCount());
							} else {
								listener.Complete(newsListadd.getGetTime(),
										msg.arg1, newsListadd.getCount());
							}
						}

						if (newsListadd.getNewsListContents() != null) {
							// The page is merged under the lock so a concurrent cache write never
							// sees a half-appended list.
							synchronized (cacheLock) {
								newsList.getNewsListContents().addAll(
										newsListadd.getNewsListContents());
								newsList.setCount(newsList.getCount()
										+ newsListadd.getCount());
								newsList.setGetTime(newsListadd.getGetTime());
								newsList.setMinID(newsListadd.getMinID());
								newsList.setMaxID(newsListadd.getMaxID());
							}
						}

						// Only counts are checked here; the cache file is not rewritten after an
						// append.
						if (newsList.getCount() > 0) {
							notifyDataSetChanged();
						}
						break;
					case 1:
						NewsList mnewsList = (NewsList) msg.obj;

						if (listener != null) {
							if (null != newsList) {
								listener.Complete(newsList.getGetTime(),
										msg.arg1, mnewsList.getCount());
							} else {
								listener.Complete(mnewsList.getGetTime(),
										msg.arg1, mnewsList.getCount());
							}

						}

						// An empty refresh keeps the current list instead of blanking it.
						if (mnewsList.getCount() > 0) {
							newsList = mnewsList;

							ArrayList<NewsListContent> arrayList = newsList
									.getNewsListContents();
							if (arrayList != null) {
								// 广告1
								if (adv1 == 1 && arrayList.size() >= 2) {
									// newsList and mnewsList are the same object, so with 20 rows
									// the count becomes 21 here and then 22 if the second advert
									// is also added.
									newsList.setCount(mnewsList.getCount() + 1);
									NewsListContent newsListContent = new NewsListContent();
									newsListContent.setImageUrl("");
									newsListContent
											.setDOCPUBURL(mFX168Application
													.getAdvertisement("2069315"));
									newsListContent.setNewsTitle("");
									newsListContent.setNewsContent("");
									newsListContent.setNewsTime("");
									newsListContent.setClickNum("");
									newsListContent.setThumbnails("");
									newsListContent.setSiteId("");
									newsListContent.setColumnId("");
									newsListContent.setNewsId("0");
									newsListContent.setImageText("");
									// Inserting shifts the later news rows down by one, which is
									// what lets the second advert land at index 5 of the combined
									// list.
									arrayList.add(2, newsListContent);
									newsList.setNewsListContents(arrayList);
								}
								// 广告2
								if (adv2 == 1 && arrayList.size() >= 5) {
									newsList.setCount(mnewsList.getCount() + 1);
									NewsListContent newsListContent = new NewsListContent();
									newsListContent.setImageUrl("");
									newsListContent
											.setDOCPUBURL(mFX168Application
													.getAdvertisement("2069316"));
									newsListContent.setNewsTitle("");
									newsListContent.setNewsContent("");
									newsListContent.setNewsTime("");
									newsListContent.setClickNum("");
									newsListContent.setThumbnails("");
									newsListContent.setSiteId("");
									newsListContent.setColumnId("");
									newsListContent.setNewsId("0");
									newsListContent.setImageText("");
									arrayList.add(5, newsListContent);
									newsList.setNewsListContents(arrayList);
								}
							}

							notifyDataSetChanged();

							// Saves the list with its adverts on a worker thread, so the cached
							// copy restores the adverts at the same positions.
							TaskExecutor.Execute(new saveNewsListTask(
									cachefile));
						}
						break;
					default:
						break;
					}
				}
				break;
			}
		}
	};

	/**
	 * Pairs each key with the parameter at the same index, giving a query such as
	 * "Category=Forex&PageNumber=2&"; any error is printed and turns into null.
	 */
	FX168Type doGetNewsList(String[] pairKeys, String... params) {
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < pairKeys.length; i++) {
			sb.append(pairKeys[i] + "=" + params[i] + "&");
		}

		try {
			return mFX168Application.getFx168().doGetNewsList(sb.toString());
		} catch (FX168Error e) {
			e.printStackTrace();
		} catch (FX168Exception e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Throws if InformationID is outside the user's channel list.
	 */
	String getInformationListType() {
		String result = "";
		result += userChannelList.get(InformationID).getNickName();
		return result;
	}

	@Override
	public int getCount() {
		// Uses the stored count rather than the list size, so getItem guards each position against
		// the real size.
		return (newsList != null) ? newsList.getCount() : 0;
	}

	@Override
	public NewsListContent getItem(int position) {
		return (newsList != null && position < newsList.getNewsListContents()
				.size()) ? newsList.getNewsListContents().get(position) : null;
	}

	@Override
	public int getItemViewType(int position) {
		// Decided by position alone, so positions 2 and 5 are always drawn as web rows when the
		// matching flag is set.
		if ((adv1 == 1 && position == 2) || (adv2 == 1 && position == 5)) {
			return TYPE_WITH_WEB;
		} else {
			return TYPE_WITH_IMG;
		}
	}

	@Override
	public int getViewTypeCount() {
		// Two types let the ListView recycle web rows and news rows separately, so getTag casts
		// below match the layout.
		return 2;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		ViewHolder_Web viewHolder_Web = null;

		int type = getItemViewType(position);
		// Holders are created once per inflated row and recovered through the tag on reuse, which
		// avoids repeated findViewById calls.
		if (convertView == null) {
			switch (type) {
			case TYPE_WITH_IMG:
				convertView = mInflater.inflate(R.layout.p01_news_listview_item,
						null);

				viewHolder = new ViewHolder();
				viewHolder.news_title = (JustifyTextView) convertView
						.findViewById(R.id.news_title);
				viewHolder.news_content = (JustifyTextView) convertView
						.findViewById(R.id.news_content);
				viewHolder.news_time = (TextView) convertView
						.findViewById(R.id.news_time);
				viewHolder.news_reading = (TextView) convertView
						.findViewById(R.id.news_reading);
				viewHolder.news_pic = (ImageView) convertView
						.findViewById(R.id.news_pic);
				viewHolder.item_layout = (LinearLayout) convertView
						.findViewById(R.id.item_layout);
				convertView.setTag(viewHolder);
				break;
			case TYPE_WITH_WEB:
				viewHolder_Web = new ViewHolder_Web();
				convertView = mInflater
						.inflate(R.layout.p01_newswebview_item, null);

				viewHolder_Web.webView = (WebView) convertView
						.findViewById(R.id.imgWebView);
				convertView.setTag(viewHolder_Web);
				break;
			}
		} else {
			switch (type) {
			case TYPE_WITH_IMG:
				viewHolder = (ViewHolder) convertView.getTag();
				break;
			case TYPE_WITH_WEB:
				viewHolder_Web = (ViewHolder_Web) convertView.getTag();
				break;
			}
		}

		switch (type) {
		case TYPE_WITH_IMG:
			// Titles of 43 or more characters are cut to 43 plus "...", and content of 50 or more
			// to 50 plus "..."; a 60-character title shows 43 characters and the ellipsis.
			if (getItem(position) != null) {
				if (getItem(position).getNewsTitle().length() < 43) {
					viewHolder.news_title.setText(getItem(position)
							.getNewsTitle());
				} else {
					String str = getItem(position).getNewsTitle().substring(0,
							43);
					viewHolder.news_title.setText(str + "...");
				}
				if (getItem(position).getNewsContent().length() < 50) {
					viewHolder.news_content.setText(getItem(position)
							.getNewsContent());
				} else {
					String str = getItem(position).getNewsContent().substring(
							0, 50);
					viewHolder.news_content.setText(str + "...");
				}
				viewHolder.news_time.setText(getItem(position).getNewsTime());
				viewHolder.news_reading.setText(getItem(position).getClickNum());

				final SharedPreferences settings = context
						.getSharedPreferences("setting", Context.MODE_PRIVATE);
				Map<String, ?> settingsMap = settings.getAll();

				// On Wi-Fi thumbnails always load; on other networks the "wutu" key in the
				// "setting" preferences hides them, whatever its value.
				if (NewsAdapter.isWifi(context)) {
					viewHolder.news_pic.setVisibility(View.VISIBLE);
					imageLoader.DisplayImage(getItem(position).getThumbnails(),
							viewHolder.news_pic);
				} else {
					if (settingsMap.containsKey("wutu")) {
						viewHolder.news_pic.setVisibility(View.INVISIBLE);
					} else {
						viewHolder.news_pic.setVisibility(View.VISIBLE);
						imageLoader.DisplayImage(
								getItem(position).getThumbnails(),
								viewHolder.news_pic);
					}
				}

				// Rows whose article content is already cached get a grey title, others black.
				if (getNewsContentExists(getItem(position).getNewsId())) {
					viewHolder.news_title.setTextColor(0xff575757);
				} else {
					viewHolder.news_title.setTextColor(Color.BLACK);
				}

			}
			break;
		case TYPE_WITH_WEB:
			// get display/screen information
			Display display = ((Activity) context).getWindowManager()
					.getDefaultDisplay();
			// The context must be an Activity here, because the width comes from its window
			// manager.
			int width = display.getWidth(); // get screen width
			WebSettings webSettings = viewHolder_Web.webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setAppCacheEnabled(true);
			webSettings.setUseWideViewPort(false);

			webSettings.setLoadWithOverviewMode(false);
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);

			webSettings.setJavaScriptEnabled(true);

			viewHolder_Web.webView.setHorizontalScrollBarEnabled(false);// 隐藏横滚动条
			viewHolder_Web.webView.setVerticalScrollBarEnabled(false);// 隐藏竖滚动条

			// The advert HTML is held in DOCPUBURL and loaded as a string with no base URL.
			viewHolder_Web.webView.loadDataWithBaseURL(null,
					getItem(position).getDOCPUBURL(), "text/html", "utf-8", null);
			// A new client is set on each bind, so its position refers to the row currently shown
			// in this recycled WebView.
			viewHolder_Web.webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					System.out.println("url1:"+url);
					Intent intent = new Intent(context,
							PhotoNewsActivity.class);
					Bundle bundle = new Bundle();
					// The tapped URL overwrites DOCPUBURL on the shared item before it is passed
					// as a Serializable to PhotoNewsActivity with key 12.
					getItem(position).setDOCPUBURL(url);
					bundle.putSerializable("NewsPhotoList",
							getItem(position));

					intent.putExtra("key", 12);
					intent.putExtras(bundle);
					context.startActivity(intent);
					return true;
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
				}
				@Override
				public void doUpdateVisitedHistory(WebView view, String url,
						boolean isReload) {
					super.doUpdateVisitedHistory(view, url, isReload);
					System.out.println("url2:"+url);
					// A history change other than about:blank loads the item's ImageText into the
					// view, opens PhotoNewsActivity once and sets jump, and the history change
					// that follows only clears jump again.
					if(jump == 0){
						if(!url.equals("about:blank")) {
							if(!url.equals("about:blank")) {
								view.loadDataWithBaseURL(null, getItem(position).getImageText(),
										"text/html", "utf-8", null);
							}
							Intent intent = new Intent(context,
									PhotoNewsActivity.class);
							Bundle bundle = new Bundle();
							getItem(position).setDOCPUBURL(url);
							bundle.putSerializable("NewsPhotoList",
									getItem(position));

							intent.putExtra("key", 12);
							intent.putExtras(bundle);
							context.startActivity(intent);
							jump =1;
						}
					}else {
						jump = 0;
					}
				}
			});

			// Widths without a listed value keep the WebView's default initial scale.
			if (width == 800) {
				viewHolder_Web.webView.setInitialScale(252);
			}else if(width == 720){
				viewHolder_Web.webView.setInitialScale(227);
			}else if(width == 768){
				viewHolder_Web.webView.setInitialScale(242);
			}else if(width == 1080){
				viewHolder_Web.webView.setInitialScale(341);
			}else if(width == 480){
				viewHolder_Web.webView.setInitialScale(151);
			}
			break;
		}

		return convertView;
	}
	// set after a history update opened a news page, so the next update is skipped
	private int jump =0;
	/**
	 * An article counts as read when a file named "NC" plus its id exists in the content cache
	 * directory; a missing or non-directory folder means unread.
	 */
	public boolean getNewsContentExists(String NewsID) {
		if (mFX168Application.getCacheNCDir() == null
				|| !mFX168Application.getCacheNCDir().exists()
				|| !mFX168Application.getCacheNCDir().isDirectory()) {
			return false;
		}

		// Scans every file name in the directory, so each call costs one directory listing per
		// bound row.
		File[] item = mFX168Application.getCacheNCDir().listFiles();
		for (int i = 0; i < item.length; i++) {
			if (item[i].getName().equals("NC" + NewsID)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Writes the adapter's current newsList, not a snapshot, so a later append made before it runs
	 * is saved too.
	 */
	class saveNewsListTask implements Runnable {
		File cachefile;

		public saveNewsListTask(File cachefile) {
			this.cachefile = cachefile;
		}

		@Override
		public void run() {
			synchronized (cacheLock) {
				FileUtil.getInstance().savefile(cachefile, newsList);
			}
		}
	}

	class ViewHolder {
		private JustifyTextView news_title;
		private JustifyTextView news_content;
		private TextView news_time;
		private TextView news_reading;
		private ImageView news_pic;
		private LinearLayout item_layout;
	}

	class ViewHolder_Web {
		private WebView webView;

	}

	/**
	 * Receives the displayed fetch time, the arg1 mode (0 append, 1 refresh) and the number of
	 * items fetched.
	 */
	public interface UpDateCompleteListener {
		public void Complete(String date, int type, int count);
	}

	/**
	 * is connect to wifi
	 * 
	 * @param mContext
	 *            context
	 * @return true wifi| false other
	 */
	private static boolean isWifi(Context mContext) {

		// True only when an active network exists and its type is Wi-Fi; no connection returns
		// false.
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null
				&& activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		}
		return false;
	}

}
