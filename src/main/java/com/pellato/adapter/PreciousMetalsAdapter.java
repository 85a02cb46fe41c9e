/*
 * Backs a list view of news items for one channel and keeps a file cache of the last refreshed
 * list. The constructor reads that cache and the user's channel list. Add and Refresh post a
 * doGetNewsListTask to TaskExecutor, whose result comes back through handler as message 4369, with
 * arg1 as the mode (0 appends, 1 replaces) and arg2 as the page. handleMessage merges or swaps
 * newsList, tells the listener, redraws the list, and after a replace saves the list through
 * saveNewsListTask. PageNumber is shared state: Add raises it before a fetch, and it is lowered
 * again when the device is offline or that page's fetch fails.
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

public class PreciousMetalsAdapter extends BaseAdapter{
	
	private FX168Application mFX168Application;
	
	private LayoutInflater mInflater;
	
	private Context context;
	
	private NewsList newsList;
	
	private File cachefile;
	
	public ImageLoader imageLoader;
	
	/**
	 * Called from handleMessage after every fetch that returns a non-null result, before the list
	 * is changed.
	 */
	private UpDateCompleteListenersss listener;
	
	public UpDateCompleteListenersss getUpDateCompleteListener() {
		return listener;
	}
	
	public void setUpDateCompleteListener(UpDateCompleteListenersss listener) {
		this.listener = listener;
	}
	
	/**
	 * Complete receives a time value, the mode (0 append, 1 replace) and how many items the fetch
	 * returned.
	 */
	public interface UpDateCompleteListenersss { 
		
		 public void Complete(String LastNewsTimeID, int UpDownFlag,int count);
	}
	
	private String NumberOfPerPage = "20";
	
	private String UpDownFlag = "";
	
	private String LastNewsTimeID = "";
	
	private int PageNumber = 1;
	
	/**
	 * type is part of the cache file name and still holds 0 when the constructor builds that name,
	 * so InformationID 3 gives "NL03".
	 */
	private int type;
	
	private int InformationID;
	
	private NetworkUtils networkUtils;
	
	
	public NewsList getNewsList() {
		return newsList;
	}

	/**
	 * Null or empty lists are ignored, so an existing list is never replaced by nothing.
	 */
	public void setNewsList(NewsList newsList) {
		if(newsList==null) return;
		if(newsList.getCount()==0) return;
		this.newsList = newsList;
		notifyDataSetChanged();
	}

	public PreciousMetalsAdapter(Context context, int InformationID) {
		super();
		this.context = context;
		this.InformationID = InformationID;
		this.networkUtils = new NetworkUtils(context);
		this.mFX168Application = (FX168Application) context.getApplicationContext();
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageLoader = new ImageLoader(context.getApplicationContext());
		cachefile = new File(mFX168Application.getCacheNLDir(), "NL"+type+""+InformationID);
		userChannelList = new ArrayList<ChannelItem>(); 
		// getInformationListType indexes this list by InformationID, so InformationID must be a
		// valid index into the user's channels.
		userChannelList = (ArrayList<ChannelItem>) ChannelManage.getManage(FX168Application.getApp().getSQLHelper()).getUserChannel();
		// When there is no usable cache, newsList stays null, getCount reports 0, and Add refuses
		// to page until a Refresh succeeds.
		if (cachefile.exists()&&cachefile.length()>0) {
			newsList = (NewsList) FileUtil.getInstance().readfile(cachefile);
		}
	}
	
	/**
	 * Returns false without fetching when nothing is loaded yet, because the append path in
	 * handleMessage works on the existing list.
	 */
	public boolean Add(){
		boolean flag = false;
		if(newsList!=null){
			// Incremented before the task is created, because the task reads PageNumber when it is
			// created.
			++PageNumber;
			BrushAdd();
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}
	
	public void Refresh(){
		PageNumber = 1;
		BrushUpDate();
	}
	
	/**
	 * When offline, the earlier increment is undone, so the next Add asks for the same page again.
	 */
	private void BrushAdd(){
		if(networkUtils.isConnectInternet()){
			TaskExecutor.Execute(new doGetNewsListTask(0));
		} else {
			--PageNumber;
			Toast.makeText(context, "网络连接不可用，请检查您的网络", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void BrushUpDate(){
		if(networkUtils.isConnectInternet()){
			TaskExecutor.Execute(new doGetNewsListTask(1));
		} else {
			Toast.makeText(context, "网络连接不可用，请检查您的网络", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public int getCount() {
		return newsList != null ? newsList.getCount() : 0;
	}

	@Override
	public NewsListContent getItem(int position) {
		// getCount comes from the stored count, not the contents size, so positions past the
		// contents return null and getView leaves them blank.
		return newsList != null && position < newsList.getNewsListContents().size() ? newsList.getNewsListContents().get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A recycled row reuses the holder stored in its tag instead of looking its views up
		// again.
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.p01_news_listview_item, null);
			viewHolder = new ViewHolder();
			
			viewHolder.news_title = (JustifyTextView)convertView.findViewById(R.id.news_title);
			viewHolder.news_content = (JustifyTextView)convertView.findViewById(R.id.news_content);
			viewHolder.news_time = (TextView)convertView.findViewById(R.id.news_time);
			viewHolder.news_reading = (TextView)convertView.findViewById(R.id.news_reading);
			viewHolder.news_pic = (ImageView)convertView.findViewById(R.id.news_pic);
			viewHolder.item_layout = (LinearLayout)convertView.findViewById(R.id.item_layout);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		if( getItem(position)!=null){
			
			// Text of 50 or more characters is cut to its first 50 plus "...". A 60-character
			// title shows 50 characters and the ellipsis, and a 49-character title shows in full.
			if(getItem(position).getNewsTitle().length()<50){
				viewHolder.news_title.setText( getItem(position).getNewsTitle());
			}else{
				String StringID = getItem(position).getNewsTitle().substring(0, 50);
				viewHolder.news_title.setText(StringID+"...");
			}
			
			if(getItem(position).getNewsContent().length()<50){
				viewHolder.news_content.setText( getItem(position).getNewsContent());
			}else{
				String StringID = getItem(position).getNewsContent().substring(0, 50);
				viewHolder.news_content.setText(StringID+"...");
			}
			
			viewHolder.news_time.setText( getItem(position).getNewsTime());
			viewHolder.news_reading.setText( getItem(position).getClickNum());
			
			
			//判断是不是无图模式
			SharedPreferences settings=context.getSharedPreferences("setting", Context.MODE_PRIVATE); 
			Map<String, ?> settingsMap = settings.getAll();
			// On Wi-Fi the picture is always shown. Otherwise it is hidden only if the "setting"
			// preferences contain the "wutu" key, whatever its value.
			if(isWifi(context)){
				viewHolder.news_pic.setVisibility(View.VISIBLE);
				imageLoader.DisplayImage( getItem(position).getThumbnails(), viewHolder.news_pic);
			} else {
				if (settingsMap.containsKey("wutu")) {
					viewHolder.news_pic.setVisibility(View.INVISIBLE);
				} else {
					viewHolder.news_pic.setVisibility(View.VISIBLE);
					imageLoader.DisplayImage( getItem(position).getThumbnails(), viewHolder.news_pic);
				}
			}
			
			
			// The title color shows whether the article already has a cached content file.
			if(!getNewsContentExists(getItem(position).getNewsId())){
				viewHolder.news_title.setTextColor(Color.BLACK);
			} else {
				viewHolder.news_title.setTextColor(0xFF575757);
			}
		}
		return convertView;
	}
	
	class ViewHolder{
		private JustifyTextView news_title, news_content;
		private TextView news_time, news_reading;
		private ImageView news_pic;
		private LinearLayout item_layout;
	}
	
	class doGetNewsListTask implements Runnable{

		int flag ;
		
		/**
		 * The page is captured when the task is built, so later changes to PageNumber don't alter
		 * this request. It returns as arg2 for the rollback check.
		 */
		int pageNumber = PageNumber;
		
		public doGetNewsListTask(int flag){
			this.flag = flag;
		}
		@Override
		public void run() {
			
			Message successMsg = handler.obtainMessage();
			successMsg.what = 4369;
			successMsg.arg1 = flag;
			successMsg.arg2 = pageNumber;
			successMsg.obj = doGetNewsList(
					new String[]{"Category","PageNumber"},
					getInformationListType(),
					pageNumber+"");
			handler.sendMessage(successMsg);
		}
		
	}
	
	/**
	 * Builds "key=value&" pairs in order: keys Category and PageNumber with values "X" and "2"
	 * give "Category=X&PageNumber=2&". params needs at least as many entries as pairKeys. The
	 * three caught exceptions make it return null, which handleMessage treats as a failed fetch.
	 */
	FX168Type doGetNewsList(String [] pairKeys ,String ... params){

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < pairKeys.length; i++) {
			sb.append(pairKeys[i]).append("=").append(params[i]).append("&");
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
	
	ArrayList<ChannelItem> userChannelList;
	
	String getInformationListType(){
		// The channel's nick name is what gets sent as the Category value.
		return ""+userChannelList.get(InformationID).getNickName();
	}
	
	//判断该文章是否已经有缓存
	public boolean getNewsContentExists(String NewsID){
		// Lists the whole cache directory and scans it for "NC"+NewsID. This runs on every getView
		// call for a row.
		if(mFX168Application.getCacheNCDir()==null) return false;
		if(!mFX168Application.getCacheNCDir().exists()) return false;
		if(!mFX168Application.getCacheNCDir().isDirectory()) return false;
		File [] cachedFiles = mFX168Application.getCacheNCDir().listFiles();
		for(int i=0;i<cachedFiles.length;i++){
			if(cachedFiles[i].getName().equals("NC"+NewsID)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Built with no Looper argument, so messages run on the thread that created the adapter, where
	 * the list and views are changed.
	 */
	Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 4369:
				if(msg.obj != null){
					switch (msg.arg1) {
					case 0:
						NewsList newsListadd = (NewsList)msg.obj;
						if(listener != null ){
							if(PreciousMetalsAdapter.this.newsList!=null){
								// When a list already exists, the listener gets that list's time
								// from before the merge, not the new batch's time.
								listener.Complete(PreciousMetalsAdapter.this.newsList.getGetTime(),msg.arg1,newsListadd.getCount());
							}else{
								listener.Complete(newsListadd.getGetTime(),msg.arg1,newsListadd.getCount());
							}
						}
						
						if(newsListadd.getNewsListContents()!=null){
							// Locks the same list object that saveNewsListTask locks, so a save in
							// progress can't write the list while items are appended.
							synchronized (PreciousMetalsAdapter.this.newsList) {
							PreciousMetalsAdapter.this.newsList.getNewsListContents().addAll(newsListadd.getNewsListContents());
							PreciousMetalsAdapter.this.newsList.setCount(PreciousMetalsAdapter.this.newsList.getCount()+newsListadd.getCount());
							PreciousMetalsAdapter.this.newsList.setGetTime(newsListadd.getGetTime());
							PreciousMetalsAdapter.this.newsList.setMinID(newsListadd.getMinID());
							PreciousMetalsAdapter.this.newsList.setMaxID(newsListadd.getMaxID());
							}
						}
						
						if(PreciousMetalsAdapter.this.newsList.getCount()>0){
							notifyDataSetChanged();
						}
						break;
					case 1:
						NewsList mnewsList = (NewsList)msg.obj;
						if(listener != null ){
							if(PreciousMetalsAdapter.this.newsList!=null){
								listener.Complete(PreciousMetalsAdapter.this.newsList.getGetTime(),msg.arg1,mnewsList.getCount());
							}else{
								listener.Complete(mnewsList.getGetTime(),msg.arg1,mnewsList.getCount());
							}
						}
						
						// An empty refresh keeps both the current list and its cache file.
						if(mnewsList.getCount()>0){
							PreciousMetalsAdapter.this.newsList = mnewsList;
							notifyDataSetChanged();
							// 保存至本地
							TaskExecutor.Execute(new saveNewsListTask(PreciousMetalsAdapter.this.cachefile));
						}
						break;
					default:
						break;
					}
				} else {
					// Rolls back only for appends, and only if PageNumber still equals the failed
					// page. If pages 2 and 3 were both requested and page 2 fails, PageNumber is 3
					// and stays there.
					if(msg.arg1 == 0 && PageNumber == msg.arg2){
						--PageNumber;
					}
					Toast.makeText(context, "您的网络不给力呀，稍候再试吧！", Toast.LENGTH_LONG).show();
				}
				break;

			default:
				break;
			}
		}
		
	};
	
	/**
	 * Writes whatever newsList holds when the task runs, which may be newer than the list at the
	 * time it was posted. The file is the one the constructor reads on the next start.
	 */
	class saveNewsListTask implements Runnable {
		File cachefile;
		public saveNewsListTask(File cachefile) {
			this.cachefile = cachefile;
		}
		@Override
		public void run() {
			NewsList list = newsList;
			synchronized (list) {
				FileUtil.getInstance().savefile( cachefile, list);
			}
		}
	}

	//是否Wifi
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
