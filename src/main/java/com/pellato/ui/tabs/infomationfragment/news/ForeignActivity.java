/*
 * Shows a paged, pull-to-refresh list of news for the category given in the "infomation_foreign"
 * extra, titled with the "countries_name" extra. Pages are fetched through
 * InfomationForeignRequest. onCreate loads page 1, onLoadMore moves PageNumber forward and
 * onRefreshBegin resets it to 1. Every reply goes through one callback that fills the list the
 * adapter shares. PageNumber is the shared state that decides both which page is requested and
 * which replies are accepted. A tapped item is wrapped as News.NewsContent and opened in
 * NewsActivity.
 */
package com.pellato.ui.tabs.infomationfragment.news;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pellato.R;
import com.pellato.adapter.CommonAdapter;
import com.pellato.adapter.ViewHolder;
import com.pellato.request.InfomationForeignRequest;
import com.pellato.types.News;
import com.pellato.ui.BaseMainActivity;
import com.pellato.util.DateUtil;
import com.pellato.util.ObjectUtil;
import com.github.androidprogresslayout.ProgressLayout;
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

import java.text.ParseException;
import java.util.ArrayList;

public class ForeignActivity extends BaseMainActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		PtrHandler, LoadMoreHandler {

	/**
	 * Page last requested, starting at 1. Load-more raises it before sending and an empty reply
	 * lowers it again, so it tracks the highest page the list holds or is waiting for.
	 */
	private int PageNumber = 1;
	private ProgressLayout progressLayout;
	private PtrClassicFrameLayout mPtrFrameLayout;
	private LoadMoreListViewContainer mLoadMoreListViewContainer;
	private ListView mListView;
	private CommonAdapter<JsonData> mAdapter;
	private Bundle bundle;
	private String infomation_foreign; // 外汇extra
	private String countries_name; // 标题

	/**
	 * Backing rows for the adapter: page 1 replaces its contents and later pages append to it.
	 */
	private ArrayList<JsonData> infomation_listNews;
	/**
	 * Read-state list given to the adapter; it is replaced from the application object on every
	 * resume.
	 */
	private ArrayList<String> isReader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getExtras() is used without a null check, so the starting intent must carry both extras.
		bundle = getIntent().getExtras();
		infomation_foreign = bundle.getString("infomation_foreign");
		countries_name = bundle.getString("countries_name");

		settitle_left_btn(R.drawable.selector_personal_back_image);

		setTitle(countries_name);
		hidetitle_leftright_btn();

		gettitle_left_btn().setOnClickListener(this);

		setContentLayout(R.layout.newsfragment_layout);
		initView();
		mListView.setHeaderDividersEnabled(false);
		// The spinner stays up until a non-empty reply calls showContent, so an empty first page
		// leaves it showing.
		progressLayout.showProgress();
		initData(infomation_foreign, PageNumber);

