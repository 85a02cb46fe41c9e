/*
 * Shows a pull-to-refresh, load-more list of news items for the "HY" category, loaded page by page
 * through InfomationHYRequest. onActivityCreated requests page 1 and sets an adapter over the
 * shared infomation_listNews list. The loadNewsItems callback replaces that list for page 1,
 * appends to it for later pages, and ends the refresh and load-more states. mNumPerPage tracks the
 * last page requested: refresh sets it to 1, load-more adds one, and a later page that fails takes
 * it back by one. Tapping a row opens NewsActivity for that row, and onResume reloads the read
 * list used to color titles.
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
import com.pellato.request.InfomationHYRequest;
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
 * 资讯的数据页面
 * 
 */
public class IndustryFragment extends BaseListFragmentPTR implements AdapterView.OnItemClickListener
{
    /**
     * Assigned in initData; the request callback and onResume use it, so both depend on
     * onActivityCreated having run earlier.
     */
    private CommonAdapter<JsonData> mAdapter;
    /**
     * Stays 1 throughout: the first page number and the amount onLoadMore adds each time.
     */
    private int mStart = 1;
    /**
     * Page number most recently requested by load-more; for example, 1 after a refresh and 3 after
     * two load-mores.
     */
    private int mNumPerPage = 1;

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The request goes out before the adapter is assigned, so the callback's
        // notifyDataSetChanged relies on the response coming back after initData returns.
        initData(mStart, "HY");
        // Cleared by showContent in the request callback, whatever the response.
        progressLayout.showProgress();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(getLayout(), null);
        initView(view);
        // The listener is attached after initView has processed the inflated layout.
        mListView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Bundle bundle = new Bundle();
        // Only the list with id listview reacts; clicks from other ids are ignored.
        switch (parent.getId())
        {
            case R.id.listview:
                // Skips empty rows, so the detail screen is only opened with data.
                if (!ObjectUtil.isEmpty(parent.getAdapter().getItem(position)))
                {
                    JsonData jsonData = (JsonData) parent.getAdapter().getItem(position);
                    // Converts the row into a Parcelable NewsContent to pass it to NewsActivity
                    // under "newsContent".
                    News.NewsContent newsContent = new News.NewsContent(jsonData);
                    bundle.putParcelable("newsContent", newsContent);
                    ((BaseActivity) getActivity()).openActivity(NewsActivity.class, bundle, 0);
                }
                break;
        }
    }

    /**
     * 初始化数据列表
     */
    private void initData(int start, final String Category)
    {
        loadNewsItems(start, Category);
        mListView.setAdapter(mAdapter = new CommonAdapter<JsonData>(getActivity(), infomation_listNews, isReader, R.layout.news_fragment_item1_layout)
        {

            @Override
            public void convert(ViewHolder helper, JsonData item)
            {
                // Every view lookup is checked for null, so a layout without one of these views
                // still binds.
                if (helper.getView(R.id.news_pir) != null)
                    helper.setImageByUrl(R.id.news_pir, Uri.parse(item.optString("Thumbnails")));
                if (helper.getView(R.id.news_title) != null)
                {
                    helper.setJfText(R.id.news_title, item.optString("NewsTitle"));
                    // A title is colored as read when its NewsId is found in the read list that
                    // onResume keeps current.
                    if (getNewsContentExists(item.optString("NewsId")))
                    {
                        helper.setTextColorRes(R.id.news_title, R.color.reader);
                    }
                    else
                    {
                        helper.setTextColorRes(R.id.news_title, R.color.unreader);
                    }
                }
                if (helper.getView(R.id.news_read) != null)
                    helper.setJfText(R.id.news_read, item.optInt("ClickNum") + "");
                if (helper.getView(R.id.news_time) != null)
                    try
                    {
                        // Dates in the current year show the shorter form from formatMonthDayTime; other years
                        // show the raw NewsTime.
                        if (DateUtil.getSysYear().equals(DateUtil.yearOf(item.optString("NewsTime"))))
                            helper.setJfText(R.id.news_time, DateUtil.formatMonthDayTime(item.optString("NewsTime")));
                        else
                            helper.setJfText(R.id.news_time, item.optString("NewsTime"));
                    } catch (ParseException e)
                    {
                        e.printStackTrace();
                        // On a ParseException the unformatted NewsTime is shown instead.
                        helper.setJfText(R.id.news_time, item.optString("NewsTime"));
                    }
            }
        });
    }

    /**
     * This parameter hides the field mStart; in the callback it holds the page this request was
     * for.
     */
    private void loadNewsItems(final int mStart, String Category)
    {
        InfomationHYRequest.send(mStart, Category, new RequestFinishHandler<JsonData>()
        {
            @Override
            public void onRequestFinish(JsonData jsonData)
            {
                if (!ObjectUtil.isEmpty(jsonData))
                {
                    progressLayout.showContent();
                    if (jsonData.has("NewsList"))
                    {
                        // A response for page 1 replaces all rows, as on refresh; any later page
                        // adds to them.
                        if (mStart == 1)
                        {
                            infomation_listNews.clear();
                        }
                        infomation_listNews.addAll(jsonData.optJson("NewsList").toArrayList());
                        mPtrFrameLayout.refreshComplete();
                        mAdapter.notifyDataSetChanged();
                        // A Count of 20 or more marks that more pages may follow; for example, a
                        // Count of 25 passes true and a Count of 8 passes false.
                        if (jsonData.optInt("Count") >= 20)
                        {
                            mLoadMoreListViewContainer.loadMoreFinish(infomation_listNews.isEmpty(), true);
                        }
                        else
                        {
                            mLoadMoreListViewContainer.loadMoreFinish(infomation_listNews.isEmpty(), false);
                        }
                        mPtrFrameLayout.refreshComplete();
                    }
                }
                // Handles an empty response or one lacking NewsList, which are the cases the
                // branch above skipped.
                if (ObjectUtil.isEmpty(jsonData) || !jsonData.has("NewsList"))
                {
                    // Rolls back the load-more step so the failed page is retried; for example, if
                    // page 3 fails with mNumPerPage at 3, it becomes 2, and the next load-more
                    // requests 3 again.
                    if (mStart > 1 && mStart == mNumPerPage)
                    {
                        mNumPerPage--;
                    }
                    progressLayout.showContent();
                    mPtrFrameLayout.refreshComplete();
                    // true keeps load-more active after a failure, so the user can try again.
                    mLoadMoreListViewContainer.loadMoreFinish(infomation_listNews.isEmpty(), true);
                }
            }
        });
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame)
    {
        super.onRefreshBegin(frame);
        // A zero-delay post queues the reload on the frame's message queue rather than running it
        // inside this callback.
        mPtrFrameLayout.postDelayed(new Runnable()
        {
            public void run()
            {
                // Restarts paging, so the following load-more requests page 2.
                mNumPerPage = 1;
                loadNewsItems(mStart, "HY");
            }
        }, 0);
    }

    @Override
    public void onLoadMore(LoadMoreContainer loadMoreContainer)
    {
        super.onLoadMore(loadMoreContainer);
        // mStart is 1, so each call asks for the next page; for example, 2 becomes 3.
        mNumPerPage += mStart;
        loadNewsItems(mNumPerPage, "HY");
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reloads the read list on every resume, so titles opened in NewsActivity change color
        // when the user returns.
        isReader = (ArrayList<String>) mFX168Application.getIsReader(getActivity());
        mAdapter.setIsReader(isReader);
        MobclickAgent.onPageStart("行业栏目"); // 统计页面
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Closes the page timing opened in onResume; both calls use the same page name.
        MobclickAgent.onPageEnd("行业栏目");
    }
}
