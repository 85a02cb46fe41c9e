/*
 * Shows the signed-in user's saved news items in a pull-to-refresh list, and lets the user open
 * one item or clear them all. onCreate builds the title bar and wires up the refresh frame, the
 * list and the buttons. onResume and each pull-to-refresh call initData with page "1", which sends
 * the collection request and binds a fresh adapter over the shared newsInfomation list. The
 * request callback either refills that list or shows the empty view, then ends the refresh
 * animation. The clear button asks for confirmation before sending the clear request, and tapping
 * a row opens it in NewsActivity.
 */
package com.pellato.ui.tabs.personalFragment;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pellato.FX168Application;
import com.pellato.R;
import com.pellato.adapter.CommonAdapter;
import com.pellato.adapter.ViewHolder;
import com.pellato.request.PersonalClearCollectionRequest;
import com.pellato.request.PersonalCollectionRequest;
import com.pellato.types.News;
import com.pellato.types.UserInfo;
import com.pellato.ui.BaseMainActivity;
import com.pellato.ui.tabs.infomationfragment.news.NewsActivity;
import com.pellato.util.DateUtil;
import com.pellato.util.ObjectUtil;
import com.pellato.view.AlertDialog;
import com.github.androidprogresslayout.ProgressLayout;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;
import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.ParseException;
import java.util.ArrayList;

