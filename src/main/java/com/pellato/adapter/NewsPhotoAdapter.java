/*
 * Feeds a list view with at most four news rows fetched through the application's service object.
 * BrushUpDate checks connectivity and runs a background task, which builds a query string, calls
 * the service and posts the result to the handler created with the adapter. The handler stores the
 * list, inserts an HTML entry at index 1 and calls notifyDataSetChanged; getView then draws index
 * 1 in a WebView and the other indexes as an image with a title. Tapping an image row, or
 * following a link inside the WebView, opens PhotoNewsActivity with the chosen NewsListContent as
 * a serializable extra.
 */
package com.pellato.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellato.R;
import com.pellato.activity.PhotoNewsActivity;
import com.pellato.FX168Application;
import com.pellato.error.FX168Error;
import com.pellato.error.FX168Exception;
import com.pellato.interpolator.NetworkUtils;
import com.pellato.sys.TaskExecutor;
import com.pellato.tool.ImageLoader;
import com.pellato.types.FX168Type;
import com.pellato.types.NewsList;
import com.pellato.types.NewsListContent;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

public class NewsPhotoAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	private String url;
	/**
	 * View type codes returned by getItemViewType; they must stay within 0 to getViewTypeCount()
	 * minus one, which is why they are 0 and 1.
	 */
	final int TYPE_WITH_IMG = 0;// 类型0-- 图片+文字
	final int TYPE_WITH_WEB = 1;// 类型1-- 原始Web加载方式
	private FX168Application mFX168Application;

	public NewsList newsPhotoList;
	public ImageLoader imageLoader;
	private NetworkUtils networkUtils;
	/**
	 * Flag shared by every WebView row: doUpdateVisitedHistory sets it to 1 after opening the
	 * activity, so the next history update is skipped and resets it to 0.
	 */
	private int jump = 0;

	public NewsPhotoAdapter(Context context) {
		super();
		this.context = context;
		networkUtils = new NetworkUtils(context);
		// This requires the application class to be FX168Application.
		mFX168Application = (FX168Application) context.getApplicationContext();
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Built with the application context rather than the context passed in.
		imageLoader = new ImageLoader(context.getApplicationContext());
	}

	/** 刷新 **/
	public void BrushUpDate() {
		// Without a connection nothing is fetched and the current rows stay as they are; only a
		// short toast is shown.
		if (networkUtils.isConnectInternet()) {
			TaskExecutor.Execute(new doGetNewsPhotoListTask());
		} else {
			Toast.makeText(context, "网络连接不可用，请检查您的网络", Toast.LENGTH_SHORT).show();
		}
	}

	public NewsList getNewsList() {
		return newsPhotoList;
	}

	public void setNewsList(NewsList newslist) {
		// A null list or one whose getCount is zero is ignored, so the previous rows remain; the
		// check uses the list's count field, not the size of its contents.
		if (newslist != null && newslist.getCount() != 0) {
			this.newsPhotoList = newslist;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// At most four rows while a list is loaded, and never more than its contents.
		return newsPhotoList != null ? Math.min(4, newsPhotoList
				.getNewsListContents().size()) : 0;
	}

	// 不同的View有共同的0，1，2等编号。因此，Adapter应该知道，哪些id对应哪些类型的View.

	@Override
	public int getItemViewType(int position) {
		// 有几个不同类型的条目就有几个View类型，只是，不同条目间类型如果不同，你就要根据position返回相应的类型编号而已，
		int mType = TYPE_WITH_IMG;
		// Only index 1 is a web row; any other index, including ones past 3, keeps the image type
		// set above.
		switch (position)// 根据条目位置分配类型
		{
		case 0:
			mType = TYPE_WITH_IMG;
			break;// 类型0 -- 顺次排列
		case 1:
			mType= TYPE_WITH_WEB;// 类型1 -- Web加载
			break;
		case 2:
			mType = TYPE_WITH_IMG;
			break;
		case 3:
			mType = TYPE_WITH_IMG;
			break;
		}
		return mType;

	}

	// 返回Item布局View的种类数目
	@Override
	public int getViewTypeCount() {
		// 两种View
		return 2;
	}

	@Override
	public NewsListContent getItem(int position) {
		// Positions come from the list view, which stays below getCount, so they are within the
		// contents list; after the handler's insert, index 1 is the HTML entry.
		return newsPhotoList != null ? newsPhotoList.getNewsListContents().get(
				position) : null;
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		ViewHolder_Web holder_Web = null;
		// 条目type
		int type = getItemViewType(position);

		// The list view recycles rows per view type, so a reused convertView has the holder class
		// that matches this type and the casts below hold.
		if (convertView == null) {
			// 需要找convertView，找的是当前的type类型
			switch (type) {
			case TYPE_WITH_IMG: {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.p01_newsphotot_item,
						null);
				holder.imgView = (ImageView) convertView
						.findViewById(R.id.imgView);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				convertView.setTag(holder);
				break;
			}
			case TYPE_WITH_WEB: {
				holder_Web = new ViewHolder_Web();
				convertView = mInflater.inflate(
						R.layout.p01_newswebview_item, null);
				holder_Web.webView = (WebView) convertView
						.findViewById(R.id.imgWebView);
				convertView.setTag(holder_Web);
				break;
			}
			}
		} else {
			switch (type) {
			case TYPE_WITH_IMG: {
				holder = (ViewHolder) convertView.getTag();
				break;
			}
			case TYPE_WITH_WEB: {
				holder_Web = (ViewHolder_Web) convertView.getTag();
				break;
			}
			}
		}
		switch (type) {
		case TYPE_WITH_IMG: {
			if (getItem(position) != null) {
				imageLoader.DisplayImage(getItem(position).getImageUrl(),
						holder.imgView);
				// Titles of 22 characters or more are cut to their first 22 plus an ellipsis, e.g.
				// a 30-character title shows 22 characters and "..."; since position is below
				// getCount, position % getCount equals position.
				if (getItem(position % this.getCount()).getImageText().length() < 22) {
					holder.title.setText(getItem(position % this.getCount())
							.getImageText());
				} else {
					String text = getItem(position % this.getCount())
							.getImageText().substring(0, 22);
					holder.title.setText(text + "...");
				}
				// Grey backing for the title with alpha 200 of 255, so the image shows through.
				holder.title.setBackgroundColor(Color.argb(200, 135, 135, 152));
				// The listener is set again on every bind, so a recycled row opens the item at its
				// current position.
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								PhotoNewsActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("NewsPhotoList",
								getItem(position));
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				});
			}
			break;
		}
		case TYPE_WITH_WEB: {
			// Screen width in pixels, used after the client is set to pick an initial zoom for the
			// HTML row.
			int m = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
			WebSettings webSettings = holder_Web.webView.getSettings();
			// 支持js
			webSettings.setJavaScriptEnabled(true);
			webSettings.setAppCacheEnabled(true);// 启用应用缓存
			webSettings.setUseWideViewPort(false);
			webSettings.setLoadWithOverviewMode(false);
			webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);// 保证在高分辩率情况下网页显示的比例大小
			webSettings.setJavaScriptEnabled(true);
			holder_Web.webView.setHorizontalScrollBarEnabled(false);//水平不显示
			holder_Web.webView.setVerticalScrollBarEnabled(false); //垂直不显示
			// For this row the image text holds HTML markup rather than a caption, and it is
			// loaded with no base URL.
			holder_Web.webView.loadDataWithBaseURL(null, getItem(position)
					.getImageText(), "text/html", "utf-8", null);

			holder_Web.webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					Intent intent = new Intent(context, PhotoNewsActivity.class);
					Bundle bundle = new Bundle();
					getItem(position).setDOCPUBURL(url);
					bundle.putSerializable("NewsPhotoList", getItem(position));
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

				public void doUpdateVisitedHistory(WebView view, String url,
						boolean isReload) {
					super.doUpdateVisitedHistory(view, url, isReload);
					// When the flag is 0, a history update to any page other than about:blank
					// reloads the inline HTML and opens the activity with that URL, then sets the
					// flag so the following update is skipped.
					if (jump == 0) {
						if (!(url.equals("about:blank"))) {
							if (!(url.equals("about:blank"))) {
								view.loadDataWithBaseURL(null, getItem(
										position).getImageText(), "text/html",
										"utf-8", null);

							}

							Intent intent = new Intent(context,
									PhotoNewsActivity.class);
							Bundle bundle = new Bundle();
							getItem(position).setDOCPUBURL(url);

							bundle.putSerializable("NewsPhotoList",
									getItem(position));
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

			// 根据屏幕宽度设置初始缩放比例
			if (m == 800) {
				// Each listed width has its own fixed scale in percent; any other width, such as
				// 600, sets no initial scale and keeps the WebView default.
				holder_Web.webView.setInitialScale(245);
			} else if (m == 720) {
				holder_Web.webView.setInitialScale(220);
			} else if (m == 768) {
				holder_Web.webView.setInitialScale(230);
			} else if (m == 1080) {
				holder_Web.webView.setInitialScale(350);
			} else if (m == 480) {
				holder_Web.webView.setInitialScale(147);
			}
			break;
		}
		}
		return convertView;
	}

	/**
	 * Holds the two child views of an image row so findViewById runs only when the row is
	 * inflated.
	 */
	class ViewHolder {
		private TextView title;
		private ImageView imgView;

	}

	class ViewHolder_Web {

		private WebView webView;

	}

	/**
	 * Joins names and values in pairs as name=value&, e.g. {"clienttype"} with "2" gives
	 * clienttype=2&; values needs at least as many entries as names. Each of the three caught
	 * failures is printed and returns null, which the handler reports with a toast.
	 */
	FX168Type doGetNewsPhotoList(String[] names, String... values) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < names.length; i++) {
			sb.append(names[i] + "=" + values[i] + "&");
		}
		try {
			return mFX168Application.getFx168().doGetNewsPhotoList(
					sb.toString());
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
	 * Returns null when the URL cannot be opened or read, since the IOException is caught and
	 * dropped.
	 */
	private Drawable loadImageFromNetwork(String imageUrl) {
		Drawable drawable = null;
		try {
			drawable = Drawable.createFromStream(
					new URL(imageUrl).openStream(), "image.jpg");
		} catch (IOException e) {
		}
		return drawable;
	}

	class doGetNewsPhotoListTask implements Runnable {
		public doGetNewsPhotoListTask() {

		}

		@Override
		public void run() {
			// Runs on the executor's thread and only builds and sends the message; the adapter's
			// list is changed later in handleMessage on the handler's thread.
			Message successMsg = handler.obtainMessage();
			successMsg.what = 4369;
			successMsg.obj = doGetNewsPhotoList(
					new String[] { "clienttype" }, "2");

			handler.sendMessage(successMsg);
		}
	}

	// 定义一个handler对象，用来初始化完成后处理返回数据
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 4369:
				// A null result means the request failed inside doGetNewsPhotoList.
				if (msg.obj != null) {
					newsPhotoList = (NewsList) msg.obj;

					if (newsPhotoList != null) {
						ArrayList<NewsListContent> newsListContents = newsPhotoList
								.getNewsListContents();
						if (newsListContents != null && !newsListContents.isEmpty()) {
							// The count is set to 5 to cover the inserted entry. getCount still
							// shows at most four rows.
							newsPhotoList.setCount(5);
							// 在第二个位置插入Web广告条目
							NewsListContent newsListContent = new NewsListContent();
							newsListContent.setImageUrl("");
							newsListContent.setDOCPUBURL("");
							newsListContent.setNewsId("0");

							newsListContent
									.setImageText("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=GB18030\"></head>"
											+ "<center><body style=\"margin: 0px\"><script type=\"text/javascript\" src=\"https://dup.baidustatic.com/js/zm.js\"></script>"
											+ "<div id=\"baidu_dup_1071507\"></div>"
											+ "<script type=\"text/javascript\">(BAIDU_DUP=window.BAIDU_DUP||[])"
											+ ".push(['fillAsync','1071507','baidu_dup_1071507']);</script></body></center></html>");

							// Inserting at index 1 shifts the fetched items right, so only the
							// first three fetched items fall within the four rows; this index must
							// match the web type in getItemViewType.
							newsListContents.add(1, newsListContent);
							newsPhotoList.setNewsListContents(newsListContents);
						}
					}
					// Runs even when the contents are null or empty, so the view refreshes to zero
					// rows in that case.
					notifyDataSetChanged();
				} else {
					Toast.makeText(context, "您的网络不给力呀，稍候再试吧！",
							Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
	};

}
