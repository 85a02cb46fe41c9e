/*
 * Base list fragment that combines pull-down refresh and load-more on one ListView. A subclass
 * passes its inflated layout to initView, which finds the progress, refresh, load-more and list
 * views, tunes the refresh gesture and registers this fragment as handler for both gestures. The
 * subclass then overrides the empty onRefreshBegin and onLoadMore callbacks to load data.
 * getLayout names the default layout, and initView also creates the shared news lists that
 * subclasses fill.
 */
package com.pellato.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.pellato.FX168Application;
import com.pellato.R;
import com.github.androidprogresslayout.ProgressLayout;

import in.srain.cube.request.JsonData;
import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

public class BaseListFragmentPTR extends BaseFragment implements PtrHandler,
		LoadMoreHandler {

	protected FX168Application mFX168Application;

	/**
	 * 下拉刷新控件
	 */
	protected PtrClassicFrameLayout mPtrFrameLayout;

	/**
	 * listview加载更多控件
	 */
	protected LoadMoreListViewContainer mLoadMoreListViewContainer;

	/**
	 * listview
	 */
	protected ListView mListView;

	// 头部信息轮播图
	protected ArrayList<JsonData> infomation_bannerNews;
	// 财经新闻列表
	protected ArrayList<JsonData> infomation_listNews;
	// 财经广告列表
	protected ArrayList<JsonData> infomation_bannerAdvertisement;
	// 财经广告列表
	protected ArrayList<JsonData> infomation_newsAdvertisement;
	// 线下活动
	protected ArrayList<JsonData> infomation_newsActivity;
	// 入市专题
	protected ArrayList<JsonData> infomation_newsSubject;

	// 新闻阅读历史
	protected ArrayList<String> isReader;

	protected ProgressLayout progressLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Dereferences getActivity(), so the fragment must already be attached when this runs.
		mFX168Application = (FX168Application) getActivity().getApplication();
	}

	@Override
	public void onLoadMore(LoadMoreContainer loadMoreContainer) {

	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
	}

	@Override
	public boolean checkCanDoRefresh(final PtrFrameLayout frame,
			final View content, final View header) {
		// Tests mListView rather than the content view passed in, so a pull only starts when the
		// list itself is scrolled to its top; initView must have set mListView before any touch
		// reaches here.
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView,
				header);
	}

	protected int getLayout() {
		return R.layout.newsfragment_layout;
	}

	protected void initView(View v) {
		progressLayout = (ProgressLayout) v.findViewById(R.id.progress);
		mPtrFrameLayout = (PtrClassicFrameLayout) v
				.findViewById(R.id.layout_ptr);
		mLoadMoreListViewContainer = (LoadMoreListViewContainer) v
				.findViewById(R.id.layout_load_more);

		mListView = (ListView) v.findViewById(R.id.listview);

		// With resistance 1.7 and ratio 1.2, a 100 px header triggers a refresh once pulled 120
		// px, which takes about 204 px of finger travel (120 × 1.7).
		mPtrFrameLayout.setResistance(1.7f);
		mPtrFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
		// 200 ms to spring back after release, and 1000 ms to hide the header once refreshing
		// ends.
		mPtrFrameLayout.setDurationToClose(200);
		mPtrFrameLayout.setDurationToCloseHeader(1000);

		// 设置下拉刷新动作
		mPtrFrameLayout.setPullToRefresh(false);
		// 刷新时保留头部
		mPtrFrameLayout.setKeepHeaderWhenRefresh(true);
		// A mostly horizontal swipe does not start a pull, so sideways gestures reach other views.
		mPtrFrameLayout.disableWhenHorizontalMove(true);
		mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
		mLoadMoreListViewContainer.useDefaultHeader();

		/**
		 * 设置实现的类
		 */
		mPtrFrameLayout.setPtrHandler(this);
		// Both handlers are this fragment, so the empty callbacks above receive the events unless
		// a subclass overrides them.
		mLoadMoreListViewContainer.setLoadMoreHandler(this);

		// 头部信息轮播图
		infomation_bannerNews = new ArrayList<JsonData>();

		// 财经新闻列表
		infomation_listNews = new ArrayList<JsonData>();

		// 财经广告列表
		infomation_bannerAdvertisement = new ArrayList<JsonData>();

		// 财经广告列表
		infomation_newsAdvertisement = new ArrayList<JsonData>();

		// 线下活动
		infomation_newsActivity = new ArrayList<JsonData>();

		// 入市专题
		infomation_newsSubject = new ArrayList<JsonData>();

		// Like the lists above, this is recreated empty on every initView call, so anything
		// gathered earlier is dropped.
		isReader = new ArrayList<String>();

	}
}
