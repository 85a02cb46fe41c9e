/*
 * Shows one news channel as list rows and loads its pages from the app's news service. The
 * constructor loads any earlier list saved in a cache file. Add asks for the next page, and the
 * handler appends it. Refresh asks for page 1, and the handler replaces the list and saves it back
 * to the cache file. Fetches run as Runnables handed to TaskExecutor, and their results come back
 * as messages to the handler. PageNumber is shared by the public methods and the fetch task, and
 * it is wound back when a page fetch cannot go ahead or fails.
 */
package com.pellato.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellato.R;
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

public class EnergyAdapter extends BaseAdapter {

	/**
	 * Called only after a fetch returns a list: arg1 is 0 for an appended page and 1 for a
	 * refresh, and count is the item count of the fetched batch.
	 */
	public interface UpDateCompleteListenere {
		public void Complete(String getTime, int arg1, int count);
	}

	private String NumberOfPerPage = "20";// 每页加载的条目数
	private String UpDownFlag = "";// 是否是加载新的一页
	private String LastNewsTimeID = "";// 刷新时所有新闻的最新ID
	private int PageNumber = 1;// 当前页码

	private Context context;

	/**
	 * Used as an index into userChannelList to pick the channel name sent as the Category
	 * parameter.
	 */
	private int InformationID; // ID 类别id

	private NewsList newsList;

	private UpDateCompleteListenere listener;

	private FX168Application mFX168Application;
	private LayoutInflater mInflater;

	private NetworkUtils networkUtils;
	private int type;
	public ImageLoader imageLoader;

	private File cachefile;

	ArrayList<ChannelItem> userChannelList;

	public EnergyAdapter(Context context, int InformationID) {
		this.context = context;
		this.InformationID = InformationID;
		networkUtils = new NetworkUtils(context);
		mFX168Application = (FX168Application) context.getApplicationContext();
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(context.getApplicationContext());
		// type still holds its default 0 here, so for InformationID 3 the file name is NL03.
		cachefile = new File(mFX168Application.getCacheNLDir(), "NL" + type
				+ InformationID);
		userChannelList = new ArrayList<ChannelItem>();
		userChannelList = (ArrayList<ChannelItem>) ChannelManage.getManage(
				FX168Application.getApp().getSQLHelper()).getUserChannel();
		// Only a non-empty cache file is read; otherwise newsList stays null and Add refuses to
		// load more until a refresh succeeds.
		if (cachefile.exists() && cachefile.length() > 0) {
			newsList = (NewsList) FileUtil.getInstance().readfile(cachefile);
		}
	}

	public UpDateCompleteListenere getUpDateCompleteListener() {
		return listener;
	}

	public void setUpDateCompleteListener(UpDateCompleteListenere listener) {
		this.listener = listener;
	}

	public NewsList getNewsList() {
		return newsList;
	}

	public void setNewsList(NewsList newsList) {
		// Null or empty input is ignored, so an existing list is never wiped by an empty result.
		if (newsList == null || newsList.getCount() == 0) {
			return;
		}
		this.newsList = newsList;
		notifyDataSetChanged();
	}

	/**
	 * Returns false without fetching when no list exists yet; otherwise the page number goes up
	 * before the request is queued.
	 */
	public boolean Add() {
		if (newsList != null) {
			PageNumber++;
			BrushAdd();
			return true;
		} else {
			return false;
		}
	}

	public void Refresh() {
		PageNumber = 1;
		BrushUpDate();
	}

