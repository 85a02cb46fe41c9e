/*
 * Shows the items of one column on the subscription edit screen as a pull-to-refresh list of rows
 * with thumbnail, title, subtitle and a subscribe checkbox. The code matches FamousFragment except
 * that it keeps items whose Docchannel is "4931" and reports the page as "大行". Each resume, pull
 * refresh or LoginEvent reloads through SubscriptionContentIsShowRequest when userInfo is set, or
 * SubscriptionRequest when it is null. Loaded items go into the shared subscription_listNews.
 * Checkbox taps either subscribe or unsubscribe through SubscriptionAddRequest, or, with no user,
 * send the user to the login screen.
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
 * 订阅编辑界面中大行专栏的Fragment
 */
@SuppressLint("ValidFragment")
public class LineFragment extends BaseEditFragment implements AdapterView.OnItemClickListener {
	private String ColumnId;
	private String subscriptionFragmen;
	private String tag; //页面标签
	
	/**
	 * With a retained instance the fragment object outlives activity re-creation, so onCreate, and
	 * with it the EventBus registration, runs once per object.
	 */
	public LineFragment(){
		//设置Fragment保留实例
		this.setRetainInstance(true);
	}

	//构造函数
	public LineFragment(String tag) {
		this.tag = tag;
		this.setRetainInstance(true);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 注册事件
		EventBus.getDefault().register(this);
		// The subscription argument is read only when arguments were supplied.
		Bundle bundle = getArguments();
		if (bundle != null) {
			subscription = bundle.getParcelable("subscription");
		}
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(this.getLayout(), null);
		this.initView(view);
		// The loading view stays visible until a load handler calls showContent; loading itself
		// begins in onResume.
		progressLayout.showProgress(); //显示加载View
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * Sends the logged-in request and immediately replaces the adapter with a new one over
	 * subscription_listNews. The later response fills that list and calls notifyDataSetChanged on
	 * the current mAdapter.
	 */
	private void initData(String userid) {
		this.loadSubscriptionBrokers(userid);

		/**
		 * 订阅信息适配器
		 */
		subscription_list.setAdapter(mAdapter = new CommonAdapter<JsonData>(LineFragment.this.getActivity(), subscription_listNews, R.layout.subscriptionfragment_item_layout) {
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
				// Only an IsShow of exactly "1" ticks the box; an item lacking the key does not
				// change the checkbox.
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
				// Rebinding the listener on every bind ties clicks to the item currently shown in
				// a recycled row.
				final CheckBox add_subscreening = helper.getView(R.id.add_subscreening);
				add_subscreening.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.add_subscreening: // 单击事件
							// isChecked already holds the post-click state. Ticking requests "1"
							// with the item's WeiHuID and WeiHuName; unticking requests "0" and
							// passes nulls for both.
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
	 * Same binding as initData(String) with the anonymous request; checkbox taps lead to
	 * PersonalLoginActivity instead of a subscription request.
	 */
	private void initData() {
		this.loadSubscriptionBrokers();

		/**
		 * 订阅信息适配器
		 */
		subscription_list.setAdapter(mAdapter = new CommonAdapter<JsonData>(LineFragment.this.getActivity(), subscription_listNews, R.layout.subscriptionfragment_item_layout) {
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
							// Reverts the tick the click just made, because no subscription
							// request is sent without a user.
							add_subscreening.setChecked(false);
							Bundle bundleSubscription = new Bundle();    
							bundleSubscription.putString("subscriptionFragmen", "subscriptionEditActivity");//从订阅编辑界面进入登录页面
							// The login screen receives the tapped row's ColumnId along with the
							// source marker.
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

		SubscriptionContentIsShowRequest.send(userid, new RequestFinishHandler<JsonData>() {

			@Override
			public void onRequestFinish(JsonData data) {
				// An empty response keeps the progress view. A response lacking NewsList still
				// switches to content but leaves the existing items.
				if (!ObjectUtil.isEmpty(data)) {
					progressLayout.showContent();
					if(data.has("NewsList")){
						subscription_listNews.clear();
						
						ArrayList<JsonData> NewsList = data.optJson("NewsList").toArrayList();
						ArrayList<JsonData> arrayList = new ArrayList<>();
						// Keeps matching items in their original order: for Docchannel values
						// "4931", "4930", "4931", two items remain. The clear() above makes
						// reloads replace rows rather than duplicate them.
						for(int i=0;i<NewsList.size();i++){
							if(NewsList.get(i).optString("Docchannel").equals("4931")){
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

		// Anonymous loader with the same empty-response checks, clearing and "4931" filter as the
		// logged-in one.
		SubscriptionRequest.send(new RequestFinishHandler<JsonData>() {

			@Override
			public void onRequestFinish(JsonData data) {
				if (!ObjectUtil.isEmpty(data)) {
					progressLayout.showContent();
					if(data.has("NewsList")){
						subscription_listNews.clear();
						
						ArrayList<JsonData> NewsList = data.optJson("NewsList").toArrayList();
						ArrayList<JsonData> arrayList = new ArrayList<>();
						for(int i=0;i<NewsList.size();i++){
							if(NewsList.get(i).optString("Docchannel").equals("4931")){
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
	private void laodSubAddorDel(String UserId, final String LmId,String WeiHuID,String WeiHuName,final String IsAddorDel,final ViewHolder helper){
		SubscriptionAddRequest.send(UserId, LmId,WeiHuID,WeiHuName, IsAddorDel, new RequestFinishHandler<JsonData>() {
			
			@Override
			public void onRequestFinish(JsonData data) {
				// Only IsSuccess "1" stores the requested state in the matching items; otherwise the
				// previous state is stored back. The rows are then rebound from the items.
				String isShow = IsAddorDel.equals("1") ? "0" : "1";
				// Example: ticking sends "1", so isShow starts as "0"; only an IsSuccess of "1"
				// turns it into "1", otherwise the row reverts to unticked.
				if(data.optString("IsSuccess").equals("1")){
					isShow = IsAddorDel;//添加或取消专栏成功
				}
				// Matching is by ColumnId, so several rows from the same column all receive the
				// new IsShow.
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
        // Called on the main thread by EventBus. A non-null message makes the user the logged-in
        // one and reloads by user id; null falls back to the anonymous load.
        userInfo = loginEvent.getMsg();
        if(userInfo!=null){
        	this.initData(userInfo.getUserid());
        }else{
        	this.initData();
        }
    }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Empty items are skipped. Otherwise the details screen gets the item's ColumnId, WeiHuID
		// and WeiHuName.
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
		// Posting with zero delay defers the reload until after the refresh callback returns. The
		// indicator is closed once the request is sent, and the load handler closes it again on
		// response.
		mPtrFrameLayout.postDelayed(new Runnable() {

			@Override
			public void run() {
				if(userInfo!=null){
		        	LineFragment.this.initData(userInfo.getUserid());
		        }else{
		        	LineFragment.this.initData();
		        }
				mPtrFrameLayout.refreshComplete();
			}
		}, 0);
	}
	
	//友盟统计
	@Override
	public void onResume() {
		super.onResume();
		// Starts Umeng timing for this page, which is ended in onPause. Every resume also rebuilds
		// the adapter and reloads.
		MobclickAgent.onPageStart("大行"); //统计页面
		if(userInfo!=null){
        	LineFragment.this.initData(userInfo.getUserid());
        }else{
        	LineFragment.this.initData();
        }
	}
	
	//友盟统计
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("大行"); 
	}
	
	/* 
	 * Fragment销毁时触发 
	 */  
	@Override     
	public void onDestroy() {         
	    // Unregisters from EventBus, balancing the registration made in onCreate.
	    super.onDestroy();            
	    // 注销	     
	    EventBus.getDefault().unregister(this); 
	}
}
