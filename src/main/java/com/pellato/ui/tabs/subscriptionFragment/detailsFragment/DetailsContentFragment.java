/*
 * Shows a paged news list for one subscription column, with pull-to-refresh and a load-more
 * footer. The column and maintainer ids come from a SubscriptionDetails EventBus event and are
 * used by every later request. onCreateView loads page mStart. A pull reloads page 1 and resets
 * the page counter, and onLoadMore asks for the next page. loadContent's callback clears the list
 * on page 1, appends each page in place and tells the footer whether more may follow. Titles are
 * colored by the read list refreshed in onResume. A click opens NewsActivity with the item as a
 * NewsContent parcelable.
 */
package com.pellato.ui.tabs.subscriptionFragment.detailsFragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pellato.FX168Application;
import com.pellato.R;
import com.pellato.adapter.CommonAdapter;
import com.pellato.adapter.ViewHolder;
import com.pellato.push.SubscriptionDetails;
import com.pellato.request.SubscriptionEditRequest;
import com.pellato.types.News;
import com.pellato.ui.BaseActivity;
import com.pellato.ui.BaseFragment;
import com.pellato.ui.tabs.infomationfragment.news.NewsActivity;
import com.pellato.util.DateUtil;
import com.pellato.util.ObjectUtil;
import com.github.androidprogresslayout.ProgressLayout;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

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
import java.util.List;

