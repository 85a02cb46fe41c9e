/*
 * Adapts a paged news list for one user channel to a ListView, starting from a cached copy on disk
 * and then replacing it or appending to it from the network. Refresh and Add choose a page and a
 * mode, doGetNewsListTask fetches that page on TaskExecutor, and the result is posted to handler,
 * which merges it into newsList, reports to the listener and, after a replace, saves the list back
 * to the cache file. PageNumber and newsList are shared between the background tasks and the
 * handler.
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

public class PoliticalAdapter extends BaseAdapter {

	private Context							context;
	private FX168Application					mFX168Application;
	private NetworkUtils					networkUtils;
	private String							NumberOfPerPage	= "20";
	private String							UpDownFlag		= "";
	private String							LastNewsTimeID	= "";

	private NewsList						newsList;
	private LayoutInflater					mInflater;
	private UpDateCompleteListenerp			 listener;	
	/**
	 * Part of the cache file name. With its default of 0 and channel index 3, the file is named
	 * "NL03".
	 */
	private int type;
	public ImageLoader imageLoader;
	/**
	 * Index into userChannelList. It selects the channel whose nick name is sent as the Category
	 * parameter.
	 */
	private int InformationID;
	private File						cachefile;
	/**
	 * Page to fetch next. The background task reads it when it runs, not when it is queued.
	 */
	private int							PageNumber		= 1;
	ArrayList<ChannelItem>				userChannelList;

	public UpDateCompleteListenerp getUpDateCompleteListener() {
		return listener;
	}

	
	public void setUpDateCompleteListener(UpDateCompleteListenerp listener) {
		this.listener = listener;
	}


	public NewsList getNewsList() {
		return newsList;
	}

	public void setNewsList(NewsList newsList) {
		// Null or empty lists are ignored, so the rows already shown stay on screen.
		if (newsList != null && newsList.getCount() != 0) {
			this.newsList = newsList;
			notifyDataSetChanged();
		}
	}

	public PoliticalAdapter(Context context, int informationID){
		this.context = context;
		this.InformationID = informationID;
		networkUtils = new NetworkUtils(context);
		mFX168Application = (FX168Application) context.getApplicationContext();
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader=new ImageLoader(context.getApplicationContext());
		cachefile = new File(mFX168Application.getCacheNLDir(), ("NL" + type+InformationID));
		userChannelList = new ArrayList<ChannelItem>();
		userChannelList=(ArrayList<ChannelItem>)ChannelManage.getManage(FX168Application.getApp().getSQLHelper()).getUserChannel();
		// Only a non-empty cache file is read. Otherwise newsList stays null, getCount returns 0
		// and Add returns false until a refresh succeeds.
		if (cachefile.exists() && cachefile.length() > 0) {
			newsList = (NewsList) FileUtil.getInstance().readfile(cachefile);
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
	
	
	
	@Override
	public int getCount() {
		// Uses the list's stored count rather than the size of its contents. getItem guards
		// against the two differing by returning null.
		return newsList != null ? newsList.getCount() : 0;
	}

	
	@Override
	public NewsListContent getItem(int position) {
		return newsList != null && position < newsList.getNewsListContents().size() ? newsList.getNewsListContents().get(
				position) : null;
	}

	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		if(convertView==null){
			convertView=mInflater.inflate(R.layout.p01_news_listview_item,null);
			viewHolder=new ViewHolder();
			viewHolder.news_title=(JustifyTextView)convertView.findViewById(R.id.news_title);
			viewHolder.news_content=(JustifyTextView)convertView.findViewById(R.id.news_content);
			viewHolder.news_time=(TextView)convertView.findViewById(R.id.news_time);
			viewHolder.news_reading=(TextView)convertView.findViewById(R.id.news_reading);
			viewHolder.news_pic=(ImageView)convertView.findViewById(R.id.news_pic);
			viewHolder.item_layout=(LinearLayout)convertView.findViewById(R.id.item_layout);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		
		// A null item leaves a recycled row showing whatever it held before.
		if (getItem(position) != null) {
			
			// Titles of 50 or more characters are cut. A 60-character title shows its first 50
			// characters followed by "...".
			if (getItem(position).getNewsTitle().length() < 50) { // 截取字符串
				
				viewHolder.news_title.setText(getItem(position).getNewsTitle());
			} else {
				String title = getItem(position).getNewsTitle().substring(0, 50);
				viewHolder.news_title.setText(title + "...");
			}
			if (getItem(position).getNewsContent().length() < 50) { // 截取字符串

				viewHolder.news_content.setText(getItem(position).getNewsContent());
			} else {
				String content = getItem(position).getNewsContent().substring(0, 50);
					viewHolder.news_content.setText(content + "...");
				
			}

			viewHolder.news_time.setText(getItem(position).getNewsTime());
			
			viewHolder.news_reading.setText(getItem(position).getClickNum());
			
			SharedPreferences settings=context.getSharedPreferences("setting",Context.MODE_PRIVATE);
			Map<String, ?> allSettings=settings.getAll();
			// Thumbnails always show on Wi-Fi. Otherwise any "wutu" entry in the "setting"
			// preferences hides them, whatever its value. INVISIBLE keeps the image's space in the
			// row.
			if(isWifi(context)){
			    viewHolder.news_pic.setVisibility(View.VISIBLE);
				imageLoader.DisplayImage(getItem(position).getThumbnails(), viewHolder.news_pic);
			}else{
				if (allSettings.containsKey("wutu")) {
					viewHolder.news_pic.setVisibility(View.INVISIBLE);
				} else {
					viewHolder.news_pic.setVisibility(View.VISIBLE);
					imageLoader.DisplayImage(getItem(position).getThumbnails(),viewHolder.news_pic);
				}
			}
			// 如果已经读过了就改变标题颜色
			if (!getNewsContentExists(getItem(position).getNewsId())) {
				viewHolder.news_title.setTextColor(Color.BLACK);
			} else {
				viewHolder.news_title.setTextColor(-11053225);
			}
			
				
		}
		return convertView;
	}

	
	/**
	 * PageNumber advances here and is set back when there is no connection or the request fails.
	 */
	public boolean Add() {
		// Appending needs an existing list, because the handler merges into newsList and locks on
		// it. Returning false lets the caller stop paging.
		if (newsList != null) {
			PageNumber++;
			BrushAdd();
			return true;
		} else {
			return false;
		}
	}

	public void Refresh() {
		// A refresh always starts again from page 1 and replaces the whole list.
		PageNumber = 1;
		BrushUpDate();
	}

	private void BrushAdd() {
		if (networkUtils.isConnectInternet()) {
			TaskExecutor.Execute(new doGetNewsListTask(0));
		} else {
			PageNumber--;
			Toast.makeText(context, "网络连接不可用，请检查您的网络", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	public void BrushUpDate() {
		// Unlike BrushAdd, this leaves PageNumber alone when offline, since a refresh has nothing
		// to roll back.
		if (networkUtils.isConnectInternet()) {
			TaskExecutor.Execute(new doGetNewsListTask(1));
		} else {
			Toast.makeText(context, "网络连接不可用，请检查您的网络", Toast.LENGTH_SHORT).show();
		} 
	}
	
	class doGetNewsListTask implements Runnable {
		/**
		 * Mode carried unchanged into the message: 0 appends a page, 1 replaces the list.
		 */
		int arg1;

		public doGetNewsListTask(int arg1) {
			this.arg1 = arg1;
		}

		@Override
		public void run() {
			Message successMsg = handler.obtainMessage();
			successMsg.what = 4369;
			successMsg.arg1 = arg1;
			// Builds a request such as "Category=nick&PageNumber=2&", using the selected channel
			// and the page number current at this moment.
			successMsg.obj = doGetNewsList(new String[] { "Category", "PageNumber" }, getInformationListType(),
					new StringBuilder().append(PageNumber).toString());
			handler.sendMessage(successMsg);
		}
	}

	

	Handler	handler	= new Handler() {

								@Override
								public void handleMessage(Message msg) {
									super.handleMessage(msg);

									switch (msg.what) {
									case 4369:
										// A null result means doGetNewsList caught an error.
										if (msg.obj != null) {
											switch (msg.arg1) {
											case 0:
												NewsList addedList = (NewsList) msg.obj;
												if (listener != null) {
													if (newsList != null) {
														// The listener receives the fetch time of the list
														// already shown, when there is one, together with
														// the number of items just received.
														listener.Complete(newsList.getGetTime(), msg.arg1,addedList.getCount());
													} else {
														listener.Complete(addedList.getGetTime(), msg.arg1,addedList.getCount());
													}
												}
												if (addedList.getNewsListContents() != null) {
													// Holds the same lock as saveNewsListTask, so a
													// cache write never sees a half-merged list.
													synchronized (newsList) {
													newsList.getNewsListContents().addAll(addedList.getNewsListContents());
													// The count grows by the page's count. The fetch
													// time and the min and max IDs are taken from the
													// newest page.
													newsList.setCount(newsList.getCount() + addedList.getCount());
													newsList.setGetTime(addedList.getGetTime());
													newsList.setMinID(addedList.getMinID());
													newsList.setMaxID(addedList.getMaxID());
													}
												}
												if (newsList.getCount() > 0) {
													notifyDataSetChanged();

												}
												break;
											case 1:
												NewsList newList = (NewsList) msg.obj;
												if (listener != null) {
													if (newsList != null) {
														listener.Complete(newsList.getGetTime(), msg.arg1,newList.getCount());
													} else {
														listener.Complete(newList.getGetTime(), msg.arg1,newList.getCount());
													}
												}
												// An empty replacement is dropped, so the old rows
												// and the cache file stay as they were. Only a
												// replace schedules a cache write.
												if (newList.getCount() > 0) {
													newsList = newList;
													notifyDataSetChanged();
													TaskExecutor.Execute(new saveNewsListTask(cachefile));
												}
												break;

											default:
												break;
											}
										
										}else {
											// Only append mode advanced PageNumber, so only append
											// mode rolls it back. For example, page 3 falls back
											// to 2.
											if (msg.arg1 == 0) {
												PageNumber--;
											}
											Toast.makeText(context, "您的网络不给力呀，稍候再试吧！", Toast.LENGTH_LONG)
													.show();
										}
										
										break;

									}
									
								}
							};

	
	

	/**
	 * Pairs each key with the value at the same index, so pairValues must be at least as long as
	 * pairKeys. Any of the three caught errors is printed and gives a null result.
	 */
	FX168Type doGetNewsList(String[] pairKeys, String... pairValues) {
		StringBuffer request = new StringBuffer();
		for (int i = 0; i < pairKeys.length; i++) {
			request.append(pairKeys[i]).append("=").append(pairValues[i]).append("&");
		}
		FX168Type T = null;
		try {
			T = mFX168Application.getFx168().doGetNewsList(request.toString());
		} catch (FX168Error e) {

			e.printStackTrace();
		} catch (FX168Exception e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}
		return T;
	}

	String getInformationListType() {
		// InformationID must be a valid index into the user channel list, or get throws.
		return "" + userChannelList.get(InformationID).getNickName();
	}

	// A news item counts as read when its content file exists in the cache directory.
	public boolean getNewsContentExists(String NewsID) {
		// Scans the whole content cache directory on every call, and getView calls this once for
		// each row it fills.
		if (mFX168Application.getCacheNCDir() != null && mFX168Application.getCacheNCDir().exists()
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
	
	class saveNewsListTask implements Runnable {

		File	cachefile;

		public saveNewsListTask(File cachefile) {
			this.cachefile = cachefile;
		}

		@Override
		public void run() {
			// Takes the current reference once, so the lock and the write both use the same object
			// even if the handler swaps newsList meanwhile.
			NewsList list = newsList;
			synchronized (list) {
				FileUtil.getInstance().savefile(cachefile, list);
			}
		}
	}
	
	
	private static boolean isWifi(Context mContext) { 
		 ConnectivityManager connectivityManager = (ConnectivityManager) mContext 
				 .getSystemService(Context.CONNECTIVITY_SERVICE); 
		 NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo(); 
		 // Returns false when there is no active network, as well as on any network type other
		 // than Wi-Fi.
		 if (activeNetInfo != null 
				 && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) { 
			 return true; 
		 } 
		 return false; 
	 } 
	


	 /**
	  * Called from the handler after each successful fetch. updateType is 0 for an append and 1
	  * for a replace, and count is the number of items received.
	  */
	 public interface UpDateCompleteListenerp { 
		public void Complete(String GetTime, int updateType, int count); 
	}
	
	
	
}
