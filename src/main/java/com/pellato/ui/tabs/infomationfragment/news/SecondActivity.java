/*
 * A news search screen. A submitted query is saved to a comma-separated history in
 * SharedPreferences and sent through SearchRequest as page 1, whose rows replace the result list
 * shown by SearchAdapter. The fields search_text and mNumPerPage tie the paths together: onSearch
 * sets both, onLoadMore raises the page and repeats the stored query, and a pull-to-refresh sets
 * the page back to 1 and repeats it. The callback in loadSearch fills the list and ends the
 * refresh and load-more indicators for all three paths. Tapping a row opens NewsActivity with that
 * row wrapped as a NewsContent.
 */
package com.pellato.ui.tabs.infomationfragment.news;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pellato.R;
import com.pellato.adapter.infomation.HistoryAdapter;
import com.pellato.adapter.infomation.SearchAdapter;
import com.pellato.request.SearchRequest;
import com.pellato.types.News;
import com.pellato.ui.BaseActivity;
import com.pellato.util.ObjectUtil;
import com.pellato.view.SearchView;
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

import java.util.ArrayList;
import java.util.List;

public class SecondActivity extends BaseActivity implements SearchView.SearchViewListener,
		PtrHandler, LoadMoreHandler {

	private ListView lvResults;
	private SearchView searchView;

	private SearchAdapter resultAdapter;
	private List<JsonData> resultData;

	private List<String> historyData;
	private HistoryAdapter historyAdapter;
	private PtrClassicFrameLayout mPtrFrameLayout;
	/**
	 * Holds the page number sent with each request, not a count per page: it starts at 1, onSearch
	 * and a refresh set it back to 1, and onLoadMore adds one before requesting.
	 */
	private int mNumPerPage = 1;
	private LoadMoreListViewContainer mLoadMoreListViewContainer;
	/**
	 * Null until the first search, so load-more and pull-to-refresh send no request before one has
	 * been made.
	 */
	private String search_text;
	private ViewStub nosearch_stub;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_main_layout);
		// initData must run first because it builds historyAdapter, which initViews hands to the
		// search view; in the other order the search view would receive null.
		initData();
		initViews();
	}

	private void initViews() {
		mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.layout_ptr);
		mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.layout_load_more);
		lvResults = (ListView) findViewById(R.id.listview);
		nosearch_stub = (ViewStub) findViewById(R.id.nosearch_stub);
		// The ViewStub serves as the list's empty view, so it is shown whenever the adapter is
		// missing or has no rows.
		lvResults.setEmptyView(nosearch_stub);
		searchView = (SearchView) findViewById(R.id.main_search_layout);
		mPtrFrameLayout.setResistance(1.7f);
		mPtrFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrameLayout.setDurationToClose(200);
		mPtrFrameLayout.setDurationToCloseHeader(1000);
		mPtrFrameLayout.setPullToRefresh(false);
		mPtrFrameLayout.setKeepHeaderWhenRefresh(true);
		mPtrFrameLayout.disableWhenHorizontalMove(true);
		mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
		mLoadMoreListViewContainer.useDefaultHeader();
		mPtrFrameLayout.setPtrHandler(this);
		mLoadMoreListViewContainer.setLoadMoreHandler(this);
		searchView.setSearchViewListener(this);
		searchView.setTipsHistoryAdapter(historyAdapter);
		lvResults
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Bundle bundle = new Bundle();
						switch (parent.getId()) {
						case R.id.listview:

							// SearchAdapter rows are JsonData, so the cast holds for a non-empty
							// item; the row is turned into a Parcelable NewsContent for
							// NewsActivity.
							if (!ObjectUtil.isEmpty(parent.getAdapter().getItem(
									position))) {
								JsonData jsonData = (JsonData) parent.getAdapter()
										.getItem(position);
								News.NewsContent newsContent = new News.NewsContent(
										jsonData);
								bundle.putParcelable("newsContent", newsContent);
								openActivity(NewsActivity.class, bundle, 0);
							}
							break;

						}

					}

				});

	}

	private void initData() {
		getHistorData();
		getResultData(null);

	}

	private void loadSearch(String Category, final int PageNumber,
			final String Search) {
		// PageNumber is captured so the callback knows whether its answer replaces the list (page
		// 1) or is appended to it.
		SearchRequest.send(Category, PageNumber, Search,
				new RequestFinishHandler<JsonData>() {
					@Override
					public void onRequestFinish(JsonData data) {
						if (!ObjectUtil.isEmpty(data)) {
							// the first page starts a new list, later pages are appended
							if (resultData == null || PageNumber == 1) {
								resultData = new ArrayList<JsonData>();
							}
							int oldSize = resultData.size();
							resultData.addAll(data.optJson("NewsList")
									.toArrayList());
							mPtrFrameLayout.refreshComplete();
							// A new adapter is built for the first page only, so an appended
							// page keeps the list where it is.
							if (resultAdapter == null || PageNumber == 1) {
								resultAdapter = new SearchAdapter(
										SecondActivity.this, resultData,
										R.layout.news_fragment_item1_layout);
								lvResults.setAdapter(resultAdapter);
							}
							resultAdapter.notifyDataSetChanged();
							// The size of this page is checked: a full page of 20 rows offers
							// more pages.
							if (resultData.size() - oldSize >= 20) {
								// The first argument tells the container whether the whole list is
								// empty, the second whether more pages remain. Example: page 2
								// brings 20 rows onto 20 kept rows, so oldSize is 20 and the size
								// is 40, and load-more stays on; 7 new rows would turn it off.
								mLoadMoreListViewContainer.loadMoreFinish(
										resultData.isEmpty(), true);
							} else {
								mLoadMoreListViewContainer.loadMoreFinish(
										resultData.isEmpty(), false);
							}

						} else {
							// An empty first page drops every shown result and reveals the "no
							// result" stub; an empty later page ends load-more.
							if (PageNumber == 1) {
								// resultData is only created in the success branch, which also
								// builds resultAdapter, so when the list exists the adapter exists
								// too.
								if (resultData != null) {
									resultData.clear();
									resultAdapter.notifyDataSetChanged();
								}
								nosearch_stub.setVisibility(View.VISIBLE);
							} else {
								mLoadMoreListViewContainer.loadMoreFinish(
										resultData == null || resultData.isEmpty(), false);
							}
						}
						mPtrFrameLayout.refreshComplete();
					}
				});
	}

	private void getHistorData() {
		SharedPreferences sp = getSharedPreferences("search_history", Context.MODE_PRIVATE);
		// History is one string of entries, each followed by a comma, such as "gold,oil,", in the
		// form save writes it.
		String longhistory = sp.getString("history", "");
		// split drops trailing empty strings, so "gold,oil," gives ["gold","oil"]. An empty
		// preference still gives one empty entry, which is skipped.
		String[] tmp = longhistory.split(",");
		historyData = new ArrayList<String>();
		for (int i = 0; i < tmp.length; i++) {
			if (tmp[i].length() > 0) {
				historyData.add(tmp[i]);
			}
		}
		// 初始化适配器
		historyAdapter = new HistoryAdapter(this, historyData,
				R.layout.search_historyfoot_item_layout);

	}

	/**
	 * Appends the search text to the comma-separated history unless it is already stored.
	 *
	 * @param text
	 */
	public void save(String text) {
		SharedPreferences mysp = getSharedPreferences("search_history", Context.MODE_PRIVATE);
		String oldText = mysp.getString("history", "");
		StringBuilder result = new StringBuilder(oldText);
		// The new string is built before the duplicate check and is written only if that check
		// passes.
		result.append(text + ",");
		String save = result.toString();
		// Written only if text is not already a whole entry of the stored string. Saving "oil"
		// to "gold," or "goil," stores "gold,oil," or "goil,oil,".
		if (!("," + oldText).contains("," + text + ",")) {
			SharedPreferences.Editor myeditor = mysp.edit();
			myeditor.putString("history", save.toString());
			// commit writes the preference synchronously on the calling thread.
			myeditor.commit();
		}

	}

	private void getResultData(String SearchText) {
		if (!ObjectUtil.isEmpty(SearchText)) {
			// The query is trimmed before it is sent; this path, load-more and refresh all use
			// category "YW".
			loadSearch("YW", mNumPerPage, SearchText.trim());
		}
	}

	@Override
	public void onRefreshAutoComplete(String text) {

	}

	@Override
	public void onSearch(String text) {
		// Kept so that load-more and pull-to-refresh repeat the same query; a new query starts
		// at page 1, so its answer replaces the list.
		search_text = text;
		mNumPerPage = 1;
		// 更新结果列表
		getResultData(text);
		// History keeps the text as typed, untrimmed, while the request above sends the trimmed
		// form.
		save(text);
	}

	@Override
	public void onLoadMore(LoadMoreContainer loadMoreContainer) {
		// The page is raised before the request and is not lowered again if that page comes back
		// empty.
		mNumPerPage++;

		if (!ObjectUtil.isEmpty(search_text)) {
			loadSearch("YW", mNumPerPage, search_text.trim());
		}
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
			View header) {
		// Pull-down is allowed only while the result list is scrolled to its top; lvResults is
		// checked in place of the content view passed in.
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, lvResults,
				header);
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		// With a delay of 0 the reload runs on a later pass of the main message queue, after
		// onRefreshBegin has returned.
		mPtrFrameLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				mNumPerPage = 1;
				if (!ObjectUtil.isEmpty(search_text)) {
					// Unlike search and load-more, this path sends the stored text without
					// trimming it.
					loadSearch("YW", mNumPerPage, search_text);
				}
			}
		}, 0);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name matches the one passed in onPause, so the analytics library pairs the
		// start and end of this page.
		MobclickAgent.onPageStart("搜索结果页面");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("搜索结果页面");
		MobclickAgent.onPause(this);
	}

}
