/*
 * Lists one column's items on the subscription edit screen in a pull-to-refresh list, each row
 * with a thumbnail, title, subtitle and subscribe checkbox. A load runs on every resume, every
 * pull refresh and every LoginEvent. With a logged-in user it uses
 * SubscriptionContentIsShowRequest and the checkbox sends SubscriptionAddRequest; without one it
 * uses SubscriptionRequest and the checkbox opens the login screen. Both loaders keep only items
 * whose Docchannel is "4930" and copy them into subscription_listNews, which the adapter binds
 * from and the subscribe callback updates in place.
 */
package com.pellato.ui.tabs.subscriptionFragment.editFragment;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.pellato.R;
import com.pellato.adapter.CommonAdapter;
import com.pellato.adapter.ViewHolder;
import com.pellato.push.LoginEvent;
import com.pellato.request.SubscriptionAddRequest;
import com.pellato.request.SubscriptionContentIsShowRequest;
import com.pellato.request.SubscriptionRequest;
import com.pellato.ui.BaseActivity;
import com.pellato.ui.tabs.personalFragment.PersonalLoginActivity;
import com.pellato.ui.tabs.subscriptionFragment.SubscriptionDetailsActivity;
import com.pellato.util.ObjectUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

/**
 * 订阅编辑界面中纪经商专栏的Fragment
 */
@SuppressLint("ValidFragment")
public class FamousFragment extends BaseEditFragment implements AdapterView.OnItemClickListener {
	private String ColumnId;
	private String subscriptionFragmen;
	private String tag; //页面标签
	
	/**
	 * Retaining the instance keeps this object, with its loaded list and user, across activity
	 * re-creation, so onCreate and onDestroy are not repeated for a configuration change and the
	 * EventBus register and unregister stay paired.
	 */
	public FamousFragment(){
		//设置Fragment保留实例
		this.setRetainInstance(true);
	}

