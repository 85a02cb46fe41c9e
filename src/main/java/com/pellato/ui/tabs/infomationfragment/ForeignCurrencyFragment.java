/*
 * Shows the WH news category as a paged, pull-to-refresh list topped by a header grid whose cells
 * open a per-country screen. onActivityCreated requests page 1 and binds a CommonAdapter over the
 * shared infomation_listNews. onRefreshBegin and onLoadMore move the page counter mNumPerPage, and
 * loadNewsItems then replaces or extends the list, or rolls the counter back when no news arrived.
 * A single onItemClick serves both the list and the grid and tells them apart by view id. The
 * lifecycle overrides print trace lines, and onResume/onPause also reload read ids and bracket the
 * page for Umeng.
 */
package com.pellato.ui.tabs.infomationfragment;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pellato.R;
import com.pellato.adapter.CommonAdapter;
import com.pellato.adapter.ViewHolder;
import com.pellato.adapter.infomation.ForeignCurrencyHeaderAdapter;
import com.pellato.request.InfomationWHRequest;
import com.pellato.types.News;
import com.pellato.ui.BaseActivity;
import com.pellato.ui.BaseListFragmentPTR;
import com.pellato.ui.tabs.infomationfragment.news.ForeignActivity;
import com.pellato.ui.tabs.infomationfragment.news.NewsActivity;
import com.pellato.util.DateUtil;
import com.pellato.util.ObjectUtil;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;
import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.ParseException;
import java.util.ArrayList;

public class ForeignCurrencyFragment extends BaseListFragmentPTR implements AdapterView.OnItemClickListener {

	private CommonAdapter<JsonData> mAdapter;
	/**
	 * This field is never reassigned, so it stays 1. It serves as the first page for a refresh and
	 * as the step added on each load-more.
	 */
	private int mStart = 1;
	/**
	 * This holds the page number last requested, not a count per page.
	 */
	private int mNumPerPage = 1;
	private GridView foreign_gridview;
	private ForeignCurrencyHeaderAdapter headerAdapter;
	/**
	 * Both arrays are loaded from resources in onCreateView, and index i of each belongs to grid
	 * cell i.
	 */
	private String[] infomation_foreign;
	private String[] countries_name;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		System.out.println("ForeignCurrencyFragment ----------------> onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("ForeignCurrencyFragment ----------------> onCreate");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData(mStart,"WH");
		progressLayout.showProgress();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		System.out.println("ForeignCurrencyFragment ----------------> onCreateView");
		View view = inflater.inflate(getLayout(), null);
		initView(view);
		// The arrays are read here, before any click can reach onItemClick, because it indexes
		// them by grid position.
		infomation_foreign = getResources().getStringArray(R.array.infomation_foreign);
		countries_name = getResources().getStringArray(R.array.countries_name);
		// 外汇头部
		View headerView = inflater.inflate(R.layout.foreign_list_head, null);
		foreign_gridview = (GridView) headerView.findViewById(R.id.foreign_gridview);
		headerAdapter = new ForeignCurrencyHeaderAdapter(getActivity());
		foreign_gridview.setAdapter(headerAdapter);
		// The header is added here, before onActivityCreated sets the adapter, which is the order
		// older Android versions require. Once a header is added, the ListView wraps that adapter:
		// the header becomes position 0 and the first news item position 1.
		mListView.addHeaderView(headerView);
		mListView.setHeaderDividersEnabled(false);
		mListView.setOnItemClickListener(this);
		// The grid and the list share this listener, and onItemClick picks the branch from the
		// parent's id.
		foreign_gridview.setOnItemClickListener(this);
		return view;
	}

