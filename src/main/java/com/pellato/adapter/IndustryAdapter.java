/*
 * Backs a news list view for one user channel. The list starts from a cached file, then is
 * refreshed or paged through network fetches that run on a background executor and finish in a
 * Handler. Refresh resets the page to 1 and replaces the list; Add moves to the next page and
 * appends to it. Both fetches go through doGetNewsList and end in handleMessage, which tells an
 * optional listener, rebinds the rows and, after a refresh, writes the list back to the cache
 * file. PageNumber is shared state: it is raised before a page fetch and lowered again when that
 * fetch cannot start or returns nothing.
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

public class IndustryAdapter extends BaseAdapter {
	private int type;
	private Context context;
	public ImageLoader imageLoader;
	private NewsList newsList;
	private int InformationID;
	private File cachefile;
	/**
	 * Optional callback, told after each fetch that returns a list.
	 */
	private UpDateCompleteListeneri listener;
	ArrayList<ChannelItem> userChannelList;
	private NetworkUtils networkUtils;
	private FX168Application mFX168Application;
	private String NumberOfPerPage = "20";
	private String UpDownFlag = "";
	private String LastNewsTimeID = "";
	/**
	 * 1-based page number sent with every fetch.
	 */
	private int PageNumber = 1;
	private LayoutInflater mInflater;

	public UpDateCompleteListeneri getUpDateCompleteListener() {
		return listener;
	}

	public void setUpDateCompleteListener(
			UpDateCompleteListeneri UpDateCompleteListeneri) {
		this.listener = UpDateCompleteListeneri;
	}

	public NewsList getNewsList() {
		return newsList;
	}

	/**
	 * Null or empty lists are ignored, so the rows already on screen stay.
	 */
	public void setNewsList(NewsList newsList) {
		if (newsList != null && newsList.getCount() != 0) {
			this.newsList = newsList;
			notifyDataSetChanged();
		}
	}

	/**
	 * Returns false without fetching when nothing is loaded yet, because the handler appends into
	 * newsList. On page 2, this asks for page 3.
	 */
	public boolean Add() {
		boolean flag = false;
		if (this.newsList != null) {
			PageNumber++;
			BrushAdd();
			flag = true;
		}
		return flag;

	}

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
			Toast.makeText(context, "网络连接不可用，请检查您的网络", Toast.LENGTH_SHORT).show();
		}
	}

	public void BrushUpDate() {
		if (networkUtils.isConnectInternet()) {
			// Argument 1 marks a refresh and 0 marks an append; the handler reads it back as
			// msg.arg1.
			TaskExecutor.Execute(new doGetNewsListTask(1));
		} else
			Toast.makeText(context, "网络连接不可用，请检查您的网络", Toast.LENGTH_SHORT).show();
	}

	public IndustryAdapter(Context context, int informationID) {
		this.context = context;
		InformationID = informationID;
		networkUtils = new NetworkUtils(context);
		mFX168Application = (FX168Application) context.getApplicationContext();
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(
				context.getApplicationContext());
		// The cache name joins "NL", type (still 0 here) and the channel index, so index 3 gives
		// "NL03".
		cachefile = new File(
				mFX168Application.getCacheNLDir(), "NL" + type + informationID);
		userChannelList = new ArrayList<ChannelItem>();
		userChannelList = (ArrayList<ChannelItem>) ChannelManage
				.getManage(FX168Application.getApp().getSQLHelper())
				.getUserChannel();

		// Only a non-empty cache file is read; otherwise newsList stays null until a refresh
		// succeeds.
		if (cachefile.exists() && cachefile.length() > 0) {
			this.newsList = (NewsList) FileUtil.getInstance().readfile(
					cachefile);
		}
	}

	@Override
	public int getCount() {
		return newsList != null ? newsList.getCount() : 0;
	}

	@Override
	public NewsListContent getItem(int position) {
		// A position past the content list gives null, and getView then leaves the recycled row as
		// it was.
		return newsList != null && position < newsList.getNewsListContents().size() ? newsList
				.getNewsListContents().get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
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
		if (getItem(position) != null) {
			// A title or content of 50 or more characters is cut to its first 50 with "..." added.
			// A 60-character title shows 50 characters plus "...", while a 49-character one shows
			// whole.
			if (getItem(position).getNewsTitle().length() < 50) {
				viewHolder.news_title.setText(getItem(position).getNewsTitle());
			} else {
				String str_tilte = getItem(position).getNewsTitle().substring(
						0, 50);
				viewHolder.news_title.setText(str_tilte + "...");
			}
			if (getItem(position).getNewsContent().length() < 50) {
				viewHolder.news_content.setText(getItem(position)
						.getNewsContent());
			} else {
				String str_content = getItem(position).getNewsContent()
						.substring(0, 50);
				viewHolder.news_content.setText(str_content + "...");
			}

			viewHolder.news_time.setText(getItem(position).getNewsTime());
			viewHolder.news_reading.setText(getItem(position).getClickNum());

			SharedPreferences settings = context.getSharedPreferences("setting",
					android.content.Context.MODE_PRIVATE);
			Map<String, ?> settingsMap = settings.getAll();
			// On Wi-Fi thumbnails always load. On any other network, the presence of the "wutu"
			// key in the "setting" preferences hides them, whatever its value.
			if (isWifi(context)) {
				viewHolder.news_pic.setVisibility(View.VISIBLE);
				imageLoader.DisplayImage(getItem(position).getThumbnails(),
						viewHolder.news_pic);
			} else {
				if (settingsMap.containsKey("wutu")) {
					viewHolder.news_pic.setVisibility(View.INVISIBLE);
				} else {
					viewHolder.news_pic.setVisibility(View.VISIBLE);
					imageLoader.DisplayImage(getItem(position).getThumbnails(),
							viewHolder.news_pic);
				}
			}
			// A file named "NC" plus the news id in the content cache directory marks the item as
			// read, and its title is shown grey instead of black.
			if (!getNewsContentExists(getItem(position).getNewsId())) {
				viewHolder.news_title.setTextColor(Color.BLACK);
			} else
				viewHolder.news_title.setTextColor(Color.rgb(87, 87, 87));

		}
		return convertView;

	}

	class ViewHolder {
		private JustifyTextView news_title;
		private JustifyTextView news_content;
		private TextView news_time;
		private TextView news_reading;
		private ImageView news_pic;
		private LinearLayout item_layout;

	}

	class doGetNewsListTask implements Runnable {
		int arg1;

		public doGetNewsListTask(int i) {
			this.arg1 = i;

		}

		@Override
		public void run() {
			// Runs on the executor thread. The result, which may be null, is posted to handler so
			// that the list changes on the handler's thread.
			Message successMsg = handler.obtainMessage();
			successMsg.what = 0x1111;
			successMsg.arg1 = this.arg1;
			successMsg.obj = doGetNewsList(new String[] { "Category",
					"PageNumber" }, getInformationListType(),
					PageNumber + "");
			handler.sendMessage(successMsg);
		}
	}

	/**
	 * Builds "key=value&" pairs in order, e.g. "Category=X&PageNumber=2&" with a trailing
	 * ampersand, so values needs at least as many entries as keys. Any client error is printed and
	 * null is returned, which the handler treats as a failed fetch.
	 */
	FX168Type doGetNewsList(String[] keys, String... values) {
		FX168Type type = null;
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < keys.length; i++) {
			buffer.append(keys[i] + "=" + values[i] + "&");
		}
		try {
			type = mFX168Application.getFx168().doGetNewsList(
					buffer.toString());
		} catch (FX168Error e) {
			e.printStackTrace();
		} catch (FX168Exception e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return type;
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 0x1111:
				if (msg.obj != null) {
					switch (msg.arg1) {
					// Page result: it is appended to the current list, the counts are added, and
					// the fetch time and id bounds come from the new page. When a list already
					// exists, the listener gets the older fetch time.
					case 0:
						NewsList nList = (NewsList) msg.obj;
						if (listener != null) {
							if (newsList != null) {
								listener.Complete(newsList.getGetTime(),
										msg.arg1, nList.getCount());
							} else {
								listener.Complete(nList.getGetTime(), msg.arg1,
										nList.getCount());
							}
						}
						if (nList.getNewsListContents() != null) {
							// Locks the same object that saveNewsListTask locks, so a save never
							// writes a half-appended list.
							synchronized (newsList) {
							newsList.getNewsListContents().addAll(
									nList.getNewsListContents());
							newsList.setCount(newsList.getCount()
									+ nList.getCount());
							newsList.setGetTime(nList.getGetTime());
							newsList.setMinID(nList.getMinID());
							newsList.setMaxID(nList.getMaxID());
							}
						}
						if (newsList.getCount() > 0)
							notifyDataSetChanged();
						break;
					// A refresh replaces the list only when the result has entries, then saves it
					// to the cache file in the background.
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
					// A failed page fetch rolls PageNumber back; a failed refresh changes nothing
					// but shows the toast.
					if (msg.arg1 == 0)
						PageNumber--;
					Toast.makeText(context, "您的网络不给力呀，稍候再试吧！",
							Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
	};

	String getInformationListType() {
		String informationListType = "";
		// The category is the nickname of the user channel at index InformationID, so that index
		// must lie within userChannelList.
		informationListType = "" + userChannelList.get(InformationID).getNickName();
		return informationListType;
	}

	/**
	 * Compares the name of every file in the content cache directory; returns false when the
	 * directory is missing or is not a directory.
	 */
	public boolean getNewsContentExists(String NewsID) {
		if (mFX168Application.getCacheNCDir() != null
				&& mFX168Application.getCacheNCDir().exists()
				&& mFX168Application.getCacheNCDir().isDirectory()) {
			File[] item = mFX168Application.getCacheNCDir().listFiles();
			for (int i = 0; i < item.length; i++) {
				if (item[i].getName().equals("NC" + NewsID)) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

	/**
	 * True only when an active network exists and it is Wi-Fi.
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

	/**
	 * Receives a fetch time, 0 for an append or 1 for a refresh, and the count in the fetched
	 * list.
	 */
	public interface UpDateCompleteListeneri {
		public void Complete(String updateTime, int type, int updateCount);
	}

	class saveNewsListTask implements Runnable {
		File cachefile;

		public saveNewsListTask(File cachefile) {
			this.cachefile = cachefile;
		}

		@Override
		public void run() {
			// Takes the reference first, so a refresh that swaps newsList mid-save does not change
			// which object is locked and written.
			NewsList list = newsList;
			synchronized (list) {
				FileUtil.getInstance().savefile(cachefile, list);
			}
		}
	}
}