public class PersonalCollection extends BaseMainActivity implements
		 OnClickListener, OnItemClickListener,PtrHandler,LoadMoreHandler{
	private ProgressLayout progressLayout;
	private PtrClassicFrameLayout mPtrFrameLayout;
	private LoadMoreListViewContainer mLoadMoreListViewContainer;
	private ListView collection_list;
	private RelativeLayout no_related;
	/**
	 * Backing list for every adapter built in initData; the callbacks clear and refill it in
	 * place, so the adapter is notified after each change.
	 */
	private ArrayList<JsonData> newsInfomation;
	private CommonAdapter<JsonData> mAdapter;
	private UserInfo userInfo;
	private FX168Application mFX168Application;
	/**
	 * Set by the collection callback: true when at least one returned item has an STime field,
	 * which decides between the list and the empty view.
	 */
	private boolean isShow;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		mFX168Application = (FX168Application) getApplicationContext();
		userInfo = mFX168Application.getUserInfo(PersonalCollection.this);
		newsInfomation = new ArrayList<JsonData>();
		setContentLayout(R.layout.personal_collection_layout);
		LinearLayout.LayoutParams linearParams2 = (LinearLayout.LayoutParams) gettitle_right_btn()
				.getLayoutParams();
		// The right title button is forced to 70 by 70 pixels before its clear icon is set.
		linearParams2.width = 70;
		linearParams2.height = 70;
		gettitle_right_btn().setLayoutParams(linearParams2);
		settitle_left_btn(R.drawable.selector_personal_back_image);
		settitle_right_btn(R.drawable.selector_personal_clear_image);
		setTitle("收藏");
		settitle_line("#c8c8c8");
		hidetitle_leftright_btn();
		progressLayout = (ProgressLayout) findViewById(R.id.progress);
		mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.layout_ptr);
		mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.layout_load_more);
		collection_list = (ListView) findViewById(R.id.collection_list);
		no_related = (RelativeLayout) findViewById(R.id.no_related);
		mPtrFrameLayout.setResistance(1.7f);
		mPtrFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrameLayout.setDurationToClose(200);
		mPtrFrameLayout.setDurationToCloseHeader(1000);
		// A refresh starts on release rather than during the pull, and the header stays shown
		// until refreshComplete is called.
		mPtrFrameLayout.setPullToRefresh(false);
		mPtrFrameLayout.setKeepHeaderWhenRefresh(true);
		mPtrFrameLayout.disableWhenHorizontalMove(true);
		mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
		// This activity answers the frame's checkCanDoRefresh/onRefreshBegin and the container's
		// onLoadMore.
		mPtrFrameLayout.setPtrHandler(this);
		mLoadMoreListViewContainer.useDefaultHeader();
		mLoadMoreListViewContainer.setLoadMoreHandler(this);
		gettitle_left_btn().setOnClickListener(this);
		gettitle_right_btn().setOnClickListener(this);
		collection_list.setOnItemClickListener(this);
	}

	private void loadCollection(String userid,String pageindex) {
		PersonalCollectionRequest.send(userid,pageindex,
				new RequestFinishHandler<JsonData>() {
					public void onRequestFinish(JsonData data) {
						isShow = false;
						// Once one item has STime, isShow stays true because the condition ORs in
						// its own value. For items [no STime, STime, no STime] the steps are
						// false, true, true, so the result is true. An empty List skips the loop
						// and leaves it false.
						for (int i = 0; i < data.optJson("List").toArrayList().size(); i++) {
							if(isShow || data.optJson("List").toArrayList().get(i).has("STime")){
								isShow = true;
							}else{
								isShow = false;
							}
						}
						if (isShow) {
							progressLayout.showContent();
							no_related.setVisibility(View.GONE);
							collection_list.setVisibility(View.VISIBLE);
							// The list is replaced, not appended to, since initData is only ever
							// called with page "1" here.
							newsInfomation.clear();
							newsInfomation.addAll(data.optJson("List")
									.toArrayList());
							mAdapter.notifyDataSetChanged();
							// Both branches end the refresh, since setKeepHeaderWhenRefresh holds
							// the header until this call.
							mPtrFrameLayout.refreshComplete();
						} else {
							progressLayout.showContent();
							no_related.setVisibility(View.VISIBLE);
							collection_list.setVisibility(View.GONE);
							newsInfomation.clear();
							mAdapter.notifyDataSetChanged();
							mPtrFrameLayout.refreshComplete();
						}
					}
				});
	}
	/**
	 * Clears the local list on any response without reading its contents, so the list view stays
	 * visible but empty.
	 */
	private void loadClearCollection(String userid) {
		PersonalClearCollectionRequest.send(userid,
				new RequestFinishHandler<JsonData>() {
					public void onRequestFinish(JsonData data) {
						newsInfomation.clear();
						mAdapter.notifyDataSetChanged();
						mPtrFrameLayout.refreshComplete();
					}
				});
	}
	/**
	 * Starts the load, then binds a new CommonAdapter over newsInfomation. This runs on every
	 * resume and refresh, so each call replaces the previous adapter with a new one over the same
	 * list.
	 */
	private void initData(String userid,String pageindex) {
		loadCollection(userid,pageindex);
		collection_list
		.setAdapter(mAdapter = new CommonAdapter<JsonData>(this, newsInfomation,
				R.layout.personal_collection_item_layout) {
			@Override
			public void convert(ViewHolder holder, JsonData item) {
			
				// Each view is filled only if the item layout contains it.
				if(holder.getView(R.id.personal_collection_conten)!=null){
					holder.setJfText(R.id.personal_collection_conten, item.optString("STitle"));
				}
				if(holder.getView(R.id.personal_collection_time)!=null){
						
					// Dates in the current year are reformatted through formatMonthDayTime. Other
					// years, or an STime that fails to parse, show the raw STime string.
					if(DateUtil.getYear(item.optString("STime")).equals(DateUtil.getSysYear())){								
							try {
								holder.setJfText(R.id.personal_collection_time, DateUtil.formatMonthDayTime(item.optString("STime")));
							} catch (ParseException e) {
								e.printStackTrace();
								holder.setJfText(R.id.personal_collection_time, item.optString("STime"));
							}
					}else{
						holder.setJfText(R.id.personal_collection_time, item.optString("STime"));
					}	
				}
			}
		});

	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		// Items that ObjectUtil reports as empty are ignored. Otherwise the row's JsonData is
		// wrapped as a NewsContent and passed under "newsContent".
		if (!ObjectUtil.isEmpty(((Adapter) parent.getAdapter())
				.getItem(position))) {
			JsonData jsonData = (JsonData) ((Adapter) parent.getAdapter())
					.getItem(position);
			News.NewsContent newsContent = new News.NewsContent(jsonData);
			bundle.putParcelable("newsContent", newsContent);
			openActivity(NewsActivity.class, bundle, 0);
		}

	}

	public void onClick(View v) {
		switch (v.getId()) {
		// 点击标题栏 左边按钮
		case R.id.title_left_btn:
			PersonalCollection.this.finish();
			break;
		case R.id.title_right_btn:
			// The clear request is sent only from the confirm button; cancel just closes the
			// dialog.
			new AlertDialog(this).builder().setMsg("是否清除全部收藏？").setPositiveButton("确定", new OnClickListener() {
				
				public void onClick(View v) {
					loadClearCollection(userInfo.getSnsuserid());
				}
			}).setNegativeButton("取消", new OnClickListener() {
				
				public void onClick(View v) {
					
				}
			}).show();
			break;
		}
	}

	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
			View header) {
	
		// Pulling is judged on collection_list rather than the content view the frame passes in,
		// so a refresh starts only when the list cannot scroll further up.
		return PtrDefaultHandler.checkContentCanBePulledDown(frame,
				collection_list, header);
	}

	
	public void onRefreshBegin(PtrFrameLayout frame) {
		// The reload is posted with zero delay, so it runs on a later pass of the main loop rather
		// than inside the frame's callback.
		mPtrFrameLayout.postDelayed(new Runnable() {

			public void run() {
				if (userInfo != null) {
					initData(userInfo.getSnsuserid(),"1");
				}
			}
		}, 0);
	}

	
	public void onLoadMore(LoadMoreContainer loadMoreContainer) {
		
	}
	
	/**
	 * Reloads page "1" each time the screen is shown, so returning from NewsActivity refreshes the
	 * list; the analytics page start pairs with the end in onPause.
	 */
	public void onResume() {
		super.onResume();
		if (userInfo != null) {
			initData(userInfo.getSnsuserid(),"1");
		}
		MobclickAgent.onPageStart("收藏页面");
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("收藏页面");
		MobclickAgent.onPause(this);

	}
}