	private void initData(final int mStart, final String Category) {
		// The request starts before the adapter is bound, and its callback appends into the same
		// infomation_listNews that the adapter shows.
		loadNewsItems(mStart, Category);
		mListView.setAdapter(mAdapter = new CommonAdapter<JsonData>(getActivity(), infomation_listNews, isReader,
				R.layout.news_fragment_item1_layout) {
			@Override
			public void convert(ViewHolder helper, JsonData item) {
				if (helper.getView(R.id.news_pir) != null) {
					helper.setImageByUrl(R.id.news_pir, Uri.parse(item.optString("Thumbnails")));
				}
				if (helper.getView(R.id.news_title) != null) {
					helper.setJfText(R.id.news_title, item.optString("NewsTitle"));
					// A title whose NewsId getNewsContentExists finds gets the reader colour;
					// every other title gets the unreader colour.
					if (getNewsContentExists(item.optString("NewsId"))) {
						helper.setTextColorRes(R.id.news_title, R.color.reader);
					} else {
						helper.setTextColorRes(R.id.news_title, R.color.unreader);
					}
				}

				if (helper.getView(R.id.news_read) != null) {
					helper.setJfText(R.id.news_read, item.optInt("ClickNum") + "");
				}

				if (helper.getView(R.id.news_time) != null) {
					try {
						// A NewsTime from the current year is shown in the shorter formatMonthDayTime form, and
						// other times as received. On ParseException the time is shown as received
						// too.
						if (DateUtil.getSysYear().equals(DateUtil.yearOf(item.optString("NewsTime")))) {
							helper.setJfText(R.id.news_time, DateUtil.formatMonthDayTime(item.optString("NewsTime")));
						} else {
							helper.setJfText(R.id.news_time, item.optString("NewsTime"));
						}

					} catch (ParseException e) {
						e.printStackTrace();
						helper.setJfText(R.id.news_time, item.optString("NewsTime"));
					}
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		switch (parent.getId()) {
		case R.id.listview:
			// parent.getAdapter() is the header-wrapping adapter. A tap on position 0 therefore
			// returns the header's data, which is null for the one-argument addHeaderView, and
			// that value reaches this check instead of a news row.
			if (ObjectUtil.isEmpty(parent.getAdapter().getItem(position))) {
				return;
			} else {
				JsonData jsonData = (JsonData) parent.getAdapter().getItem(position);
				News.NewsContent newsContent = new News.NewsContent(jsonData);
				bundle.putParcelable("newsContent", newsContent);
				((BaseActivity) getActivity()).openActivity(NewsActivity.class, bundle, 0);
			}
			break;
		case R.id.foreign_gridview:
			// One grid position indexes both arrays, so each must have at least as many entries as
			// the grid has cells, or an ArrayIndexOutOfBoundsException is thrown. For example, the
			// third cell passes countries_name[2] and infomation_foreign[2].
			bundle.putString("countries_name", countries_name[position]);
			bundle.putString("infomation_foreign", infomation_foreign[position]);
			((BaseActivity) getActivity()).openActivity(ForeignActivity.class, bundle, 0);
			break;
		default:

			break;
		}
	}

	/**
	 * The parameter mStart hides the field, so inside the callback it is the page this request
	 * asked for.
	 */
	private void loadNewsItems(final int mStart, final String Category) {
		InfomationWHRequest.send(mStart, Category,new RequestFinishHandler<JsonData>() {

			@Override
			public void onRequestFinish(JsonData data) {
				// An empty response, or one without NewsList, keeps the list and ends the progress
				// view, the refresh and the load-more.
				if (!ObjectUtil.isEmpty(data)) {
					progressLayout.showContent();
					if (data.has("NewsList")) {
						if (mStart == 1) {
							infomation_listNews.clear();
						}
						infomation_listNews.addAll(data.optJson("NewsList").toArrayList());
						mPtrFrameLayout.refreshComplete();
						mAdapter.notifyDataSetChanged();
						// Whether more pages are offered depends on the response's Count field,
						// not on how many items were appended.
						if (data.optInt("Count") >= 20) {
							mLoadMoreListViewContainer.loadMoreFinish(infomation_listNews.isEmpty(), true);
						} else {
							mLoadMoreListViewContainer.loadMoreFinish(infomation_listNews.isEmpty(), false);
						}
						mPtrFrameLayout.refreshComplete();
					}
				}
				if (ObjectUtil.isEmpty(data) || !data.has("NewsList")) {
					// This rolls back a load-more that brought no news. With page 4 requested and
					// the counter at 4, the counter drops to 3 and the next load-more asks for 4
					// again. The equality test skips the rollback when the counter has already
					// moved on.
					if (mStart > 1 && mStart == mNumPerPage) {
						mNumPerPage--;
					}
					progressLayout.showContent();
					mPtrFrameLayout.refreshComplete();
					// Passing true keeps load-more available, so the rolled-back page can be
					// requested again.
					mLoadMoreListViewContainer.loadMoreFinish(infomation_listNews.isEmpty(), true);
				}
			}
		});
	}

	@Override
	public void onRefreshBegin(final PtrFrameLayout frame) {
		super.onRefreshBegin(frame);
		mPtrFrameLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				mNumPerPage = 1;
				// The field mStart is 1, so a refresh reloads page 1 and the callback clears the
				// old items.
				loadNewsItems(mStart,"WH");
			}
		}, 0);
	}

	@Override
	public void onLoadMore(LoadMoreContainer loadMoreContainer) {
		super.onLoadMore(loadMoreContainer);
		// With mStart at 1, this moves the counter on by one page.
		mNumPerPage += mStart;
		loadNewsItems(mNumPerPage,"WH");
	}

	@Override
	public void onStart() {
		super.onStart();
		System.out.println("ForeignCurrencyFragment ----------------> onStart");
	}

	@Override
	public void onResume() {
		super.onResume();
		// onActivityCreated runs before onResume, so mAdapter is set by the time the freshly
		// fetched read ids are handed to it.
		isReader = (ArrayList<String>) mFX168Application.getIsReader(getActivity());
		mAdapter.setIsReader(isReader);
		// The page name given to onPageStart must match the one in onPageEnd for Umeng to pair
		// them into one visit.
		MobclickAgent.onPageStart("外汇栏目");
		System.out.println("ForeignCurrencyFragment ----------------> onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("外汇栏目");
		System.out.println("ForeignCurrencyFragment ----------------> onPause");
	}

	@Override
	public void onStop() {
		super.onStop();
		System.out.println("ForeignCurrencyFragment ----------------> onStop");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		System.out.println("ForeignCurrencyFragment ----------------> onDestroyView");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("ForeignCurrencyFragment ----------------> onDestroy");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		System.out.println("ForeignCurrencyFragment ----------------> onDetach");
	}
}
