/*
 * Shows the YY news category as a paged, pull-to-refresh list whose rows open a news detail
 * screen. onActivityCreated requests page 1 and binds a CommonAdapter over the shared
 * infomation_listNews, with a progress view until the first response comes back. onRefreshBegin
 * and onLoadMore move the page counter mNumPerPage and call loadNewsItems. Its callback replaces
 * or extends the list, or rolls the counter back when no news arrived. onResume reloads the
 * read-id list for the adapter, and a row tap wraps that row's JSON as a parcelable for
 * NewsActivity.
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
import com.pellato.request.InfomationYYRequest;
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

public class Crudefragment extends BaseListFragmentPTR implements AdapterView.OnItemClickListener {

	private CommonAdapter<JsonData> mAdapter;
	/**
	 * This field is never reassigned, so it stays 1. It serves as the first page number for a
	 * refresh and as the step added on each load-more.
	 */
	private int mStart = 1;
	/**
	 * Despite the name, this holds the page number last requested, not a count per page.
	 */
	private int mNumPerPage = 1;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData(mStart,"YY");
		// The progress view is shown right after the request starts, and every path of the
		// callback swaps it back to the content.
		progressLayout.showProgress();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getLayout(), null);
		initView(view);
		mListView.setOnItemClickListener(this);
		return view;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		switch (parent.getId()) {
		case R.id.listview:
			if (ObjectUtil.isEmpty(parent.getAdapter().getItem(position))) {
				return;
			} else {
				JsonData jsonData = (JsonData) parent.getAdapter().getItem(position);
				// The row's JSON is wrapped as a parcelable so the detail screen receives it
				// through the Bundle under the key newsContent.
				News.NewsContent newsContent = new News.NewsContent(jsonData);
				bundle.putParcelable("newsContent", newsContent);
				((BaseActivity) getActivity()).openActivity(NewsActivity.class, bundle, 0);
			}
			break;
		default:

			break;
		}
	}

	/**
	 * The parameter shadows the field of the same name. The request starts first, then an adapter
	 * is bound over infomation_listNews and isReader, and convert fills each row while skipping
	 * any view the row layout lacks.
	 */
	private void initData(final int mStart, final String Category) {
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
					// ClickNum is turned into text by string concatenation, so 152 becomes "152".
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

	/**
	 * The parameter mStart hides the field, so inside the callback it is the page this request
	 * asked for, not the first page.
	 */
	private void loadNewsItems(final int mStart, final String Category) {
		InfomationYYRequest.send(mStart, Category,new RequestFinishHandler<JsonData>() {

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
					// This rolls back a load-more that brought no news, so the next one asks for
					// the same page. If page 3 was requested with mNumPerPage at 3, the counter
					// drops to 2 and the next load-more asks for 3 again. The equality test skips
					// the rollback when the counter has already moved to another page.
					if (mStart > 1 && mStart == mNumPerPage) {
						mNumPerPage--;
					}
					progressLayout.showContent();
					mPtrFrameLayout.refreshComplete();
					// Passing true keeps load-more available, so a later load-more asks again for
					// the rolled-back page.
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
				// The field mStart is 1 here, so a refresh reloads page 1 and the callback clears
				// the old items.
				loadNewsItems(mStart,"YY");
			}
		}, 0);
	}

	@Override
	public void onLoadMore(LoadMoreContainer loadMoreContainer) {
		super.onLoadMore(loadMoreContainer);
		// With mStart at 1, this moves the counter on by one page.
		mNumPerPage += mStart;
		loadNewsItems(mNumPerPage,"YY");
	}

	@Override
	public void onResume() {
		super.onResume();
		// onActivityCreated runs before onResume, so mAdapter already exists when the read ids
		// fetched from the application are handed to it.
		isReader = (ArrayList<String>) mFX168Application.getIsReader(getActivity());
		mAdapter.setIsReader(isReader);
		MobclickAgent.onPageStart("原油栏目");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("原油栏目");
	}

}
