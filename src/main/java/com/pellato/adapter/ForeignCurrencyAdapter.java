/*
 * Pages a news list for one user channel into rows, starting from a list read back from a cache
 * file in the constructor. Add and Refresh adjust a shared page counter and run a fetch task on
 * TaskExecutor. The task posts its result to the handler with arg1 0 to append a page or 1 to
 * replace the list, and the handler merges or swaps the list, notifies the listener, redraws, and
 * after a refresh writes the list back to the cache file. Rows show truncated text, a thumbnail
 * that depends on Wi-Fi and a stored setting, and a title color that depends on whether the item's
 * content is cached.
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

public class ForeignCurrencyAdapter extends BaseAdapter {
	private FX168Application mFX168Application;
	private UpDateCompleteListenerss listener;
	private LayoutInflater mInflater;
	private Context context;
	private NewsList newsList;
	private NetworkUtils networkUtils;
	private int type;
	private String NumberOfPerPage = "20";
	private String UpDownFlag = "";
	private String LastNewsTimeID = "";
	/**
	 * 1-based page to request. The fetch task reads it on a worker thread when it runs, not when
	 * it is queued. Failed or offline appends roll it back.
	 */
	private int PageNumber = 1;
	private int InformationID;
	
	private File cachefile;
	ArrayList<ChannelItem> userChannelList ;
	public ImageLoader imageLoader;
	/**
	 * Receives a time string, the update type (0 append, 1 refresh) and the number of items the
	 * fetch returned.
	 */
	public interface UpDateCompleteListenerss {
		public abstract void Complete(String getTime, int type, int getCount);
	}

	/*
	 * 系统间数据交换 的观察者派发器内部类
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 4369:// 消息通道事件
				if (msg.obj != null) {
					switch (msg.arg1) {
					case 0:
						// Append: when a list exists the listener gets its time from before the
						// merge. The new page's items are then appended, counts are summed, and
						// time and min/max ids are taken from the new page.
						NewsList newsListadd=(NewsList) msg.obj;
						if (listener != null) {
							if (newsList != null)
								listener.Complete(newsList
										.getGetTime(), msg.arg1,newsListadd.getCount());
							else
								listener.Complete(newsListadd
										.getGetTime(), msg.arg1,newsListadd.getCount());
						}
						if (newsListadd.getNewsListContents()!= null) {
							// Locks the same instance a pending save task locks, so a cache write
							// never overlaps a merge.
							synchronized (newsList) {
								newsList.getNewsListContents().addAll(newsListadd.getNewsListContents());
								newsList.setCount(newsList.getCount()+newsListadd.getCount());
								newsList.setGetTime(newsListadd.getGetTime());
								newsList.setMinID(newsListadd.getMinID());
								newsList.setMaxID(newsListadd.getMaxID());
							}
						}
						if (newsList.getCount() > 0)
							notifyDataSetChanged();
						break;
					case 1:
						NewsList mnewsList=(NewsList) msg.obj;
						if (listener != null) {
							if (newsList != null)
								listener.Complete(newsList
										.getGetTime(), msg.arg1,mnewsList.getCount());
							else
								listener.Complete(mnewsList
										.getGetTime(), msg.arg1,mnewsList.getCount());
						}
						// Refresh: an empty result keeps the current list and leaves the cache
						// file untouched.
						if (mnewsList.getCount() > 0) {
							newsList = mnewsList;
							notifyDataSetChanged();
							TaskExecutor.Execute(new saveNewsListTask(cachefile));
						}
						break;
					}
				} else {
						// A null result means the fetch failed, since doGetNewsList returns null
						// on any caught error. The append counter is rolled back so the next Add
						// asks for the same page again.
						if (msg.arg1 == 0) {
							PageNumber--;
						}
						Toast.makeText(context, "\u60a8\u7684\u7f51\u7edc\u4e0d\u7ed9\u529b\u5440\uff0c\u7a0d\u5019\u518d\u8bd5\u5427\uff01", Toast.LENGTH_LONG)
								.show();
					}
				break;
			}
		}

	};

	public ForeignCurrencyAdapter(Context context, int InformationID) {
		this.context = context;
		this.InformationID = InformationID;
		networkUtils = new NetworkUtils(context);
		mFX168Application = (FX168Application) context.getApplicationContext();
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        imageLoader = new ImageLoader(context.getApplicationContext());

		// type is still 0 here, so the file name is "NL0" followed by InformationID, one cache
		// file per channel index.
		cachefile = new File(mFX168Application.getCacheNLDir(), "NL"+type+InformationID);
		userChannelList = new ArrayList<ChannelItem>();
		// InformationID later indexes this list to pick the request category.
		userChannelList = (ArrayList<ChannelItem>) ChannelManage.getManage(FX168Application.getApp().getSQLHelper()).getUserChannel();
		// An empty or absent cache leaves newsList null, so getCount is 0 and Add returns false
		// until a refresh succeeds.
		if (cachefile.exists()&&cachefile.length()>0) {
			newsList = (NewsList)FileUtil.getInstance().readfile(cachefile) ;
		}
	}
	public UpDateCompleteListenerss getUpDateCompleteListener() {
		return listener;
	}

	public void setUpDateCompleteListener(UpDateCompleteListenerss listener) {
		this.listener = listener;
	}

	public NewsList getNewsList() {
		return newsList;
	}

	/**
	 * Null lists and zero-count lists are ignored, and the current list stays.
	 */
	public void setNewsList(NewsList newsList) {
		if (newsList != null) {
			if (newsList.getCount() != 0) {
				this.newsList = newsList;
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Returns true whenever a list exists, even when BrushAdd finds no network and requests
	 * nothing.
	 */
	public boolean Add() {
		if (newsList != null) {
			PageNumber++;
			BrushAdd();
			return true;
		}
		return false;
	}

	public void Refresh() {
		PageNumber = 1;
		BrushUpDate();
	}

	private void BrushAdd() {
		// Offline: the increment from Add is undone, so the counter stays on the last loaded page.
		if (networkUtils.isConnectInternet()) {
			TaskExecutor.Execute(new doGetNewsListTask(0));
		} else {
			PageNumber--;
			Toast.makeText(context, "\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc", Toast.LENGTH_SHORT).show();
		}
	}

	public void BrushUpDate() {
		if (networkUtils.isConnectInternet()) {
			TaskExecutor.Execute(new doGetNewsListTask(1));
		} else {
			Toast.makeText(context, "\u7f51\u7edc\u8fde\u63a5\u4e0d\u53ef\u7528\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc", Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * Runs on TaskExecutor and writes the captured list to the cache file while holding its lock.
	 */
	class saveNewsListTask implements Runnable {
		File cachefile;
		NewsList list;
		public saveNewsListTask(File cachefile){
			this.cachefile=cachefile;
			this.list=newsList;
		}
		@Override
		public void run() {
			// This saves the list that newsList held when the task was created.
			synchronized (list) {
				FileUtil.getInstance().savefile(cachefile, list);
			}
		}
	}


	@Override
	public int getCount() {
		// Uses the list's stored count rather than its contents' size. getItem checks the size, so
		// positions past the contents give null and their row views are returned without new data.
		return newsList != null ? newsList.getCount() : 0;
	}

	@Override
	public NewsListContent getItem(int position) {
		return newsList != null&& position < newsList.getNewsListContents().size() ? newsList.getNewsListContents().get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		private JustifyTextView news_title;
		private JustifyTextView news_content;
		private TextView news_time;
		private TextView news_reading;
		private ImageView news_pic;
		private LinearLayout item_layout;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.p01_news_listview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.news_title = (JustifyTextView) convertView.findViewById(R.id.news_title);
			viewHolder.news_content = (JustifyTextView) convertView.findViewById(R.id.news_content);
			viewHolder.news_time = (TextView) convertView.findViewById(R.id.news_time);
			viewHolder.news_reading = (TextView) convertView.findViewById(R.id.news_reading);
			viewHolder.news_pic =(ImageView) convertView.findViewById(R.id.news_pic);
			viewHolder.item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (getItem(position) != null) {
			// Titles of 50 or more characters are cut to their first 50 plus "...". A 49-character
			// title shows whole.
			if (getItem(position).getNewsTitle().length()<50) {
				viewHolder.news_title.setText(getItem(position).getNewsTitle());
			}else{
				String s= getItem(position).getNewsTitle().substring(0, 50);
				viewHolder.news_title.setText(s+"...");
			}
			if (getItem(position).getNewsContent().length()<50) {
				viewHolder.news_content.setText(getItem(position).getNewsContent());
			}else{
				String s= getItem(position).getNewsContent().substring(0, 50);
				viewHolder.news_content.setText(s+"...");
			}
			
			viewHolder.news_time.setText(getItem(position).getNewsTime());
			viewHolder.news_reading.setText(getItem(position).getClickNum());
			// Preferences are read on every bind. On a non-Wi-Fi network the mere presence of the
			// "wutu" key hides the image, whatever its value.
			SharedPreferences settings = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
			Map<String, ?>  allSettings = settings.getAll();
			if (isWifi(context)) {
				viewHolder.news_pic.setVisibility(View.VISIBLE);
				imageLoader.DisplayImage(getItem(position).getThumbnails(),viewHolder.news_pic);
			}else {
				if (allSettings.containsKey("wutu")) {
					viewHolder.news_pic.setVisibility(View.INVISIBLE);
				}else {
					viewHolder.news_pic.setVisibility(View.VISIBLE);
					imageLoader.DisplayImage(getItem(position).getThumbnails(),viewHolder.news_pic);
				}
			}
			// Black when no cached content file exists for the item, and a gray shade once one
			// does.
			if (!getNewsContentExists(getItem(position).getNewsId())) {
				viewHolder.news_title.setTextColor(Color.BLACK);
			}else{
				viewHolder.news_title.setTextColor(0xFF575757);
			}
		}
		
		return convertView;
	}

	class doGetNewsListTask implements Runnable {

		int updateType;

		public doGetNewsListTask(int updateType) {
			super();
			this.updateType = updateType;
		}

		@Override
		public void run() {
			// Delivered through the adapter's handler, so the result is applied on that handler's
			// thread. obj is null when the fetch failed.
			Message successMsg = handler.obtainMessage();
			successMsg.what = 4369;
			successMsg.arg1 = updateType;
			successMsg.obj = doGetNewsList(new String[] { "Category",
					"PageNumber" },  getInformationListType(), "" + PageNumber );
			handler.sendMessage(successMsg);
		}
	}
	/**
	 * Joins keys and values as "k=v&". The keys {"Category","PageNumber"} with "abc" and "2" give
	 * "Category=abc&PageNumber=2&". params needs at least as many entries as pairKeys.
	 */
	FX168Type doGetNewsList(String[] pairKeys,String...params){
		StringBuffer sb =new StringBuffer();
		for (int i = 0; i < pairKeys.length; i ++) {
			sb.append(pairKeys[i] + "=" + params[i] + "&");
		}
		
		FX168Type type=null;
		try {
		type=mFX168Application.getFx168().doGetNewsList(sb.toString());
		} catch (FX168Error e) {
			e.printStackTrace();
		} catch (FX168Exception e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return type;
	}
	
	
	/**
	 * Returns the nickname of the user channel at index InformationID, which must lie inside
	 * userChannelList.
	 */
	String getInformationListType(){
		
		String URLname="";
		
		URLname=URLname+userChannelList.get(InformationID).getNickName();
		
	return URLname;	
	}
	/**
	 * 查询新闻是否阅读过
	 */

	public boolean getNewsContentExists(String NewsID) {
		// Scans the content cache directory for a file named "NC" plus the id. A missing or
		// non-directory path gives false.
		if (mFX168Application.getCacheNCDir() != null
				&& mFX168Application.getCacheNCDir().exists()
				&& mFX168Application.getCacheNCDir().isDirectory()) {
			File[] item = mFX168Application.getCacheNCDir()
					.listFiles();
			for (int i = 0; i < item.length; i++) {
				if (item[i].getName().equals("NC"+NewsID)) {
					return true;
				} else {
					continue;
				}
			}

		}
		return false;
	}
	/**
	 * True only when an active network exists and its type is Wi-Fi. No active network gives
	 * false.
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
