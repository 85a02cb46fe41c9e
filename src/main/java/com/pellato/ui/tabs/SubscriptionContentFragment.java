/*
 * Shows the signed-in user's subscribed news in a pull-to-refresh list, and falls back to the
 * subscription picker when the user has none. onResume builds a CommonAdapter over
 * subscription_listNews and calls loadSubContent. The reply either refills that shared list and
 * notifies the adapter or, when Count is 0, replaces the R.id.subscription_fragment container with
 * a SubscriptionFragment. Each list row is a JSON object whose ListData entries carry List0, List1
 * and List2 arrays, which fill three story slots in the row layout. Pull-to-refresh sends the same
 * request again, and the screening button opens the edit screen.
 */
package com.pellato.ui.tabs;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import com.pellato.FX168Application;
import com.pellato.R;
import com.pellato.adapter.CommonAdapter;
import com.pellato.adapter.ViewHolder;
import com.pellato.request.SubscriptionContentRequest;
import com.pellato.types.News;
import com.pellato.types.UserInfo;
import com.pellato.ui.BaseActivity;
import com.pellato.ui.tabs.infomationfragment.news.NewsActivity;
import com.pellato.ui.tabs.subscriptionFragment.SubscriptionDetailsActivity;
import com.pellato.ui.tabs.subscriptionFragment.SubscriptionEditActivity;
import com.pellato.util.ObjectUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.github.androidprogresslayout.ProgressLayout;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

