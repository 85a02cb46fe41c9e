/*
 * Binds the news list's JsonData items to four row layouts: a plain news row, and rows for entries
 * carrying a ZTPosition, HDPosition or AdPosition value. The type callback passed to the
 * superclass picks the layout and the view type from the same checks, and convert then switches on
 * the holder's layout id to fill the row. Titles are recolored from the isReader id list. A
 * graph-mode flag, read from preferences and later updated by EventBus events, swaps thumbnails
 * for a default drawable. Ad rows host HTML in a WebView whose navigations open NewsActivity
 * instead of loading in place.
 */
package com.pellato.adapter.infomation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.blueware.agent.android.util.OneapmWebViewClient;
import com.pellato.FX168Application;
import com.pellato.R;
import com.pellato.adapter.MultiItemCommonAdapter;
import com.pellato.adapter.MultiItemTypeSupport;
import com.pellato.adapter.ViewHolder;
import com.pellato.push.GraphmodeEvent;
import com.pellato.types.News;
import com.pellato.ui.tabs.infomationfragment.news.NewsActivity;
import com.pellato.util.DateUtil;
import com.pellato.util.ObjectUtil;

import de.greenrobot.event.EventBus;

import in.srain.cube.request.JsonData;

import java.text.ParseException;
import java.util.List;

/**
 * 财经首页ListViewAdapter
 *
 */
