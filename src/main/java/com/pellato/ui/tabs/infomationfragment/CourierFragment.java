/*
 * Shows the SD news category as a pull-to-refresh list with paging, built on the list, refresh
 * frame and load-more container that initView in BaseListFragmentPTR sets up. onCreateView starts
 * the first page request and binds a CourierAdatper to the shared infomation_listNews.
 * onRefreshBegin and onLoadMore change the page counter and call loadNewsItems, whose callback
 * rewrites or extends that list and tells the adapter and both widgets that loading is done. The
 * lifecycle overrides print trace lines, and onResume/onPause also bracket the page for Umeng
 * analytics.
 */
package com.pellato.ui.tabs.infomationfragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.pellato.R;
import com.pellato.adapter.infomation.CourierAdatper;
import com.pellato.request.InfomationSDRequest;
import com.pellato.ui.BaseListFragmentPTR;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;
import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class CourierFragment extends BaseListFragmentPTR implements AbsListView.OnScrollListener {

	/**
	 * Despite the name, this is the page number to request next, not a page size: it is 1 at start
	 * and after each refresh, and grows by one on each load-more.
	 */
	private int mNumPerPage = 1;
	private CourierAdatper courierAdatper;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		System.out.println("CourierFragment ----------------> onAttach");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("CourierFragment ----------------> onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		System.out.println("CourierFragment ----------------> onCreateView");
		View view = inflater.inflate(R.layout.courierfragment_layout, null);
		initView(view);
		// The request is started before the adapter is made; its callback uses courierAdatper and
		// the list the adapter shares, so new items reach the screen through notifyDataSetChanged.
		loadNewsItems(mNumPerPage, "SD");
		mListView.setDivider(null);
		mListView.setAdapter(courierAdatper = new CourierAdatper(getActivity(), infomation_listNews));
		courierAdatper.setListView(mListView);
		return view;
	}

	/**
	 * Requests one page of the given category. PageNumber 1 replaces the list and any other page
	 * appends to it, and the callback closes both the pull-to-refresh and the load-more
	 * indicators.
	 */
	private void loadNewsItems(final int PageNumber, final String Category) {
		InfomationSDRequest.send(PageNumber, Category,new RequestFinishHandler<JsonData>() {

			@Override
			public void onRequestFinish(JsonData data) {
				if (PageNumber == 1) {
					infomation_listNews.clear();
				}
				// The size before the append lets the check below count only the new page: with 40
				// items held and 20 received, 60 - 40 = 20, so load-more stays on.
				int sizeBefore = infomation_listNews.size();
				infomation_listNews.addAll(data.optJson("NewsList").toArrayList());
				mPtrFrameLayout.refreshComplete();
				courierAdatper.notifyDataSetChanged();
				// This compares the count of the page just received, so more is offered only
				// after a full page of 20 or more items.
				if (infomation_listNews.size() - sizeBefore >= 20) {
					// loadMoreFinish takes whether the whole list is empty and whether more pages
					// may be loaded.
					mLoadMoreListViewContainer.loadMoreFinish(infomation_listNews.isEmpty(), true);
				} else {
					mLoadMoreListViewContainer.loadMoreFinish(infomation_listNews.isEmpty(),false);
				}
				mPtrFrameLayout.refreshComplete();
			}
		});
	}

	@Override
	public void onRefreshBegin(final PtrFrameLayout frame) {
		super.onRefreshBegin(frame);
		// Posting with zero delay runs the reload on a later pass of the UI thread's message
		// queue, not inside the refresh callback; resetting to page 1 makes the callback clear the
		// old items.
		mPtrFrameLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				mNumPerPage = 1;
				loadNewsItems(mNumPerPage, "SD");
			}
		}, 0);
	}

	@Override
	public void onLoadMore(LoadMoreContainer loadMoreContainer) {
		super.onLoadMore(loadMoreContainer);
		// The counter is advanced before the request, so successive load-mores ask for pages 2, 3
		// and so on.
		mNumPerPage += 1;
		loadNewsItems(mNumPerPage, "SD");
	}

	@Override
	public void onStart() {
		super.onStart();
		System.out.println("CourierFragment ----------------> onStart");
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name given to onPageStart must match the one in onPageEnd for Umeng to pair
		// them into one visit.
		MobclickAgent.onPageStart("速递栏目");
		System.out.println("CourierFragment ----------------> onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("速递栏目");
		System.out.println("CourierFragment ----------------> onPause");
	}

	@Override
	public void onStop() {
		super.onStop();
		System.out.println("CourierFragment ----------------> onStop");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		System.out.println("CourierFragment ----------------> onDestroyView");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("CourierFragment ----------------> onDestroy");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		System.out.println("CourierFragment ----------------> onDetach");
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}
}