	/**
	 * When offline, the increment made by Add is undone so the next attempt asks for the same page
	 * again.
	 */
	private void BrushAdd() {
		if (networkUtils.isConnectInternet()) {
			TaskExecutor.Execute(new doGetNewsListTask(0));
		} else {
			PageNumber--;
			Toast.makeText(context, "网络连接不可用，请检查您的网络", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Does not reset PageNumber itself; Refresh sets it to 1 first.
	 */
	public void BrushUpDate() {
		if (networkUtils.isConnectInternet()) {
			TaskExecutor.Execute(new doGetNewsListTask(1));
		} else {
			Toast.makeText(context, "网络连接不可用，请检查您的网络", Toast.LENGTH_SHORT)
					.show();
		}
	}

	// 获取文章个数
	@Override
	public int getCount() {
		// Uses the list's stored count field rather than the size of its contents.
		return (newsList != null ? newsList.getCount() : 0);
	}

	// 获取文章pos
	@Override
	public NewsListContent getItem(int position) {
		// Returns null when position passes the end of the contents, even if the count field is
		// larger.
		return (newsList != null
				&& position < newsList.getNewsListContents().size() ? newsList
				.getNewsListContents().get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 填充item view 更新陈列样式
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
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
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A null item leaves the recycled row showing whatever it showed before.
		if (getItem(position) != null) {
			// Texts of 50 or more characters are cut to their first 50 characters plus "...", so a
			// 60-character title shows as 53 characters.
			if (getItem(position).getNewsTitle().length() < 50) {
				viewHolder.news_title.setText(getItem(position).getNewsTitle());
			} else {
				String s = getItem(position).getNewsTitle().substring(0, 50);
				viewHolder.news_title.setText(s + "...");
			}

			if (getItem(position).getNewsContent().length() < 50) {
				viewHolder.news_content.setText(getItem(position)
						.getNewsContent());
			} else {
				String s = getItem(position).getNewsContent().substring(0, 50);
				viewHolder.news_content.setText(s + "...");
			}

			viewHolder.news_time.setText(getItem(position).getNewsTime());
			viewHolder.news_reading.setText(getItem(position).getClickNum());

			SharedPreferences settings = context.getSharedPreferences("setting",
					Context.MODE_PRIVATE);
			Map<String, ?> allSettings = settings.getAll();
			// On Wi-Fi, thumbnails always load. On other networks, the mere presence of the "wutu"
			// key in the settings hides them, whatever its value; INVISIBLE keeps the image's
			// space in the row.
			if (isWifi(context)) {
				viewHolder.news_pic.setVisibility(View.VISIBLE);
				imageLoader.DisplayImage(getItem(position).getThumbnails(),
						viewHolder.news_pic);
			} else {
				if (allSettings.containsKey("wutu")) {
					viewHolder.news_pic.setVisibility(View.INVISIBLE);
				} else {
					viewHolder.news_pic.setVisibility(View.VISIBLE);
					imageLoader.DisplayImage(getItem(position).getThumbnails(),
							viewHolder.news_pic);
				}
			}

			// The title is black while no cached content file exists for the article, and grey
			// once one exists.
			if (!getNewsContentExists(getItem(position).getNewsId())) {
				viewHolder.news_title.setTextColor(Color.BLACK);
			} else {
				viewHolder.news_title.setTextColor(0xff575757);
			}
		}
		return convertView;
	}

	// 获取数据
	class doGetNewsListTask implements Runnable {
		int arg1;

		public doGetNewsListTask(int arg1) {
			this.arg1 = arg1;
		}

		@Override
		public void run() {
			// The handler was created on the thread that built the adapter, so the result is
			// handled on that thread. PageNumber is read when the task runs, not when it was
			// queued.
			Message successMsg = handler.obtainMessage();
			successMsg.what = 0x1111;
			successMsg.arg1 = arg1;
			successMsg.obj = doGetNewsList(
					new String[] { "Category", "PageNumber" },
					getInformationListType(),
					PageNumber + "");
			handler.sendMessage(successMsg);
		}

	}

	/**
	 * Builds a query such as "Category=X&PageNumber=2&", with a trailing ampersand. params must be
	 * at least as long as pairKeys. Any service, protocol or IO error is printed and gives null,
	 * which the handler treats as a failed fetch.
	 */
	FX168Type doGetNewsList(String[] pairKeys, String... params) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < pairKeys.length; i++) {
			sb.append(pairKeys[i] + "=" + params[i] + "&");
		}

		try {
			return mFX168Application.getFx168().doGetNewsList(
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

	String getInformationListType() {
		// Concatenating with "" turns a null nickname into the text "null". An InformationID
		// beyond the channel list throws.
		return "" + userChannelList.get(InformationID).getNickName();
	}

	class saveNewsListTask implements Runnable {
		File cachefile;

		public saveNewsListTask(File f) {
			cachefile = f;
		}

		@Override
		public void run() {
			// Captures the current list reference and locks it, the same lock the handler holds
			// while appending, so a save and an append to that object do not interleave.
			NewsList list = newsList;
			synchronized (list) {
				FileUtil.getInstance().savefile(cachefile, list);
			}

		}
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			// arg1 0 means append a page and 1 means replace with a refresh. The listener is told
			// before the list changes; it gets the existing list's time if there is one, else the
			// new batch's.
			case 0x1111:
				if (msg.obj != null) {
					switch (msg.arg1) {
					case 0:
						NewsList newsListadd = (NewsList) msg.obj;
						if (listener != null) {
							if (newsList != null) {
								listener.Complete(newsList.getGetTime(),
										msg.arg1, newsListadd.getCount());
							} else {
								listener.Complete(newsListadd.getGetTime(),
										msg.arg1, newsListadd.getCount());
							}
						}
						// Appending adds the contents, sums the counts, and takes the time and
						// min/max IDs from the newest page; for example, a count of 20 plus a page
						// of 20 gives 40.
						if (newsListadd.getNewsListContents() != null) {
							synchronized (newsList) {
							newsList.getNewsListContents().addAll(
									newsListadd.getNewsListContents());

							newsList.setCount(newsList.getCount()
									+ newsListadd.getCount());
							newsList.setGetTime(newsListadd.getGetTime());
							newsList.setMinID(newsListadd.getMinID());
							newsList.setMaxID(newsListadd.getMaxID());
							}
						}
						if (newsList.getCount() > 0) {
							notifyDataSetChanged();
						}
						break;
					case 1:
						NewsList mnewsList = (NewsList) msg.obj;
						if (listener != null) {
							if (newsList != null) {
								listener.Complete(newsList.getGetTime(),
										msg.arg1, mnewsList.getCount());
							} else {
								listener.Complete(mnewsList.getGetTime(),
										msg.arg1, mnewsList.getCount());
							}
						}

						// A refresh with zero items keeps the old list. Only a non-empty refresh
						// replaces the list and rewrites the cache file; appended pages are not
						// saved.
						if (mnewsList.getCount() > 0) {
							newsList = mnewsList;
							notifyDataSetChanged();
							TaskExecutor.Execute(new saveNewsListTask(cachefile));
						}
						break;
					default:
						break;
					}
				} else {
					// A failed page fetch undoes the increment from Add; a failed refresh needs no
					// rollback.
					if (msg.arg1 == 0) {
						PageNumber--;
					}
					Toast.makeText(context, "您的网络不给力呀，稍候再试吧！",
							Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}

		};
	};

	class ViewHolder {
		private JustifyTextView news_title;
		private JustifyTextView news_content;
		private TextView news_time;
		private TextView news_reading;
		private ImageView news_pic;
		private LinearLayout item_layout;
	}

	/**
	 * Scans the whole content cache directory on each call, looking for an exact "NC" + id file
	 * name. It is false when the directory is missing or is not a directory.
	 */
	public boolean getNewsContentExists(String NewsID) {
		if (mFX168Application.getCacheNCDir() != null
				&& (mFX168Application.getCacheNCDir().exists())
				&& (mFX168Application.getCacheNCDir().isDirectory())) {
			File[] item = mFX168Application.getCacheNCDir().listFiles();
			for (int i = 0; i < item.length; i++) {
				if (item[i].getName().equals("NC" + NewsID)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * True only when an active network exists and its type is Wi-Fi.
	 */
	private static boolean isWifi(Context mContext) {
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
