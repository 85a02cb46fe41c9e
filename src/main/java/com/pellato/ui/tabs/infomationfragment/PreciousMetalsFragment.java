/*
 * Shows a paged, pull-to-refresh list of news items of category "GJS" and opens a tapped item in
 * NewsActivity. onActivityCreated sends the first request and binds an adapter over the inherited
 * infomation_listNews list. Each response handler either replaces or extends that list and then
 * notifies the adapter. Pull-to-refresh reloads page 1 and resets the page counter, while
 * load-more advances mNumPerPage and requests that page. On each resume the read list is fetched
 * from the application and given to the adapter, and Umeng page timing is started and ended in
 * onResume and onPause.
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
import com.pellato.request.InfomationGJSRequest;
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

public class PreciousMetalsFragment extends BaseListFragmentPTR implements AdapterView.OnItemClickListener {

    /**
     * Page number sent on the first load and on refresh, and the step by which onLoadMore advances
     * mNumPerPage; nothing in this class assigns it, so it stays 1.
     */
    private int mStart = 1;
    /**
     * Index of the last page requested. Refresh resets it to 1 and each load-more adds mStart, so
     * it goes 1, 2, 3; a page that fails steps it back.
     */
    private int mNumPerPage = 1;

    /**
     * Adapter bound to mListView in initData over infomation_listNews, so any change to that list
     * must be followed by notifyDataSetChanged on it.
     */
    private CommonAdapter<JsonData> mAdapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads page 1 and binds the adapter; the progress view shown next stays up until a
        // response handler calls showContent.
        initData(this.mStart, "GJS");
        progressLayout.showProgress();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null root, so no layout params from container are applied to the
        // layout's root view.
        View view = inflater.inflate(getLayout(), null);
        initView(view);
        mListView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The bundle is filled and an activity opened only when a row of the view with id listview
        // is tapped and its item is not empty.
        Bundle bundle = new Bundle();
        switch (parent.getId()) {
            case R.id.listview:
                // The tapped JsonData is wrapped in a parcelable News.NewsContent and passed to
                // NewsActivity under the key "newsContent".
                if (!ObjectUtil.isEmpty(parent.getAdapter().getItem(position))) {
                    JsonData item = ((JsonData) parent.getAdapter().getItem(position));
                    News.NewsContent newsContent = new News.NewsContent(item);
                    bundle.putParcelable("newsContent", newsContent);
                    ((BaseActivity) getActivity()).openActivity(NewsActivity.class, bundle, 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The request is sent before the adapter is created; its handler calls
     * mAdapter.notifyDataSetChanged, so it depends on the assignment below having run by the time
     * it is called.
     */
    private void initData(int mStart, String Category) {
        loadNewsItems(mStart, Category);
        // Each row uses news_fragment_item1_layout, and a view is filled only if that layout
        // contains it. The title colour depends on whether getNewsContentExists reports the item's
        // NewsId.
        mListView.setAdapter(mAdapter = new CommonAdapter<JsonData>(getActivity(), infomation_listNews, isReader, R.layout.news_fragment_item1_layout) {
            @Override
            public void convert(final ViewHolder helper, final JsonData item) {
                if (helper.getView(R.id.news_pir) != null) {
                    helper.setImageByUrl(R.id.news_pir, Uri.parse(item.optString("Thumbnails")));
                }
                if (helper.getView(R.id.news_title) != null) {
                    helper.setJfText(R.id.news_title, item.optString("NewsTitle"));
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
                        // A date in the current year is shown in DateUtil.formatMonthDayTime's form, and any
                        // other date as the raw NewsTime string.
                        if (DateUtil.getSysYear().equals(DateUtil.yearOf(item.optString("NewsTime")))) {
                            helper.setJfText(R.id.news_time, DateUtil.formatMonthDayTime(item.optString("NewsTime")));
                        } else {
                            helper.setJfText(R.id.news_time, item.optString("NewsTime"));
                        }
                    } catch (ParseException e) {
                        // If parsing fails, the time view shows the raw NewsTime string.
                        helper.setJfText(R.id.news_time, item.optString("NewsTime"));
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The mStart parameter is the page to fetch and hides the field of the same name. Page 1
     * replaces the list, and any higher page is appended to it.
     */
    private void loadNewsItems(final int mStart, String Category) {
        InfomationGJSRequest.send(mStart, Category, new RequestFinishHandler<JsonData>() {
            @Override
            public void onRequestFinish(JsonData data) {
                // On an empty response or one without a news list, the list stays as it is and
                // the progress view, refresh indicator and load-more footer leave their loading state.
                if (ObjectUtil.isEmpty(data) || !data.has("NewsList")) {
                    // The counter is rolled back only if the failed page is still the newest one
                    // requested. Example: a failed load-more of page 3 moves mNumPerPage from 3 to
                    // 2, so the next load-more asks for page 3 again. A failed page 1 leaves it at
                    // 1.
                    if (mStart > 1 && mStart == mNumPerPage) {
                        mNumPerPage--;
                    }
                    progressLayout.showContent();
                    mPtrFrameLayout.refreshComplete();
                    // hasMore is passed as true, so the footer still offers another load-more
                    // after a failed page.
                    mLoadMoreListViewContainer.loadMoreFinish(infomation_listNews.isEmpty(), true);
                    return;
                }
                if (!ObjectUtil.isEmpty(data)) {
                    progressLayout.showContent();
                    if (data.has("NewsList")) {
                        // Page 1 comes from the first load or a refresh, so the old rows are
                        // dropped before the new ones are added.
                        if (mStart == 1) {
                            infomation_listNews.clear();
                        }
                        infomation_listNews.addAll(data.optJson("NewsList").toArrayList());
                        mPtrFrameLayout.refreshComplete();
                        mAdapter.notifyDataSetChanged();
                        // The first argument of loadMoreFinish tells the footer whether the whole
                        // list is empty. Example: Count 20 keeps load-more open, while Count 12
                        // passes hasMore false and ends paging.
                        if (data.optInt("Count") >= 20) {
                            //证明有更多数据
                            mLoadMoreListViewContainer.loadMoreFinish(infomation_listNews.isEmpty(), true);
                        } else {
                            mLoadMoreListViewContainer.loadMoreFinish(infomation_listNews.isEmpty(), false);
                        }
                        mPtrFrameLayout.refreshComplete();
                    }
                }
            }
        });
    }


    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        super.onRefreshBegin(frame);
        // Posted with zero delay, so the reset and request run on a later pass of the UI thread's
        // message queue, after onRefreshBegin has returned. Resetting to 1 makes the next
        // load-more ask for page 2.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mNumPerPage = 1;
                loadNewsItems(mStart, "GJS");
            }
        }, 0);
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        super.onLoadMore(loadMoreContainer);
        // With mStart at 1 this steps the page by one: 1 becomes 2 on the first load-more after a
        // load or refresh.
        mNumPerPage = mNumPerPage + mStart;
        loadNewsItems(mNumPerPage, "GJS");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The read list is fetched again on every resume and handed to the adapter. mAdapter
        // exists here because onActivityCreated runs before the first onResume.
        this.isReader = (ArrayList) mFX168Application.getIsReader(getActivity());
        this.mAdapter.setIsReader(isReader);
        // Start and end events under the same page name bracket the time the fragment is shown, so
        // the name in onPause must match this one.
        MobclickAgent.onPageStart("贵金属栏目");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("贵金属栏目");
    }
}
