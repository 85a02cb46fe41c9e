/*
 * Backs a news list view for one user channel. The constructor picks the channel from the stored
 * user channel list and preloads a cached NewsList from disk, and getView renders each entry.
 * Refresh fetches page 1 and Add fetches the next page, each on a TaskExecutor worker that posts a
 * 0x1111 message whose arg1 is 1 for a replace or 0 for an append. The handler swaps in or merges
 * the result on the thread that created the adapter, notifies the listener and the view, and after
 * a replace writes the list back to the cache file on another worker. PageNumber is shared between
 * the request task and the handler, which rolls it back when an append fails.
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

public class BondMarketAdapter extends BaseAdapter {
	/** 每页显示的条数 */
	private String NumberOfPerPage = "20";
	private String UpDownFlag = "";
	private String LastNewsTimeID = "";
	/** 请求Page位置 */
	private int PageNumber = 1;

	private int type;
	private Context context;
	/**
	 * Index into userChannelList; getInformationListType reads the channel at this position, so it
	 * must stay below that list's size whenever a fetch runs.
	 */
	private int InformationID;
	private LayoutInflater mInflater;
	public ImageLoader imageLoader;
	/**
	 * Disk copy of newsList in the NL cache directory, named from "NL", type and InformationID; it
	 * is read in the constructor and rewritten after each refresh that returns entries.
	 */
	private File cachefile;
	private FX168Application mFX168Application;
	private NewsList newsList;

	private NetworkUtils networkUtils;
	
		

	ArrayList<ChannelItem> userChannelList;

	/**
	 * May be null; the handler checks it before each callback.
	 */
	private UpDateCompleteListenerb listener;

	public BondMarketAdapter(Context context, int InformationID) {
		this.context = context;
		this.InformationID = InformationID;
		networkUtils = new NetworkUtils(context);
		mFX168Application = (FX168Application) context
				.getApplicationContext();
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		 imageLoader = new ImageLoader(context.getApplicationContext());

		cachefile = new File(mFX168Application.getCacheNLDir(), "NL" + type
				+ InformationID);
		userChannelList = new ArrayList<ChannelItem>();
		userChannelList = (ArrayList<ChannelItem>) ChannelManage.getManage(
				FX168Application.getApp().getSQLHelper()).getUserChannel();

		// Only a non-empty cache file is read, so without one newsList stays null and getCount
		// returns 0 until the first refresh arrives.
		if (cachefile.exists() && cachefile.length() > 0) {
			this.newsList = (NewsList) FileUtil.getInstance().readfile(
					cachefile);
		}
	}

	public UpDateCompleteListenerb getUpDateCompleteListener() {
		return listener;
	}

	/**
	 * 设置这个接口，可以知道操作完成后的情况。
	 * 
	 * @param listener
	 *            刷新结果监听器
	 */
	public void setUpDateCompleteListener(UpDateCompleteListenerb listener) {
		this.listener = listener;
	}

	public NewsList getNewsList() {
		return newsList;
	}

	/**
	 * Null or zero-count lists are ignored, so the rows already shown stay on screen instead of
	 * being cleared.
	 */
	public void setNewsList(NewsList newsList) {
		if (newsList != null && newsList.getCount() != 0) {
			this.newsList = newsList;
			notifyDataSetChanged();
		}

	}

	/**
	 * Loads the next page only when a list is already present; with newsList null it returns false
	 * and leaves PageNumber alone. PageNumber is raised before the request is queued so the worker
	 * sends the new value, e.g. page 1 becomes a request for page 2.
	 */
	public boolean Add() {
		if (newsList != null) {
			this.PageNumber++;
			this.BrushAdd();
			return true;
		}
		return false;
	}

	/**
	 * Starts over from page 1; the handler then replaces the whole list rather than appending to
	 * it.
	 */
	public void Refresh() {
		PageNumber = 1;
		this.BrushUpDate();
	}

	/**
	 * When offline, the increment made by Add is undone so the next Add asks for the same page
	 * again.
	 */
	private void BrushAdd() {
		if (networkUtils.isConnectInternet()) {
			TaskExecutor.Execute(new doGetNewsListTask(0));
		} else {
			PageNumber--;
			Toast.makeText(context, "网络连接不可用，请检查您的网络", Toast.LENGTH_SHORT).show();
		}
	}

	public void BrushUpDate() {
		if (networkUtils.isConnectInternet()) {
			TaskExecutor.Execute(new doGetNewsListTask(1));
		} else {
			Toast.makeText(context, "网络连接不可用，请检查您的网络", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public int getCount() {
		// The row count comes from the NewsList count field, not the content list size; getItem
		// returns null for positions past the content list and getView leaves such rows untouched.
		if (newsList != null) {
			return newsList.getCount();
		}
		return 0;
	}

	@Override
	public NewsListContent getItem(int position) {
		if (newsList != null && position < newsList.getNewsListContents().size()) {
			return newsList.getNewsListContents().get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses recycled rows through the ViewHolder stored in the view tag, so findViewById runs
	 * only when a row is first inflated.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.p01_news_listview_item, null);

			viewHolder = new ViewHolder();
			viewHolder.news_title = (JustifyTextView) convertView
					.findViewById(R.id.news_title);
			viewHolder.news_content = (JustifyTextView) convertView
					.findViewById(R.id.news_content);
			viewHolder.news_time = (TextView) convertView
					.findViewById(R.id.news_time);
			viewHolder.news_reading = (TextView) convertView
					.findViewById(R.id.news_reading);
			viewHolder.news_pic = (ImageView) convertView.findViewById(R.id.news_pic);
			viewHolder.item_layout = (LinearLayout) convertView
					.findViewById(R.id.item_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (getItem(position) != null) {
			// Title and summary are cut to their first 50 characters plus "..."; a 60-character
			// title shows 50 characters and the ellipsis, a 49-character one is shown whole, and
			// one of exactly 50 also gets the ellipsis.
			if (getItem(position).getNewsTitle().length() <50) {
				viewHolder.news_title.setText(getItem(position).getNewsTitle());
			}else {
				String s = getItem(position).getNewsTitle().substring(0, 50);
				viewHolder.news_title.setText(s+"...");
			}
			
			if (getItem(position).getNewsContent().length()< 50) {
				viewHolder.news_content.setText(getItem(position).getNewsContent());
			}else {
				String s = getItem(position).getNewsContent().substring(0, 50);
				viewHolder.news_content.setText(s+"...");
			}
			
			
			viewHolder.news_time.setText(getItem(position).getNewsTime());
			viewHolder.news_reading.setText(getItem(position).getClickNum());
			SharedPreferences settings = context.getSharedPreferences("setting", Context.MODE_PRIVATE); 
			Map<String, ?> settingsMap = settings.getAll();	
			// On Wi-Fi thumbnails always load; otherwise the mere presence of a "wutu" key in the
			// "setting" preferences, whatever its value, hides the picture, and INVISIBLE keeps
			// its space in the layout.
			if (isWifi(context)) {
				viewHolder.news_pic.setVisibility(View.VISIBLE);
				imageLoader.DisplayImage(getItem(position).getThumbnails(), viewHolder.news_pic);
				
				
			} else {
				
				if (settingsMap.containsKey("wutu")) {
					viewHolder.news_pic.setVisibility(View.INVISIBLE);
					
				}else {
					viewHolder.news_pic.setVisibility(View.VISIBLE);
					imageLoader.DisplayImage(getItem(position).getThumbnails(), viewHolder.news_pic);
				}
			}
			
			// The title is black unless a content cache file for this news id exists, in which
			// case it is drawn in grey.
			if (!getNewsContentExists(getItem(position).getNewsId())) {
				viewHolder.news_title.setTextColor(Color.BLACK);
			} else {
				viewHolder.news_title.setTextColor(0xff575557);
			}
		}
		return convertView;
	}

	/**
	 * Runs off the UI thread; arg1 is carried into the message so the handler knows whether to
	 * replace (1) or append (0).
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
			// PageNumber is read when the task runs, not when it is queued, so it reflects any
			// change made in between.
			successMsg.obj = doGetNewsList(new String[] { "Category",
					"PageNumber" }, getInformationListType(), "" + PageNumber);

			handler.sendMessage(successMsg);
		}

	}

	/**
	 * Pairs each key with the param at the same index, each pair followed by "&": keys Category
	 * and PageNumber with values "X" and "2" give "Category=X&PageNumber=2&". params needs at
	 * least as many entries as pairKeys. Any FX168Error, FX168Exception or IOException is printed
	 * and becomes null, which the handler reports as a network failure.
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

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0x1111:
				if (msg.obj != null) {
					switch (msg.arg1) {
					case 1:
						// The listener gets the old list's time when one exists, else the new
						// one's, together with the fetched count; the list is replaced and cached
						// only when the new page has entries, so an empty response keeps the old
						// rows.
						NewsList mnewsList = ((NewsList) msg.obj);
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
					case 0:
						// Append: the contents are added to the end, the counts are summed, and
						// the time and min/max IDs are taken from the page just fetched. The lock
						// is the same object saveNewsListTask holds while writing, so a file write
						// does not see a half-merged list.
						NewsList newsListadd = ((NewsList) msg.obj);
						if (listener != null) {
							if (newsList != null) {
								listener.Complete(newsList.getGetTime(),
										msg.arg1, newsListadd.getCount());
							} else {
								listener.Complete(newsListadd.getGetTime(),
										msg.arg1, newsListadd.getCount());
							}
						}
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
					default:
						break;
					}

				} else {
					// A failed append rolls the page number back so the next Add retries that same
					// page.
					if (msg.arg1 == 0) {
						PageNumber--;
					}
					Toast.makeText(context, "您的网络不给力呀，稍候再试吧！", Toast.LENGTH_LONG)
							.show();
				}

			default:
				break;
			}
		};
	};

	/**
	 * 让自定事件完成之后有一个回调
	 */
	public interface UpDateCompleteListenerb {
		/** 操作完成后的回调函数 */
		void Complete(String time, int state, int Count);
	}

	/**
	 * The channel nickname is sent as the Category value; concatenating with "" turns a null
	 * nickname into the text "null".
	 */
	String getInformationListType() {
		return "" + userChannelList.get(InformationID).getNickName();
	}

	/**
	 * Reads newsList when it runs rather than when it is queued, and locks that list for the whole
	 * write so an append merge cannot change it mid-save.
	 */
	class saveNewsListTask implements Runnable {

		File cachefile;

		public saveNewsListTask(File cachefile) {
			this.cachefile = cachefile;
		}

		@Override
		public void run() {
			NewsList saved = newsList;
			if (saved == null) {
				return;
			}
			synchronized (saved) {
				FileUtil.getInstance().savefile(cachefile, saved);
			}
		}

	}

	/**
	 * Scans the content cache directory for a file named "NC" plus the id; it returns false when
	 * the directory is missing or is not a directory. It runs once per rendered row, so its cost
	 * grows with the number of cached files.
	 */
	public boolean getNewsContentExists(String NewsID) {
		if (mFX168Application.getCacheNCDir() != null
				&& mFX168Application.getCacheNCDir().exists()
				&& mFX168Application.getCacheNCDir().isDirectory()) {
			File[] files = mFX168Application.getCacheNCDir().listFiles();
			for (int i = 0; i < files.length; i++) {
				if (files[i].getName().equals("NC" + NewsID)) {
					return true;
				}
			}
		}
		return false;
	}

	class ViewHolder {
		/** 新闻标题 */
		private JustifyTextView news_title;
		/** 新闻描述 */
		private JustifyTextView news_content;
		/** 新闻时间 */
		private TextView news_time;
		/** 新闻阅读量 */
		private TextView news_reading;
		/** 缩略图 */
		private ImageView news_pic;

		private LinearLayout item_layout;

	}
	/**
	 * Returns false when there is no active network, so offline counts as not Wi-Fi.
	 */
	private static boolean isWifi(Context mContext) {
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null	&& activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		}
		return false;
	}
}
