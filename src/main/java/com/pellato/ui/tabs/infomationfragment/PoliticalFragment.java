/*
 * Shows the ZJ news category as a pull-to-refresh, load-more list whose rows open the news detail
 * screen. initData sends the page request and installs an inline CommonAdapter over the inherited
 * infomation_listNews. The response handler clears that list for page 1, appends each page, and
 * tells the load-more container whether more pages exist. Refresh resets the page counter and
 * reloads page 1, load-more asks for the next page, and an empty answer to the latest load-more
 * rolls the counter back.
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
import com.pellato.request.InfomationZJRequest;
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
 * 资讯中心 -- 政经
 */
public class PoliticalFragment extends BaseListFragmentPTR implements AdapterView.OnItemClickListener {

	/**
	 * 适配器
	 */
	private CommonAdapter<JsonData> mAdapter;

	/***
	 * 当前操作页数
	 */
	private int mNumPerPage = 1;
	/**
	 * mNumPerPage is the last page requested, and mStart is page 1 as well as the step added per
	 * load-more.
	 */
	private int mStart = 1;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData(mStart, "ZJ");
		progressLayout.showProgress();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(getLayout(), null);
		initView(view);
		mListView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		// Only clicks from the view with id listview are handled. The row's JsonData goes to
		// NewsActivity as a parcelable NewsContent under newsContent.
		switch (parent.getId()) {
		case R.id.listview:
			if (!ObjectUtil.isEmpty(parent.getAdapter().getItem(position))) {
				JsonData datas = (JsonData) parent.getAdapter().getItem(
						position);
				News.NewsContent newsContent = new News.NewsContent(datas);
				bundle.putParcelable("newsContent", newsContent);
				((BaseActivity) getActivity()).openActivity(NewsActivity.class,
						bundle, 0);
			}
			break;
		}
	}

	private void initData(int PageNumber, String Category) {
		loadNewsItems(PageNumber, Category);
		mListView.setAdapter(mAdapter = new CommonAdapter<JsonData>(
				getActivity(), infomation_listNews, isReader,
				R.layout.news_fragment_item1_layout) {

			// Each field is bound only when the row layout has its view, so layouts missing some
			// of these views still bind. The title color is reader when getNewsContentExists
			// returns true for the NewsId, and unreader otherwise.
			@Override
			public void convert(ViewHolder helper, JsonData item) {
				/**
				 * 资讯图片
				 */
				if (null != helper.getView(R.id.news_pir)) {
					helper.setImageByUrl(R.id.news_pir,
							Uri.parse(item.optString("Thumbnails")));
				}
				/***
				 * 资讯标题描述
				 */
				if (null != helper.getView(R.id.news_title)) {
					helper.setJfText(R.id.news_title, item.optString("NewsTitle"));
					if (getNewsContentExists(item.optString("NewsId"))) {
						helper.setTextColorRes(R.id.news_title, R.color.reader);
					} else {
						helper.setTextColorRes(R.id.news_title,
								R.color.unreader);
					}
				}
				/**
				 * 点击数量
				 */
				if (null != helper.getView(R.id.news_read)) {
					// ClickNum is read as an int and turned into text by concatenating it with an
					// empty string.
					helper.setJfText(R.id.news_read, item.optInt("ClickNum") + "");
				}
				/***
				 * 发布时间
				 */
				if (null != helper.getView(R.id.news_time)) {
					try {
						String currentYear = DateUtil.getSysYear();
						String newsYear = DateUtil.yearOf(item.optString("NewsTime"));

						// When getSysYear() equals yearOf of NewsTime, the time is shown through
						// formatMonthDayTime. Otherwise the raw NewsTime string is shown. On ParseException the
						// raw NewsTime string is shown as well.
						if (currentYear.equals(newsYear)) {
							String newTime = DateUtil.formatMonthDayTime(item
									.optString("NewsTime"));
							helper.setJfText(R.id.news_time, newTime);
						} else {
							helper.setJfText(R.id.news_time,
									item.optString("NewsTime"));
						}
					} catch (ParseException e) {
						e.printStackTrace();
						helper.setJfText(R.id.news_time,
								item.optString("NewsTime"));
					}

				}
			}
		});
	}

	/**
	 * 政经
	 */
	private void loadNewsItems(final int PageNumber, String Category) {
		InfomationZJRequest.send(PageNumber, Category,
				new RequestFinishHandler<JsonData>() {

					@Override
					public void onRequestFinish(JsonData data) {
						// A non-empty response holding NewsList fills the list: page 1 replaces it
						// and later pages append. Whether more exist comes from the response's
						// Count field rather than the list size, so a Count of 20 or more offers
						// another load-more.
						if (!ObjectUtil.isEmpty(data)) {
							progressLayout.showContent();
							if (data.has("NewsList")) {
								if (PageNumber == 1) {
									infomation_listNews.clear();
								}
								ArrayList<JsonData> ZJ_infomation_listNews = data.optJson(
										"NewsList").toArrayList();
								infomation_listNews.addAll(ZJ_infomation_listNews);
								mPtrFrameLayout.refreshComplete();
								mAdapter.notifyDataSetChanged();
								// 上拉加载更新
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
						// An empty response, or one without NewsList, leaves the list as it was
						// and still reports more pages. If it answered the latest load-more, the
						// counter steps back: a failed page 3 returns mNumPerPage to 2, and the
						// next load-more asks for 3 again. A late answer after a refresh reset
						// does not match mNumPerPage, so it changes nothing.
						if (ObjectUtil.isEmpty(data) || !data.has("NewsList")) {
							if (PageNumber > 1 && PageNumber == mNumPerPage) {
								mNumPerPage--;
							}
							mPtrFrameLayout.refreshComplete();
							mLoadMoreListViewContainer.loadMoreFinish(
									infomation_listNews.isEmpty(), true);
						}

					}
				});

	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		super.onRefreshBegin(frame);
		// The counter is reset in the posted runnable just before page 1 is requested, so the next
		// load-more asks for page 2.
		mPtrFrameLayout.postDelayed(new Runnable() {
			public void run() {
				mNumPerPage = 1;
				loadNewsItems(mStart, "ZJ");
			}
		}, 0);
	}

	@Override
	public void onLoadMore(LoadMoreContainer loadMoreContainer) {
		super.onLoadMore(loadMoreContainer);
		mNumPerPage = mNumPerPage + mStart;
		loadNewsItems(mNumPerPage, "ZJ");
	}

	/**
	 * 友盟：页面统计 onResume onPause必须成对出现，重载的时候不能遗漏其中的一个或多个
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The read list is refetched on every resume and passed to the adapter built in
		// onActivityCreated, which must already have run.
		isReader = (ArrayList) mFX168Application.getIsReader(getActivity());
		mAdapter.setIsReader(isReader);
		MobclickAgent.onPageStart("政经栏目");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("政经栏目");
	}

}