@SuppressLint("ResourceAsColor")
public class InfomationAdatper extends MultiItemCommonAdapter<JsonData>{
	private static final int TYPW_WITH_NEW = 0;
	private static final int TYPE_WITH_SUB = 1;
	private static final int TYPE_WITH_ACT = 2;
	private static final int TYPE_WITH_ADV = 3;
	private List<JsonData> datas;
	private List<String> isReader;
	private Context context;
	private FX168Application mFX168Application;
	private SharedPreferences preferences;
	private boolean reader;
	private int contentHeight;
	private int jump = 0;
	private boolean isGraphmode;
	public InfomationAdatper(Context context, List<JsonData> datas,List<String> isReader) {
		// The checks run in a fixed order, so an item with both ZTPosition and AdPosition set
		// counts as ZT. getItemViewType repeats the same order, so the layout and the type never
		// disagree.
		super(context, datas, new MultiItemTypeSupport<JsonData>() {
			
			@Override
			public int getLayoutId(int position, JsonData t) {
				/**
				 * 根据不同类型返回相应的布局
				 */
				if (!ObjectUtil.isEmpty(t.optString("ZTPosition"))) {
					return R.layout.news_fragment_item2_layout;
				} else if (!ObjectUtil.isEmpty(t.optString("HDPosition"))) {
					return R.layout.news_fragment_item3_layout;
				} else if (!ObjectUtil.isEmpty(t.optString("AdPosition"))) {
					return R.layout.news_fragment_item4_layout;
				} else {
					return R.layout.news_fragment_item1_layout;
				}

			}
			
			@Override
			public int getViewTypeCount() {
				// Must cover the four values 0 to 3 returned below, because adapter view types
				// have to stay below this count.
				return 4;
			}
			
			@Override
			public int getItemViewType(int postion, JsonData t) {
				if (!ObjectUtil.isEmpty(t.optString("ZTPosition"))) {
					return TYPE_WITH_SUB;
				} else if (!ObjectUtil.isEmpty(t.optString("HDPosition"))) {
					return TYPE_WITH_ACT;
				} else if (!ObjectUtil.isEmpty(t.optString("AdPosition"))) {
					return TYPE_WITH_ADV;
				} else {
					return TYPW_WITH_NEW;
				}
			}
		});
		this.context = context;
		this.isReader = isReader;
		this.datas = datas;
		// Registering lets onEventMainThread receive GraphmodeEvent posts.
		EventBus.getDefault().register(this);
		mFX168Application = (FX168Application) context.getApplicationContext();
		// The initial graph mode comes from the private graphmode preferences and is false when
		// the key was never written.
		SharedPreferences preferences = context.getSharedPreferences("graphmode", Context.MODE_PRIVATE);
		isGraphmode= preferences.getBoolean("graphmode", false);
	}
	@Override
    public void convert(com.pellato.adapter.ViewHolder holder, final JsonData t) {
		// Built for every row, but only the ad layout uses it, as the parcel sent to NewsActivity.
		final News.NewsContent newsContent = new News.NewsContent(t);
		switch (holder.getLayoutId()) {
		case R.layout.news_fragment_item1_layout:
			/**
			 * item布局1
			 */
			if (getNewsContentExists(t.optString("NewsId"))) {
				// Titles whose id is found in isReader use the reader color; all others use
				// unreader.
				holder.setTextColorRes(R.id.news_title, R.color.reader);
			} else {
				holder.setTextColorRes(R.id.news_title, R.color.unreader);
			}
			// With graph mode on, the fixed default_infomation drawable replaces the remote
			// thumbnail.
			if(isGraphmode){
				holder.setBackgroundRes(R.id.news_pir, R.drawable.default_infomation);
			}else{
			holder.setSimpleDraweeView(R.id.news_pir,
					Uri.parse(t.optString("Thumbnails")));
			}
			holder.setJfText(R.id.news_title, t.optString("NewsTitle"));
			holder.setJfText(R.id.news_read, t.optString("ClickNum"));
			try {
				// Dates in the current year are shown through DateUtil.formatMonthDayTime, others as the raw
				// NewsTime. On ParseException the raw NewsTime is shown.
				if (DateUtil.getSysYear().equals(DateUtil.yearOf(t.optString("NewsTime")))) {
					holder.setJfText(R.id.news_time,
							DateUtil.formatMonthDayTime(t.optString("NewsTime")));
				} else {
					holder.setJfText(R.id.news_time, t.optString("NewsTime"));
				}
			} catch (ParseException e) {
				e.printStackTrace();
				holder.setJfText(R.id.news_time, t.optString("NewsTime"));
			}
			break;
		// Rows with ZTPosition or HDPosition show only a thumbnail and a title.
		case R.layout.news_fragment_item2_layout:
			/**
			 * item布局2
			 */
			holder.setSimpleDraweeView(R.id.news_pir,
					Uri.parse(t.optString("Thumbnails")));
			holder.setJfText(R.id.news_title, t.optString("NewsTitle"));
			break;
		case R.layout.news_fragment_item3_layout:
			/**
			 * item布局3
			 */
			holder.setSimpleDraweeView(R.id.news_pir,
					Uri.parse(t.optString("Thumbnails")));
			holder.setJfText(R.id.news_title, t.optString("NewsTitle"));
			break;
		case R.layout.news_fragment_item4_layout:
			/**
			 * item布局4
			 */
			final WebView webView = (WebView) holder
					.getView(R.id.news_advertisement);
			// Screen width in pixels, used below to pick the ad height; the context must be an
			// Activity or this cast throws.
			int p = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
				WebSettings webSettings = webView.getSettings();
		           // 设置WebView属性，能够执行Javascript脚本    
		        webSettings.setCacheMode(webSettings.LOAD_DEFAULT);
		        // DOM storage and JavaScript are enabled so ad markup that relies on scripts can
		        // run.
		        webSettings.setDomStorageEnabled(true);
		        webSettings.setJavaScriptEnabled(true);
				
			webView.setHorizontalScrollBarEnabled(false);

			webView.setVerticalScrollBarEnabled(false);

			// The ad markup is built from the item's conHtml through the application object and
			// loaded into the WebView.
			holder.setWebView(R.id.news_advertisement,
					mFX168Application.getAdvertisement(t.optString("conHtml")));
			webView.setWebViewClient(new OneapmWebViewClient() {
				 // Returning true stops the WebView from loading the tapped URL itself; the URL is
				 // stored on newsContent and opened in NewsActivity with start set to list.
				 public boolean shouldOverrideUrlLoading(WebView view, String url)
				    {
					 	
						Intent intent1 = new Intent(context, NewsActivity.class);
						Bundle bundle1 = new Bundle();
						newsContent.setDOCPUBURL(url);
						bundle1.putParcelable("newsContent", newsContent);
						intent1.putExtra("start", "list");
						intent1.putExtras(bundle1);
						context.startActivity(intent1);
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
				  		// jump toggles on each history update. When jump is 0 and the URL is not
				  		// about:blank, the ad HTML is restored, NewsActivity opens and jump
				  		// becomes 1. The next update only resets jump to 0, so it opens no second
				  		// screen.
				  		if(jump == 0){
				  			if (!url.equals("about:blank")) {
				  				if (!url.equals("about:blank")) {
				  					view.loadDataWithBaseURL(null,
											mFX168Application.getAdvertisement(t.optString("conHtml")),
											"text/html", "utf-8", null);
				  				}
						  		final Intent intent1 = new Intent(context, NewsActivity.class);
							    Bundle bundle1 = new Bundle();
							    newsContent.setDOCPUBURL(url);
							    bundle1.putParcelable("newsContent", newsContent);
							    intent1.putExtra("start", "list");
							    intent1.putExtras(bundle1);
							    context.startActivity(intent1);
							    jump = 1;
				  			}
				  		}else{
				  			jump = 0;
				  		}
				  		
				  		
					}
				  	@Override
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);
						// Stores the rendered content height in a field shared by all rows, so
						// whichever ad finishes last overwrites it.
						contentHeight = webView.getContentHeight();
					}

			});
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) webView.getLayoutParams();
			// Heights are fixed pixel values chosen by exact screen width and AdPosition. For
			// example, width 1080 gives 240 for AdPosition 4 and 480 for AdPosition 6. Any other
			// width or position keeps whatever height the view already has.
			if(p==1080){
				if(t.optString("AdPosition").equals("4")){
					linearParams.height = 240;
				}else if(t.optString("AdPosition").equals("6")){
					linearParams.height = 480;
				}
			}else if(p==800){
				if(t.optString("AdPosition").equals("4")){
					linearParams.height = 160;
				}else if(t.optString("AdPosition").equals("6")){
					linearParams.height = 320;
				}
			}else if(p==768){
				if(t.optString("AdPosition").equals("4")){
					linearParams.height = 160;
				}else if(t.optString("AdPosition").equals("6")){
					linearParams.height = 320;
				}
			}else if(p==720){
				if(t.optString("AdPosition").equals("4")){
					linearParams.height = 160;
				}else if(t.optString("AdPosition").equals("6")){
					linearParams.height = 320;
				}
			}else if(p==480){
				if(t.optString("AdPosition").equals("4")){
					linearParams.height = 80;
				}else if(t.optString("AdPosition").equals("6")){
					linearParams.height = 160;
				}
			}
			
			webView.setLayoutParams(linearParams);
			break;
		default:
			break;
		}
		
	}
	/**
	 * 设置新闻列表
	 * @param datas
	 */
	public void setNewsList(List<JsonData> datas) {
		// A null or empty list is ignored, leaving the current list and display unchanged.
		if (datas == null || datas.size() == 0) {
			return;
		}
		this.datas = datas;
		notifyDataSetChanged();
	}
	
	/**
	 * EventBus calls this on the main thread; all rows are redrawn so thumbnails switch at once.
	 */
	public void onEventMainThread(GraphmodeEvent e) {
		isGraphmode=e.getIsGraphmode();
		notifyDataSetChanged();
	}
	/**
	 * 获取所有新闻列表
	 * @return
	 */
	public List<JsonData> getNewsList() {
		return this.datas;
	}
	
	@Override
	public boolean getNewsContentExists(String NewsID) {
		// A linear scan that compares each read id with equals and returns on the first match.
		for (int i = 0; i < isReader.size(); i++)
			if (isReader.get(i).equals(NewsID)) {
				return true;
			}
		return false;

	}

	@Override
	public void setIsReader(List<String> isReader) {
		// A null or empty list is ignored, so read colors cannot be cleared through this method.
		if (isReader == null || isReader.size() == 0) {
			return;
		}
		this.isReader = isReader;
		notifyDataSetChanged();
	}
}