public class SubscriptionContentFragment extends TabFragmentBase implements View.OnClickListener,PtrHandler{
	private ImageButton subscription_screening;		//订阅筛选
	private ListView subscription_list;//订阅list
	/**
	 * Backing list of the adapter; loadSubContent clears and refills it in place, so every adapter
	 * built over it sees the new rows.
	 */
	private ArrayList<JsonData> subscription_listNews;	
	private CommonAdapter<JsonData> mAdapter;
	/**
	 * Read once in onCreate; when it is null, no content is requested either on resume or on
	 * refresh.
	 */
	private UserInfo userInfo;
	private FX168Application mFX168Application;
	private PtrClassicFrameLayout mPtrFrameLayout;
	private FragmentManager fm;
	private ProgressLayout progressLayout ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so the reply handler can replace this screen with SubscriptionFragment through the
		// same manager.
		fm=getFragmentManager();
		mFX168Application = (FX168Application) getActivity().getApplication();
		userInfo=mFX168Application.getUserInfo(getActivity());
		subscription_listNews =new ArrayList<JsonData>(); 
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.subscriptioncontentfragment_layout, null);
		intiView(view);	
		return view;
	}
	private void intiView(View view) {
		progressLayout = (ProgressLayout) view.findViewById(R.id.progress);
		subscription_screening=(ImageButton)view.findViewById(R.id.subcontent_screening);
		mPtrFrameLayout=(PtrClassicFrameLayout)view.findViewById(R.id.subcontent_ptr);
		subscription_list=(ListView)view.findViewById(R.id.subcontent_list);
		
		// A pull must exceed 1.2 times the header height. With setPullToRefresh(false) the refresh
		// fires on release rather than while pulling, and horizontal drags are ignored so they
		// don't start one.
		mPtrFrameLayout.setResistance(1.7f);
		mPtrFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrameLayout.setDurationToClose(200);
		mPtrFrameLayout.setDurationToCloseHeader(1000);
		mPtrFrameLayout.setPullToRefresh(false);
		mPtrFrameLayout.setKeepHeaderWhenRefresh(true);
		mPtrFrameLayout.disableWhenHorizontalMove(true);
		mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
		mPtrFrameLayout.setPtrHandler(this);
		subscription_screening.setOnClickListener(this);
	}
	
	private void loadSubContent(String UserId){
		SubscriptionContentRequest.send(UserId,new RequestFinishHandler<JsonData>() {
			@Override
			public void onRequestFinish(final JsonData data) {
				// The reply can arrive after the fragment has left its activity; returning here
				// keeps the handler from touching views or the fragment manager then.
				if (getActivity() == null) {
					return;
				}
				// An empty reply leaves the list as it was; only a non-empty one clears it.
				if(!ObjectUtil.isEmpty(data)){
					subscription_listNews.clear();
					// A Count above 0 shows the list; a Count of 0, or no Count at all (optInt
					// gives 0), hands the screen to SubscriptionFragment.
					if(data.optInt("Count")>0){
						progressLayout.showContent();
						subscription_listNews.addAll(data.optJson("NewsList").toArrayList());
						mAdapter.notifyDataSetChanged();
					}else{
						FragmentTransaction ft=fm.beginTransaction();
						SubscriptionFragment subscriptionContentFragment=new SubscriptionFragment();
						ft.replace(R.id.subscription_fragment, subscriptionContentFragment);
						// The reply may come after the activity has saved its state, when commit
						// would throw IllegalStateException; this variant commits anyway.
						ft.commitAllowingStateLoss();
					}
				}
			}
		});
	}

	
	private void initData(String userId) {
		// The request is sent before mAdapter is assigned on the next line, and the reply handler
		// calls mAdapter.notifyDataSetChanged, so this order relies on the reply being delivered
		// after initData returns.
		loadSubContent(userId);
		// A new adapter is created on every onResume, over the same subscription_listNews list.
		subscription_list.setAdapter(mAdapter = new CommonAdapter<JsonData>(
				getActivity(), subscription_listNews,
				R.layout.subscription_content_item_layout) {
			@Override
			public void convert(final ViewHolder holder, final JsonData t) {
				// A row without ListData is left as its recycled view last showed it.
				if (t.has("ListData")) {
					ArrayList<JsonData> arrayList= t.optJson("ListData").toArrayList();
					for (int i = 0; i < arrayList.size(); i++) {
						if (arrayList.get(i).has("List0")) {
							ArrayList<JsonData> arrayList1 = arrayList.get(i).optJson("List0").toArrayList();
							// Every entry of List0 writes to the same slot-1 views, so with
							// several entries the last one is what shows and what the click
							// listeners open.
							for (int j = 0; j < arrayList1.size(); j++) {
								final JsonData  jsonData=arrayList1.get(j);
								// Each setter is guarded by a null check, so a row layout lacking
								// that view is skipped.
								if (holder.getView(R.id.sub_content_lable) != null) {
									// The label image is drawn as a circle with a 3 px border in
									// the given colour and fades in over 5000 ms; a failed load
									// can be retried by tapping.
									RoundingParams rp = new RoundingParams();
									rp.setRoundAsCircle(true);
									rp.setBorder(Color.parseColor("#e6e6e6"), 3);
									GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(SubscriptionContentFragment.this.getResources())
											.setRoundingParams(rp).setFadeDuration(5000).build();
									holder.setHierarchy(R.id.sub_content_lable, hierarchy);
									DraweeController controller = Fresco.newDraweeControllerBuilder()
											.setUri(Uri.parse(arrayList1.get(j).optString("DYImage")))
											.setTapToRetryEnabled(true).build();
									holder.setController(R.id.sub_content_lable, controller);
								}
								if (holder.getView(R.id.sub_content_lable_name) != null) {
									holder.setText(R.id.sub_content_lable_name,arrayList1.get(j).optString("Name"));
								}
								if (holder.getView(R.id.sub_content_image1) != null) {
									holder.setImageByUrl(R.id.sub_content_image1,Uri.parse(arrayList1.get(j).optString("Thumbnails")));
								}
								if (holder.getView(R.id.sub_content_title1) != null) {
									holder.setJfText(R.id.sub_content_title1,arrayList1.get(j).optString("NewsTitle"));
								}
								if (holder.getView(R.id.news_read1) != null) {
									holder.setJfText(R.id.news_read1,arrayList1.get(j).optString("ClickNum"));
								}
								if (holder.getView(R.id.sub_content_date1) != null) {
									holder.setText(R.id.sub_content_date1,arrayList1.get(j).optString("NewsTime"));
								}
								holder.setOnClickListener(R.id.sub_content1,new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Opens the article only when the item's JSON is
										// non-empty, passing it to NewsActivity as a parcelable
										// NewsContent.
										if(!ObjectUtil.isEmpty(jsonData)){
											News.NewsContent newsContent=new News.NewsContent(jsonData);
											Bundle mBundle=new Bundle();
											mBundle.putParcelable("newsContent", newsContent);
											((BaseActivity)getActivity()).openActivity(NewsActivity.class,mBundle,0);
										}
									}
								});
								// The row header opens the subscription details, passing ColumnId,
								// WeiHuID and WeiHuName from the slot-1 item.
								holder.setOnClickListener(R.id.rl_top,new View.OnClickListener() {
									@Override
									public void onClick(View v) {
											Bundle mBundle=new Bundle();
											mBundle.putString("ColumnId", jsonData.optString("ColumnId"));
											mBundle.putString("WeiHuID", jsonData.optString("WeiHuID"));
											mBundle.putString("WeiHuName", jsonData.optString("WeiHuName"));
											((BaseActivity)getActivity()).openActivity(SubscriptionDetailsActivity.class,mBundle,0);
									}
								});
							}
						}
						// List1 fills slot 2 the way List0 fills slot 1, but without the label
						// image, the name or the header click.
						if (arrayList.get(i).has("List1")) {
							ArrayList<JsonData> arrayList1 = arrayList.get(i).optJson("List1").toArrayList();
							for (int j = 0; j < arrayList1.size(); j++) {
								final JsonData  jsonData=arrayList1.get(j);
								if (holder.getView(R.id.sub_content_image2) != null) {
									holder.setImageByUrl(R.id.sub_content_image2,Uri.parse(arrayList1.get(j).optString("Thumbnails")));
								}
								if (holder.getView(R.id.sub_content_title2) != null) {
									holder.setJfText(R.id.sub_content_title2,arrayList1.get(j).optString("NewsTitle"));
								}
								if (holder.getView(R.id.news_read2) != null) {
									holder.setJfText(R.id.news_read2,arrayList1.get(j).optString("ClickNum"));
								}
								if (holder.getView(R.id.sub_content_date2) != null) {
									holder.setText(R.id.sub_content_date2,arrayList1.get(j).optString("NewsTime"));
								}
								holder.setOnClickListener(R.id.sub_content2,new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if(!ObjectUtil.isEmpty(jsonData)){
											News.NewsContent newsContent=new News.NewsContent(jsonData);
											Bundle mBundle=new Bundle();
											mBundle.putParcelable("newsContent", newsContent);
											((BaseActivity)getActivity()).openActivity(NewsActivity.class,mBundle,0);
										}
									}
								});
							}
						}
						// List2 fills slot 3 the same way List1 fills slot 2.
						if (arrayList.get(i).has("List2")) {
							ArrayList<JsonData> arrayList1 = arrayList.get(i).optJson("List2").toArrayList();
							for (int j = 0; j < arrayList1.size(); j++) {
								final JsonData  jsonData=arrayList1.get(j);
								if (holder.getView(R.id.sub_content_image3) != null) {
									holder.setImageByUrl(R.id.sub_content_image3,Uri.parse(arrayList1.get(j).optString("Thumbnails")));
								}
								if (holder.getView(R.id.sub_content_title3) != null) {
									holder.setJfText(R.id.sub_content_title3,arrayList1.get(j).optString("NewsTitle"));
								}
								if (holder.getView(R.id.news_read3) != null) {
									holder.setJfText(R.id.news_read3,arrayList1.get(j).optString("ClickNum"));
								}
								if (holder.getView(R.id.sub_content_date3) != null) {
									holder.setText(R.id.sub_content_date3,arrayList1.get(j).optString("NewsTime"));
								}
								holder.setOnClickListener(R.id.sub_content3,new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if(!ObjectUtil.isEmpty(jsonData)){
											News.NewsContent newsContent=new News.NewsContent(jsonData);
											Bundle mBundle=new Bundle();
											mBundle.putParcelable("newsContent", newsContent);
											((BaseActivity)getActivity()).openActivity(NewsActivity.class,mBundle,0);
										}
									}
								});
							}
						}
					}
				} else {
					return;
				}
				
			}
		});
		
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		// A refresh may start only when the list cannot scroll further up, that is, when it is at
		// its top.
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, subscription_list, header);
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		// Posting queues the reload on the view's message queue. refreshComplete closes the header
		// right after the request is sent, without waiting for the reply.
		mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
            	if(userInfo!=null){
            		loadSubContent(userInfo.getUserid());
            	}
            	mPtrFrameLayout.refreshComplete();
            }
        }, 0);
	}
	@Override
	public void onClick(View v) {
		// Only the screening button is handled here; it opens SubscriptionEditActivity.
		switch (v.getId()) {
		case R.id.subcontent_screening://订阅筛选
			((BaseActivity) getActivity()).openActivity(SubscriptionEditActivity.class);
			break;
		}
	}
	@Override
	public void onResume() {
		 super.onResume();
		 // Content is reloaded on each resume, so coming back from the edit or details screens
		 // shows fresh data.
		 if (userInfo!=null) {
			initData(userInfo.getUserid());
		}
		 // Pairs with onPageEnd in onPause, so analytics times only the period this page is
		 // resumed.
		 MobclickAgent.onPageStart("订阅后页面"); 
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("订阅后页面"); 
	}
}