public class DetailsContentFragment extends BaseFragment implements AdapterView.OnItemClickListener, PtrHandler,
        LoadMoreHandler {
    private FX168Application mFX168Application;
    /**
     * mStart is both the first page and the page step. mNumPerPage holds the last page requested,
     * stepped back when that page fails, not a page size.
     */
    private int mStart = 1;
    private int mNumPerPage = 1;

    private ProgressLayout progressLayout;// 应答度窗体
    private PtrClassicFrameLayout mPtrFrameLayout;
    private CommonAdapter<JsonData> mAdapter;
    private ListView mListView;
    private ArrayList<JsonData> subscription_list;

    private List<String> isReader;

    private String ColumnId;
    private String WeiHuID;
    private String WeiHuName;

    private LoadMoreListViewContainer mLoadMoreListViewContainer;

    public DetailsContentFragment() {
        setRetainInstance(true);
        // Registered once per retained instance and unregistered in onDestroy. The ids must arrive
        // before onCreateView for the first request to carry them.
        EventBus.getDefault().register(this);
        subscription_list = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFX168Application = (FX168Application) getActivity().getApplication();
        isReader = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.subscription_details_fragment_layout, null);
        initView(rootView);
        progressLayout.showProgress();
        initData(ColumnId, WeiHuID, WeiHuName, mStart);

        // The adapter shares subscription_list itself. loadContent only clears and appends to it,
        // never reassigns it, so notifyDataSetChanged shows each page.
        mListView.setAdapter(mAdapter = new CommonAdapter<JsonData>(getActivity(), subscription_list, isReader,
                R.layout.subscription_details_fragment_item_layout) {
            @Override
            public void convert(ViewHolder helper, final JsonData item) {

                // Each view is looked up before it is set, so layouts missing one of these views
                // still bind.
                if (helper.getView(R.id.news_pir) != null) {
                    helper.setImageByUrl(R.id.news_pir, Uri.parse(item.optString("Thumbnails")));
                }

                if (helper.getView(R.id.news_title) != null) {
                    helper.setJfText(R.id.news_title, item.optString("NewsTitle"));
                    // Both branches set a color, so a recycled row never keeps the previous item's
                    // read color.
                    if (getNewsContentExists(item.optString("NewsId"))) {
                        helper.setTextColorRes(R.id.news_title, R.color.reader);
                    } else {
                        helper.setTextColorRes(R.id.news_title, R.color.unreader);
                    }
                }

                if (helper.getView(R.id.news_read) != null) {
                    helper.setJfText(R.id.news_read, item.optString("ClickNum"));
                }
                if (helper.getView(R.id.news_time) != null) {
                    try {
                        // Times in the current year use the shorter DateUtil.formatMonthDayTime form and other
                        // years show the raw string. A ParseException shows the raw string too.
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
        return rootView;
    }

    private void initView(View rootView) {
        progressLayout = (ProgressLayout) rootView.findViewById(R.id.details_progress);// 应答度窗体
        mPtrFrameLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.details_layout_ptr);
        mLoadMoreListViewContainer = (LoadMoreListViewContainer) rootView.findViewById(R.id.details_layout_load_more);
        mListView = (ListView) rootView.findViewById(R.id.details_listview);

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
        mListView.setOnItemClickListener(this);
    }

    private void loadContent(String LmId, final String WeiHuID, String WeiHuName, final int PageNumber) {
        SubscriptionEditRequest.send(LmId, WeiHuID, WeiHuName, PageNumber,
                new RequestFinishHandler<JsonData>() {
                    @Override
                    public void onRequestFinish(JsonData jsonData) {
                        if (jsonData != null) {
                            // Content is shown for any non-null response, even a page with no
                            // items.
                            progressLayout.showContent();

                            // Page 1 replaces the list, and later pages append. For example, a
                            // pull loads page 1 into an empty list, then load-more appends page 2
                            // after it.
                            if (PageNumber == 1) {
                                subscription_list.clear();
                            }

                            subscription_list.addAll(jsonData.optJson("NewsList").toArrayList());

                            mAdapter.notifyDataSetChanged();

                            // A Count of 20 or more keeps the footer offering more pages; a
                            // smaller Count, for example 12, marks the list as ended. The first
                            // argument reports whether the list is empty.
                            if (jsonData.optInt("Count") >= 20) {
                                mLoadMoreListViewContainer.loadMoreFinish(subscription_list.isEmpty(), true);
                            } else {
                                mLoadMoreListViewContainer.loadMoreFinish(subscription_list.isEmpty(), false);
                            }

                            mPtrFrameLayout.refreshComplete();
                        } else {
                            // On a null response the error text is shown, the list keeps its items,
                            // the header and footer are completed and the failed page can be asked again.
                            progressLayout.showErrorText();
                            // Steps the counter back only for a later page that is still the
                            // current one. Example: load-more raises mNumPerPage to 2 and page 2
                            // fails, so 2 > 1 and 2 == 2 gives mNumPerPage 1, and the next
                            // load-more asks for page 2 again. A failed page 1 leaves the counter
                            // unchanged.
                            if (PageNumber > mStart && PageNumber == mNumPerPage) {
                                mNumPerPage = mNumPerPage - mStart;
                            }
                            // hasMore is true after a failure, so the footer stays active and the
                            // user can retry.
                            mLoadMoreListViewContainer.loadMoreFinish(subscription_list.isEmpty(), true);
                            mPtrFrameLayout.refreshComplete();
                        }
                    }
                });
    }

    private void initData(String LmId, String WeiHuID, String WeiHuName, final int PageNumber) {
        loadContent(LmId, WeiHuID, WeiHuName, PageNumber);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The reload is posted to the view's message queue with no delay instead of running inside
        // this callback.
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Resetting to 1 makes the next load-more ask for page 2, matching the page 1 this
                // refresh reloads.
                mNumPerPage = 1;
                initData(ColumnId, WeiHuID, WeiHuName, mStart);
            }
        }, 0);
    }

    /**
     * Only the stored ids change; the list is not reloaded until the next refresh or load-more.
     */
    public void onEventMainThread(SubscriptionDetails subscriptionDetails) {
        this.ColumnId = subscriptionDetails.getColumnId();
        this.WeiHuID = subscriptionDetails.getWeiHuID();
        this.WeiHuName = subscriptionDetails.getWeiHuName();
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
        // Steps one page past the last requested page; from 1 this requests page 2.
        mNumPerPage = mNumPerPage + mStart;
        initData(ColumnId, WeiHuID, WeiHuName, mNumPerPage);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics page start and end are paired between onResume and onPause.
        MobclickAgent.onPageStart("订阅内页");
        // Runs on every resume, including after returning from NewsActivity, so titles opened
        // there show the read color. The cast requires getIsReader to return an ArrayList.
        // mAdapter is already set because onCreateView runs before onResume.
        isReader = (ArrayList<String>) mFX168Application.getIsReader(getActivity());
        mAdapter.setIsReader(isReader);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("订阅内页");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // Only a non-empty item opens the news page; otherwise the click does nothing.
        if (!ObjectUtil.isEmpty(parent.getAdapter().getItem(position))) {
            JsonData subscription_news = (JsonData) parent.getAdapter().getItem(position);
            News.NewsContent newsContent = new News.NewsContent(subscription_news);
            bundle.putParcelable("newsContent", newsContent);
            ((BaseActivity) getActivity()).openActivity(NewsActivity.class, bundle, 0);
        }
    }
}