	//构造函数
	public FamousFragment(String tag) {
		this.tag = tag;
		this.setRetainInstance(true);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 注册事件
		EventBus.getDefault().register(this);
		// Arguments are optional; with none, subscription keeps the value it already had.
		Bundle bundle = getArguments();
		if (bundle != null) {
			subscription = bundle.getParcelable("subscription");
		}
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(this.getLayout(), null);
		this.initView(view);
		// Nothing is requested here: the progress view stays until a load handler calls
		// showContent, and the first load starts in onResume.
		progressLayout.showProgress(); //显示加载View
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * Logged-in load: sends the request, then installs a new adapter over the shared
	 * subscription_listNews and re-attaches the item click listener. The response handler fills
	 * that list and notifies whatever mAdapter holds when it arrives, so every call replaces the
	 * previous adapter.
	 */
	private void initData(String userid) {
		this.loadSubscriptionBrokers(userid);

		/**
		 * 订阅信息适配器
		 */
		subscription_list.setAdapter(mAdapter = new CommonAdapter<JsonData>(FamousFragment.this.getActivity(), subscription_listNews, R.layout.subscriptionfragment_item_layout) {
			@Override
			public void convert(final ViewHolder helper, final JsonData item) {
				if(helper.getView(R.id.sub_default_image)!=null){
					helper.setImageByUrl(R.id.sub_default_image, Uri.parse(item.optString("Thumbnails")));//设置缩略图
				}
				if(helper.getView(R.id.sub_title)!=null){
					helper.setText(R.id.sub_title, item.optString("NewsTitle"));//设置标题
				}
				if(helper.getView(R.id.sub_content)!=null){
					helper.setText(R.id.sub_content, item.optString("Subdoctitle"));//设置内容
				}
				// An item without IsShow leaves the checkbox as it is; any other value than "1",
				// such as "0" or "", shows as unsubscribed.
				if(item.has("IsShow")){
					if(item.optString("IsShow").equals("1")){
						if(helper.getView(R.id.add_subscreening)!=null){
							helper.setCheck(R.id.add_subscreening, true);//设置是否订阅
						}
					}else{
						if(helper.getView(R.id.add_subscreening)!=null){
							helper.setCheck(R.id.add_subscreening, false);//设置是否订阅
						}
					}
				}
				// Set on every bind so the listener captures this row's item and helper, replacing
				// the one left from a recycled row.
				final CheckBox add_subscreening = helper.getView(R.id.add_subscreening);
				add_subscreening.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.add_subscreening: // 单击事件
							// The CheckBox has already toggled when onClick runs, so isChecked is
							// the requested state: ticked sends "1" with the item's WeiHuID and
							// WeiHuName, unticked sends "0" with nulls. The box shows the new
							// state until the response rewrites IsShow and rebinds.
							if(add_subscreening.isChecked()){
								laodSubAddorDel(userInfo.getUserid(), item.optString("ColumnId"),item.optString("WeiHuID"),item.optString("WeiHuName"), "1",helper);//预订专栏
							}else{
								laodSubAddorDel(userInfo.getUserid(), item.optString("ColumnId"),null,null, "0",helper);//取消订阅
							}
							break;
						}
					}
				});
			}
		});
		
		subscription_list.setOnItemClickListener(this);
	}
	
	/**
	 * Anonymous load: same data flow and row binding as initData(String), but the checkbox leads
	 * to login instead of subscribing.
	 */
	private void initData() {
		this.loadSubscriptionBrokers();

		/**
		 * 订阅信息适配器
		 */
		subscription_list.setAdapter(mAdapter = new CommonAdapter<JsonData>(FamousFragment.this.getActivity(), subscription_listNews, R.layout.subscriptionfragment_item_layout) {
			@Override
			public void convert(final ViewHolder helper, final JsonData item) {
				if(helper.getView(R.id.sub_default_image)!=null){
					helper.setImageByUrl(R.id.sub_default_image, Uri.parse(item.optString("Thumbnails")));//设置缩略图
				}
				if(helper.getView(R.id.sub_title)!=null){
					helper.setText(R.id.sub_title, item.optString("NewsTitle"));//设置标题
				}
				if(helper.getView(R.id.sub_content)!=null){
					helper.setText(R.id.sub_content, item.optString("Subdoctitle"));//设置内容
				}
				if(item.has("IsShow")){
					if(item.optString("IsShow").equals("1")){
						if(helper.getView(R.id.add_subscreening)!=null){
							helper.setCheck(R.id.add_subscreening, true);//设置是否订阅
						}
					}else{
						if(helper.getView(R.id.add_subscreening)!=null){
							helper.setCheck(R.id.add_subscreening, false);//设置是否订阅
						}
					}
				}
				final CheckBox add_subscreening = helper.getView(R.id.add_subscreening);
				add_subscreening.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.add_subscreening: // 单击事件：未登录时跳转到登录页面
							// The click has just ticked the box; unticking it keeps the row shown
							// as unsubscribed, since nothing is sent without a user.
							add_subscreening.setChecked(false);
							Bundle bundleSubscription = new Bundle();    
							bundleSubscription.putString("subscriptionFragmen", "subscriptionEditActivity");//从订阅编辑界面进入登录页面
							bundleSubscription.putString("ColumnId", item.optString("ColumnId"));
							((BaseActivity)getActivity()).openActivity(PersonalLoginActivity.class,bundleSubscription,0);
							break;
						}
					}
				});
			}
		});
		
		subscription_list.setOnItemClickListener(this);
	}
	
	/**
	 * 
	 * @description 加载订阅信息 
	 *
	 */
	private void loadSubscriptionBrokers(String userid) {

		// An empty response leaves the progress view shown and the list unchanged; a response
		// without NewsList shows content but keeps the old items.
		SubscriptionContentIsShowRequest.send(userid, new RequestFinishHandler<JsonData>() {

			@Override
			public void onRequestFinish(JsonData data) {
				if (!ObjectUtil.isEmpty(data)) {
					progressLayout.showContent();
					if(data.has("NewsList")){
						subscription_listNews.clear();
						
						ArrayList<JsonData> NewsList = data.optJson("NewsList").toArrayList();
						ArrayList<JsonData> arrayList = new ArrayList<>();
						// Keeps items in server order: for Docchannel values "4930", "4931",
						// "4930" the first and third are kept. Clearing first makes each reload
						// replace rows instead of appending.
						for(int i=0;i<NewsList.size();i++){
							if(NewsList.get(i).optString("Docchannel").equals("4930")){
								arrayList.add(NewsList.get(i));
							}
						}
						subscription_listNews.addAll(arrayList);//把网络加载过来的数据添加到新闻列表中
						mPtrFrameLayout.refreshComplete(); //告诉刷新控件（PtrFrameLayout）数据已经加载完成
						mAdapter.notifyDataSetChanged(); //通知数据绑定器（mAdapter）数据发生改变
					}
				}
			}
		});
	}
	
	/**
	 * 
	 * @description 加载订阅信息 
	 *
	 */
	private void loadSubscriptionBrokers() {

		// Same checks, clearing and "4930" filter as the logged-in loader, after printing the
		// whole response to standard output.
		SubscriptionRequest.send(new RequestFinishHandler<JsonData>() {

			@Override
			public void onRequestFinish(JsonData data) {
				System.out.println(data.toString());
				if (!ObjectUtil.isEmpty(data)) {
					progressLayout.showContent();
					if(data.has("NewsList")){
						subscription_listNews.clear();
						
						ArrayList<JsonData> NewsList = data.optJson("NewsList").toArrayList();
						ArrayList<JsonData> arrayList = new ArrayList<>();
						for(int i=0;i<NewsList.size();i++){
							if(NewsList.get(i).optString("Docchannel").equals("4930")){
								arrayList.add(NewsList.get(i));
							}
						}
						subscription_listNews.addAll(arrayList);//把网络加载过来的数据添加到新闻列表中
						mPtrFrameLayout.refreshComplete(); //告诉刷新控件（PtrFrameLayout）数据已经加载完成
						mAdapter.notifyDataSetChanged(); //通知数据绑定器（mAdapter）数据发生改变
					}
				}
			}
		});
	}
	
	/**
	 * 订阅和取消订阅
	 * @param UserId
	 * @param LmId
	 * @param WeiHuID
	 * @param WeiHuName
	 * @param IsAddorDel
	 * @param helper
	 */
	private void laodSubAddorDel(String UserId,final String LmId,String WeiHuID,String WeiHuName,final String IsAddorDel,final ViewHolder helper){
		SubscriptionAddRequest.send(UserId, LmId,WeiHuID,WeiHuName, IsAddorDel, new RequestFinishHandler<JsonData>() {
			
			@Override
			public void onRequestFinish(JsonData data) {
				// Only IsSuccess "1" stores the requested state in the matching items; otherwise the
				// previous state is stored back. The rows are then rebound from the items.
				String isShow = IsAddorDel.equals("1") ? "0" : "1";
				// Example: unticking sends "0", so isShow starts as "1"; unless IsSuccess is "1"
				// it stays "1" and the row is ticked again on rebind.
				if(data.optString("IsSuccess").equals("1")){
					isShow = IsAddorDel;//添加或取消专栏成功
				}
				// Every item with this ColumnId is updated, so all rows of one column show one
				// state.
				for(JsonData news : subscription_listNews){
					if(news.optString("ColumnId").equals(LmId)){
						news.put("IsShow", isShow);
					}
				}
				mAdapter.notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * 登录事件的编写
	 * @param loginEvent
	 */
	public void onEventMainThread(LoginEvent loginEvent) {
        // EventBus delivers this on the main thread, so views and the adapter can be changed here.
        // A null message switches to the anonymous load and login-prompt checkboxes.
        userInfo = loginEvent.getMsg();
        if(userInfo!=null){
        	this.initData(userInfo.getUserid());
        }else{
        	this.initData();
        }
    }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!ObjectUtil.isEmpty(((Adapter) parent.getAdapter()).getItem(position))) {
			JsonData jsonData = (JsonData)((Adapter) parent.getAdapter()).getItem(position);
			Bundle bundle = new Bundle();
			bundle.putString("ColumnId", jsonData.optString("ColumnId"));
			bundle.putString("WeiHuID", jsonData.optString("WeiHuID"));
			bundle.putString("WeiHuName", jsonData.optString("WeiHuName"));
			((BaseActivity)getActivity()).openActivity(SubscriptionDetailsActivity.class,bundle,0);
		}
	}
	
	/**
	 * PtrFrameLayout的事件
	 */
	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		// A zero delay queues the reload for a later pass of the view's message queue instead of
		// running it inside the refresh callback. refreshComplete here runs right after the
		// request is sent; the load handler calls it again when data arrives.
		mPtrFrameLayout.postDelayed(new Runnable() {

			@Override
			public void run() {
				if(userInfo!=null){
		        	FamousFragment.this.initData(userInfo.getUserid());
		        }else{
		        	FamousFragment.this.initData();
		        }
				mPtrFrameLayout.refreshComplete();
			}
		}, 0);
	}
	
	//友盟统计
	@Override
	public void onResume() {
		super.onResume();
		// Umeng page timing under this name runs until onPause; each resume also reloads the list
		// for the current user.
		MobclickAgent.onPageStart("纪经商"); //统计页面
		if(userInfo!=null){
        	FamousFragment.this.initData(userInfo.getUserid());
        }else{
        	FamousFragment.this.initData();
        }
	}
	
	//友盟统计
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("纪经商");
	}
	
	/* 
	 * Fragment销毁时触发 
	 */  
	@Override     
	public void onDestroy() {         
	    // Pairs with the register in onCreate so a destroyed fragment receives no more
	    // LoginEvents.
	    super.onDestroy();            
	    // 注销	     
	    EventBus.getDefault().unregister(this); 
	}
}
