/*
 * Shows a paged list of news items of type "ZS" with pull-to-refresh and load-more.
 * onActivityCreated requests page 1 and binds the inherited infomation_listNews list through a
 * CommonAdapter. The response handler replaces or appends items and tells the refresh and
 * load-more views to finish. A refresh resets the page counter to 1, and load-more moves it up one
 * page. Tapping a row opens NewsActivity with the row's data as a NewsContent parcel. onResume
 * reloads the read list and hands it to the adapter.
 */
package com.pellato.ui.tabs.infomationfragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pellato.R;
import com.pellato.adapter.CommonAdapter;
import com.pellato.adapter.ViewHolder;
import com.pellato.request.InfomationZSRequest;
import com.pellato.types.News;
import com.pellato.ui.BaseActivity;
import com.pellato.ui.BaseListFragmentPTR;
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

/**
 * 资讯栏目的债市界面
 */
public  class BondMarketFragment extends BaseListFragmentPTR implements
		AdapterView.OnItemClickListener {

	/**
	 * mStart is always 1 and marks the first page. mNumPerPage holds the page last requested, or
	 * the one before it when that request failed.
	 */
	private int mStart = 1;
	/**
	 * Worked example: two load-mores request pages 2 and 3; if page 3 fails, the counter drops
	 * back to 2, so the next load-more asks for page 3 again.
	 */
	private int mNumPerPage = 1;
	/**
	 * Assigned in initData, which runs from onActivityCreated before onResume, so onResume and the
	 * response handler find it set.
	 */
	private CommonAdapter<JsonData> mAdapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Starts the first-page request and sets the adapter; the progress view stays up until a
		// response arrives.
		initData(mStart, "ZS");
		progressLayout.showProgress();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, 
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getLayout(), null);
		initView(view);
		// Row taps go to onItemClick below.
		mListView.setOnItemClickListener(this);
		return view;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		// Only the list with id R.id.listview opens an article; clicks from any other parent are
		// ignored.
		switch (parent.getId()) {
		case R.id.listview:
			// Items that ObjectUtil.isEmpty treats as empty open nothing.
			if (!ObjectUtil.isEmpty(parent.getAdapter().getItem(position))) {
				JsonData jsonData = (JsonData) parent.getAdapter().getItem( position);
				News.NewsContent newsContent = new News.NewsContent(jsonData);
				bundle.putParcelable("newsContent", newsContent);
				((BaseActivity) getActivity()).openActivity(
						NewsActivity.class, bundle, 0);
			}
			break;
		default:
			break;
		}
	}

	private void initData(int start, String type) {
		loadNewsItems(start, type);
		mListView.setAdapter(mAdapter = new CommonAdapter<JsonData>(
				getActivity(), infomation_listNews,isReader,
				R.layout.news_fragment_item1_layout) {

			@Override
			public void convert(ViewHolder helper, JsonData item) {
				if (helper.getView(R.id.news_pir) != null) {
					helper.setImageByUrl(R.id.news_pir,
							Uri.parse(item.optString("Thumbnails")));
				}
				if (helper.getView(R.id.news_title) != null) {
					helper.setJfText(R.id.news_title,
							item.optString("NewsTitle"));
					// The title colour depends on getNewsContentExists for the item's NewsId, not
					// on the isReader list passed to the adapter.
					if (getNewsContentExists(item.optString("NewsId"))) {
						helper.setTextColorRes(R.id.news_title,
								R.color.reader);
					} else {
						helper.setTextColorRes(R.id.news_title,
								R.color.unreader);
					}
				}
				if (helper.getView(R.id.news_read) != null) {
					helper.setJfText(R.id.news_read, String.valueOf(item.optInt("ClickNum")));
				}
				if (helper.getView(R.id.news_time) != null) {
					try {
						// News from the current year shows the shorter formatMonthDayTime form; other news shows
						// NewsTime unchanged. On ParseException it shows NewsTime unchanged too.
						if (DateUtil.getSysYear().equals(
								DateUtil.yearOf(item.optString("NewsTime")))) {
							helper.setJfText(R.id.news_time, DateUtil.formatMonthDayTime(item
									.optString("NewsTime")));
						}else{
							helper.setJfText(R.id.news_time, item
									.optString("NewsTime"));
						}
					} catch (ParseException e) {
						e.printStackTrace();
						helper.setJfText(R.id.news_time, item.optString("NewsTime"));
					}
				}

			}
		});
	}

	/**
	 * The parameter mStart hides the field of the same name and holds the page being requested; it
	 * is final so the anonymous handler can read it.
	 */
	private void loadNewsItems(final int mStart, String type) {
		InfomationZSRequest.send(mStart, type,
				new RequestFinishHandler<JsonData>() {
					@Override
					public void onRequestFinish(JsonData data) {
						// An empty response, or one without NewsList, keeps the list and ends the
						// progress view, the refresh and the load-more.
						if (!ObjectUtil.isEmpty(data)) {
							progressLayout.showContent();
							if (data.has("NewsList")) {
								// Page 1, from the first load or a refresh, replaces the list; any
								// later page is appended.
								if (mStart == 1) {
									infomation_listNews.clear();
								}
								infomation_listNews.addAll(data
										.optJson("NewsList").toArrayList());
								mPtrFrameLayout.refreshComplete();
								mAdapter.notifyDataSetChanged();
								// A Count of 20 or more passes true to loadMoreFinish so more
								// pages may be requested; a smaller Count passes false, which ends
								// load-more.
								if (data.optInt("Count") >= 20) {
									mLoadMoreListViewContainer.loadMoreFinish(
											infomation_listNews.isEmpty(), true);
								} else {
									mLoadMoreListViewContainer.loadMoreFinish(
											infomation_listNews.isEmpty(), false);
								}
								mPtrFrameLayout.refreshComplete();
							}
						}
						if (ObjectUtil.isEmpty(data) || !data.has("NewsList")) {
							// Rolls the counter back only when the failed page is the latest page
							// requested; a failed page 1 leaves it at 1.
							if (mStart > 1 && mStart == mNumPerPage) {
								mNumPerPage--;
							}
							progressLayout.showContent();
							mPtrFrameLayout.refreshComplete();
							// After a failure, true is passed so load-more stays available for a
							// retry.
							mLoadMoreListViewContainer.loadMoreFinish(infomation_listNews.isEmpty(), true);
						}
					}
				});
	}

	public void onRefreshBegin(PtrFrameLayout frame) {
		super.onRefreshBegin(frame);
		// The zero delay posts the reload to the message queue instead of running it inside
		// onRefreshBegin.
		mPtrFrameLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				mNumPerPage = 1;
				loadNewsItems(mStart, "ZS");
			}
		}, 0);
	};

	public void onLoadMore(LoadMoreContainer loadMoreContainer) {
		super.onLoadMore(loadMoreContainer);
		// Adds mStart, which is 1, so each load-more requests the page after the last one.
		mNumPerPage += mStart;
		loadNewsItems(mNumPerPage, "ZS");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the read list on every resume and gives the adapter the new list.
		isReader = (ArrayList<String>) mFX168Application
				.getIsReader(getActivity());
		mAdapter.setIsReader(isReader);
		// Pairs with onPageEnd in onPause, using the same page label.
		MobclickAgent.onPageStart("债市栏目");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("债市栏目");
	}
}
