/*
 * Lists subscription columns, keeping only the entries whose Docchannel is "4932", and lets the
 * user subscribe to or unsubscribe from each. Data reloads on onResume, on pull-to-refresh and on
 * each LoginEvent. With a user, a per-user request supplies IsShow and checkbox clicks send add or
 * delete requests. Without one, a general request fills the list and checkbox clicks open the
 * login screen. Both paths refill the shared subscription_listNews in place and notify the
 * adapter. Tapping a row opens the details screen.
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
 * @Name: BrokersFragment.java
 * @Description: 纪经商
 */
@SuppressLint("ValidFragment")
public class BrokersFragment extends BaseEditFragment implements AdapterView.OnItemClickListener{
	/**
	 * Set only by the one-argument constructor.
	 */
	private String tag;
	private String subscriptionFragmen;
	private String ColumnId;
	//默认构造方法
	public BrokersFragment(){
		// Retaining the instance keeps fields such as userInfo across activity re-creation.
		setRetainInstance(true); 
	}
	
	public BrokersFragment(String tag){
		this.tag = tag;
		setRetainInstance(true); 
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration lets onEventMainThread receive LoginEvent; onDestroy removes it.
		EventBus.getDefault().register(this);
		Bundle bundle = getArguments();
		if(bundle!=null){
			// Stays null when no arguments were supplied.
			subscription = bundle.getParcelable("subscription");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView must run before showProgress because it assigns progressLayout.
		View view = inflater.inflate(getLayout(), null);
		initView(view);
		// The spinner stays until a non-empty response calls showContent.
		progressLayout.showProgress();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * Logged-in path. The request is sent before mAdapter is assigned, and its callback calls
	 * mAdapter.notifyDataSetChanged, so it relies on the response arriving after this method
	 * returns.
	 */
	private void initData(String UserId){
		loadSubscriptionBrokers(UserId);
		subscription_list.setAdapter(mAdapter = new CommonAdapter<JsonData>(getActivity(), subscription_listNews, R.layout.subscriptionfragment_item_layout) {

			@Override
			public void convert(final ViewHolder helper, final JsonData item) {
				if(helper.getView(R.id.sub_default_image)!=null){
					helper.setImageByUrl(R.id.sub_default_image, Uri.parse(item.optString("Thumbnails")));					
				}
				if(helper.getView(R.id.sub_title)!=null){
					helper.setText(R.id.sub_title, item.optString("NewsTitle"));
				}
				if(helper.getView(R.id.sub_content)!=null){
					helper.setText(R.id.sub_content, item.optString("Subdoctitle"));
				}
				
				// IsShow "1" checks the box and any other value unchecks it. Without an IsShow key
				// the box is left untouched.
				if(item.has("IsShow")){
					if(item.optString("IsShow").equals("1")){
						if(helper.getView(R.id.add_subscreening)!=null)helper.setCheck(R.id.add_subscreening, true);
					}else{
						if(helper.getView(R.id.add_subscreening)!=null)helper.setCheck(R.id.add_subscreening, false);
					}
				}
				
                final CheckBox add_subscreening = (CheckBox) helper.getView(R.id.add_subscreening); 
                // The listener is set on each bind, so it always refers to the item currently
                // shown in this row.
                add_subscreening.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.add_subscreening:
							// The click has already toggled the box, so isChecked is the new
							// state. Checked sends "1" with WeiHuID and WeiHuName; unchecked sends
							// "0" with nulls.
							if(add_subscreening.isChecked()){
								laodSubAddorDel(userInfo.getUserid(), item.optString("ColumnId"), item.optString("WeiHuID"), item.optString("WeiHuName"), "1", helper);
							}else{
								laodSubAddorDel(userInfo.getUserid(), item.optString("ColumnId"), null, null, "0", helper);
							}
							
							break;

						default:
							break;
						}
					}
				});
			}
		});
		subscription_list.setOnItemClickListener(this);
	}
	
	/**
	 * Logged-out path: the general list is loaded, but the checkbox cannot subscribe.
	 */
	private void initData(){
		loadSubscriptionBrokers();
		subscription_list.setAdapter(mAdapter = new CommonAdapter<JsonData>(getActivity(), subscription_listNews, R.layout.subscriptionfragment_item_layout) {

			@Override
			public void convert(final ViewHolder helper, final JsonData item) {
				if(helper.getView(R.id.sub_default_image)!=null){
					helper.setImageByUrl(R.id.sub_default_image, Uri.parse(item.optString("Thumbnails")));					
				}
				if(helper.getView(R.id.sub_title)!=null){
					helper.setText(R.id.sub_title, item.optString("NewsTitle"));
				}
				if(helper.getView(R.id.sub_content)!=null){
					helper.setText(R.id.sub_content, item.optString("Subdoctitle"));
				}
				
				if(item.has("IsShow")){
					if(item.optString("IsShow").equals("1")){
						if(helper.getView(R.id.add_subscreening)!=null)helper.setCheck(R.id.add_subscreening, true);
					}else{
						if(helper.getView(R.id.add_subscreening)!=null)helper.setCheck(R.id.add_subscreening, false);
					}
				}
				
                final CheckBox add_subscreening = (CheckBox) helper.getView(R.id.add_subscreening); 
                add_subscreening.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.add_subscreening:
							// Undoes the check the click just made, since nothing is subscribed
							// before login. The bundle tells the login screen where it came from
							// and which column was chosen.
							add_subscreening.setChecked(false);
							Bundle bundle = new Bundle();
							bundle.putString("subscriptionFragmen", "subscriptionEditActivity");
							bundle.putString("ColumnId", item.optString("ColumnId"));
							((BaseActivity) getActivity()).openActivity(PersonalLoginActivity.class, bundle, 0);
							break;

						default:
							break;
						}
					}
				});
			}
		});
		subscription_list.setOnItemClickListener(this);
	}
	//通过ID获取订阅商摘要列表
	private void loadSubscriptionBrokers(String UserId){
		// The user-specific response is the one whose NewsList entries carry IsShow.
		SubscriptionContentIsShowRequest.send(UserId, new RequestFinishHandler<JsonData>() {

			@Override
			public void onRequestFinish(JsonData data) {
				// An empty response keeps the spinner and the old rows. A response without
				// NewsList shows the content but keeps the old rows.
				if(!ObjectUtil.isEmpty(data)){
					progressLayout.showContent();
					if(data.has("NewsList")){
						// Clearing and refilling in place keeps the adapter's reference valid. For
						// example, 5 entries with 2 whose Docchannel is "4932" leave 2 rows.
						subscription_listNews.clear();
						ArrayList<JsonData> arrayList = data.optJson("NewsList").toArrayList();
						ArrayList<JsonData> brokers = new ArrayList<JsonData>();
						for(int i = 0;i<arrayList.size();i++){
							if(arrayList.get(i).optString("Docchannel").equals("4932")){
								brokers.add(arrayList.get(i));
							}
						}
						subscription_listNews.addAll(brokers);
						mPtrFrameLayout.refreshComplete();
						mAdapter.notifyDataSetChanged();
					}
				}
			}
		});
	}
	//获取订阅商摘要列表
	private void loadSubscriptionBrokers(){
		SubscriptionRequest.send(new RequestFinishHandler<JsonData>() {
			
			@Override
			public void onRequestFinish(JsonData data) {
				System.out.println(data.toString());
				if(!ObjectUtil.isEmpty(data)){
					progressLayout.showContent();
					if(data.has("NewsList")){
						subscription_listNews.clear();
						ArrayList<JsonData> arrayList = data.optJson("NewsList").toArrayList();
						ArrayList<JsonData> brokers = new ArrayList<JsonData>();
						for(int i = 0;i<arrayList.size();i++){
							if(arrayList.get(i).optString("Docchannel").equals("4932")){
								brokers.add(arrayList.get(i));
							}
						}
						subscription_listNews.addAll(brokers);
						mPtrFrameLayout.refreshComplete();
						mAdapter.notifyDataSetChanged();
					}
				}
			}
		});
	}
	
	/**
	 * IsAddorDel "1" adds and "0" deletes. LmId is matched against each item's ColumnId.
	 */
	private void laodSubAddorDel(String UserId,final String LmId,String WeiHuID,String WeiHuName,final String IsAddorDel,final ViewHolder helper){
		SubscriptionAddRequest.send(UserId, LmId, WeiHuID, WeiHuName, IsAddorDel, new RequestFinishHandler<JsonData>() {

			@Override
			public void onRequestFinish(JsonData data) {
				// Only IsSuccess "1" stores the requested state in the matching items; otherwise the
				// previous state is stored back. The rows are then rebound from the items.
				String isShow = IsAddorDel.equals("1") ? "0" : "1";
				// Example: unchecking sends "0". If IsSuccess is not "1", isShow stays "1", so
				// rebinding re-checks the box.
				if(data.optString("IsSuccess").equals("1"))isShow = IsAddorDel;
				for(JsonData news : subscription_listNews){
					// Every item with that ColumnId is updated, so duplicate rows stay consistent.
					if(news.optString("ColumnId").equals(LmId))news.put("IsShow", isShow);
				}
				mAdapter.notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * EventBus delivers methods named onEventMainThread on the main thread. A null message falls
	 * back to the logged-out list.
	 */
	public void onEventMainThread(LoginEvent loginEvent){
		userInfo = loginEvent.getMsg();
		if(userInfo!=null){
			initData(userInfo.getUserid());	
		}else{
			initData();
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only non-empty items open the details screen, which receives the column and WeiHu
		// fields.
		if(!ObjectUtil.isEmpty(((Adapter) parent.getAdapter()).getItem(position))){
			JsonData jsonData = (JsonData) ((Adapter) parent.getAdapter()).getItem(position);
			Bundle bundle = new Bundle();
			bundle.putString("ColumnId", jsonData.optString("ColumnId"));
			bundle.putString("WeiHuID", jsonData.optString("WeiHuID"));
			bundle.putString("WeiHuName", jsonData.optString("WeiHuName"));
			((BaseActivity) getActivity()).openActivity(SubscriptionDetailsActivity.class, bundle, 0);
		}
	}
	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		// A zero delay still queues the reload, so it runs after the refresh callback returns. The
		// refreshComplete below closes the header once the requests are sent, and the load
		// callbacks call it again when the data arrives.
		mPtrFrameLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(userInfo!=null){
					initData(userInfo.getUserid());	
				}else{
					initData();
				}
				mPtrFrameLayout.refreshComplete();
			}
		}, 0);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	    // Page timing starts here and ends in onPause.
	    MobclickAgent.onPageStart("纪经商"); //统计页面
	    // Reloading on every resume refreshes the checkbox states after returning from the login
	    // or details screen.
	    if(userInfo!=null){
			initData(userInfo.getUserid());	
		}else{
			initData();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("纪经商"); 
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops event delivery once the fragment is destroyed.
		EventBus.getDefault().unregister(this);
	}
}