		mListView.setOnItemClickListener(this);

	}

	private void initView() {

		progressLayout = (ProgressLayout) findViewById(R.id.progress);
		mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.layout_ptr);
		mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.layout_load_more);
		mListView = (ListView) findViewById(R.id.listview);

		mPtrFrameLayout.setResistance(1.7f);
		mPtrFrameLayout.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrameLayout.setDurationToClose(200);
		mPtrFrameLayout.setDurationToCloseHeader(1000);
		mPtrFrameLayout.setPullToRefresh(false);
		mPtrFrameLayout.setKeepHeaderWhenRefresh(true);
		mPtrFrameLayout.disableWhenHorizontalMove(true);
		mPtrFrameLayout.setLastUpdateTimeRelateObject(this);

		mLoadMoreListViewContainer.useDefaultHeader();

		// ptr related
		mPtrFrameLayout.setPtrHandler(this);

		// load more related
		mLoadMoreListViewContainer.setLoadMoreHandler(this);

		infomation_listNews = new ArrayList<JsonData>();
		isReader = new ArrayList<String>();
	}

	// 加载数据并绑定列表适配器
	private void initData(String Category, int PageNumber) {
		loadInfomationForegin(Category, PageNumber);
		// The adapter wraps the same infomation_listNews and isReader objects, so addAll followed
		// by notifyDataSetChanged in the callback updates the rows without a new adapter.
		mListView.setAdapter(mAdapter = new CommonAdapter<JsonData>(this, infomation_listNews, isReader,
				R.layout.news_fragment_item1_layout) {

			@Override
			public void convert(final ViewHolder helper, final JsonData item) {
				// Each field is filled only when the row layout contains that view, so a missing
				// view is skipped instead of failing.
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
					// optInt gives a number, and concatenating the empty string turns it into the
					// text setJfText takes.
					helper.setJfText(R.id.news_read, item.optInt("ClickNum") + "");
				}

				if (helper.getView(R.id.news_time) != null) {
					try {
						// News from the current year shows the shorter form from DateUtil.formatMonthDayTime,
						// and older news shows NewsTime unchanged. On ParseException the time text
						// is NewsTime unchanged too.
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

	private void loadInfomationForegin(String Category, final int PageNumber) {
		// PageNumber is captured for each request. For example, if page 3 is pending when a
		// refresh sets the field to 1, the page 3 reply finds 3 != 1 and is dropped.
		InfomationForeignRequest.send(Category, PageNumber, new RequestFinishHandler<JsonData>() {
			@Override
			public void onRequestFinish(JsonData data) {
				// A response for a page other than the current one is ignored.
				if (PageNumber != ForeignActivity.this.PageNumber) {
					return;
				}
				// An empty response leaves the list and the progress view as they are; it ends the
				// refresh or load-more and steps the page number back.
				if (!ObjectUtil.isEmpty(data)) {
					progressLayout.showContent();
					if (PageNumber == 1) {
						// Page 1 means the first load or a refresh, so old rows are cleared before
						// the new page is added.
						infomation_listNews.clear();
					}

					ArrayList<JsonData> pageItems = data.optJson("NewsList").toArrayList();
					infomation_listNews.addAll(pageItems);
					// 更新完成
					mPtrFrameLayout.refreshComplete();

					mAdapter.notifyDataSetChanged();
					// This compares the number of items in this page. With fewer than 20,
					// load-more is reported as finished; at 20 or more it stays open.
					if (pageItems.size() >= 20) { // 如果已返回全部数据 第二个参数表示传入false
															// 否则为true
						mLoadMoreListViewContainer.loadMoreFinish(infomation_listNews.isEmpty(), true);
					} else {
						mLoadMoreListViewContainer.loadMoreFinish(infomation_listNews.isEmpty(), false);
					}
					mPtrFrameLayout.refreshComplete();
				} else {
					if (PageNumber > 1) {
						// Stepping back makes the next load-more ask for the same page again. An
						// empty page 3 turns the field back to 2, and the next scroll requests 3
						// again.
						ForeignActivity.this.PageNumber--;
					}
					mPtrFrameLayout.refreshComplete();
					// Passing true keeps load-more open, so that retry can still be triggered.
					mLoadMoreListViewContainer.loadMoreFinish(infomation_listNews.isEmpty(), true);
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// The read list is fetched again each time the activity resumes and handed to the adapter,
		// so rows drawn afterwards use the current read state.
		isReader = (ArrayList<String>) mFX168Application.getIsReader(this);
		mAdapter.setIsReader(isReader);
		MobclickAgent.onPageStart("外汇页面");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("外汇页面");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onLoadMore(LoadMoreContainer loadMoreContainer) {
		// The field is raised before the request so that the reply's captured page equals it and
		// passes the check in the callback.
		PageNumber++;
		loadInfomationForegin(infomation_foreign, PageNumber);
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		// The list view, not the supplied content view, decides whether a pull may start, so
		// refresh begins only when the list is scrolled to its top.
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		// With zero delay the reload runs on a later turn of the main message queue, after
		// onRefreshBegin has returned.
		mPtrFrameLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				PageNumber = 1;
				loadInfomationForegin(infomation_foreign, PageNumber);
			}
		}, 0);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The item is checked before the cast. The JsonData becomes a Parcelable under
		// "newsContent", the key NewsActivity reads. No "start" extra is set here.
		if (!ObjectUtil.isEmpty(((Adapter) parent.getAdapter()).getItem(position))) {
			JsonData jsonData = (JsonData) ((Adapter) parent.getAdapter()).getItem(position);
			News.NewsContent newsContent = new News.NewsContent(jsonData);
			Bundle bundle = new Bundle();
			bundle.putParcelable("newsContent", newsContent);

			openActivity(NewsActivity.class, bundle, 0);

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn: // 返回
			finish();
			break;

		default:
			break;
		}
	}
}
