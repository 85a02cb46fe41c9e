/*
 * A topic screen for one news column. It is opened with a NewsContent and requests pages of that
 * column through InfomationSubjectRequest by the column id. Each answer holds a NewsList and a
 * ZhiDingList. When news rows are present, a first page clears the list and rebuilds the list
 * header from the ZhiDingList entries, and every such page appends its rows to
 * infomation_listNews, which a CommonAdapter shows with titles coloured by isReader. The
 * PageNumber field is raised by load-more, set to 1 by refresh and stepped back by finishEmptyLoad
 * when a later page brings nothing. Tapping a row opens NewsActivity.
 */
package com.pellato.ui.tabs.infomationfragment.news;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellato.R;
import com.pellato.adapter.CommonAdapter;
import com.pellato.adapter.ViewHolder;
import com.pellato.request.InfomationSubjectRequest;
import com.pellato.types.News;
import com.pellato.ui.BaseMainActivity;
import com.pellato.util.DateUtil;
import com.pellato.util.ObjectUtil;
import com.facebook.drawee.view.SimpleDraweeView;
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

public class SubjectActivity extends BaseMainActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PtrHandler, LoadMoreHandler {
	private ProgressLayout progressLayout;
	private PtrClassicFrameLayout mPtrFrameLayout;
    private ListView mListView;
    private LoadMoreListViewContainer mLoadMoreListViewContainer;
	private Bundle bundle;
	private News.NewsContent newsContent;
	private SimpleDraweeView sub_pir;
	private TextView sub_content;
	private ArrayList<JsonData> infomation_newsSubject;
	private ArrayList<JsonData> infomation_listNews;
	/**
	 * The current page. loadInfomationSubject and addNewsListAdertisement take a parameter of the
	 * same name that hides this field, so only onLoadMore, onRefreshBegin and finishEmptyLoad
	 * change it.
	 */
	private int PageNumber = 1;
	private CommonAdapter<JsonData> mAdapter;
	/**
	 * Read-state list handed to the adapter; onResume replaces it with the application's current
	 * list.
	 */
	private ArrayList<String> isReader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        settitle_left_btn(R.drawable.selector_personal_back_image);
        hidetitle_leftright_btn();
		setContentLayout(R.layout.newsfragment_layout);
        gettitle_left_btn().setOnClickListener(this);
        View headerView = LayoutInflater.from(this).inflate(R.layout.subject_list_head, null);
		bundle = getIntent().getExtras();
		// Requires the starting intent to carry a NewsContent under "newsContent": getExtras
		// returns null when there are no extras, and the column id read from this object drives
		// every request.
		newsContent = (News.NewsContent) bundle.getParcelable("newsContent");
		initView(headerView);
		// The header is added before initData calls setAdapter, because on older Android versions
		// addHeaderView throws once an adapter is set. It also shifts row positions by one, which
		// onItemClick has to allow for.
		mListView.addHeaderView(headerView);
        mListView.setHeaderDividersEnabled(false);//去除head与第一个元素间隔的分隔线
		// The spinner stays until the first answer arrives; both branches of the callback then
		// show the content.
		progressLayout.showProgress();
		initData(newsContent.getColumnId(),PageNumber);
		mListView.setOnItemClickListener(this);

	}

	private void initView(View headerView) {
		progressLayout= (ProgressLayout) findViewById(R.id.progress);
		mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.layout_ptr);
		mLoadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.layout_load_more);
		mListView = (ListView) findViewById(R.id.listview);
		sub_pir= (SimpleDraweeView) headerView.findViewById(R.id.sub_pir);
		sub_content= (TextView) headerView.findViewById(R.id.sub_content);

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

		infomation_newsSubject = new ArrayList<JsonData>();
		infomation_listNews = new ArrayList<JsonData>();
		isReader = new ArrayList<String>();
	}

	private void initData(String LmId,int PageNumber) {
		loadInfomationSubject(LmId,PageNumber);
		mListView.setAdapter(mAdapter=new CommonAdapter<JsonData>(this,
				infomation_listNews,isReader,R.layout.news_fragment_item1_layout) {
			@Override
			public void convert(ViewHolder helper, JsonData item) {
				// Each field is filled only if the row layout has that view, so this convert also
				// works with layouts that lack some of them.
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
					// ClickNum is read as an int and turned into text by string concatenation.
					helper.setJfText(R.id.news_read, item.optInt("ClickNum") + "");
				}

				if (helper.getView(R.id.news_time) != null) {
					try {
						// Times from the current year are shown in the shorter formatMonthDayTime form, and
						// other years as sent. On a parse failure the time is shown as sent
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

	private void loadInfomationSubject(String LmId, final int PageNumber) {
		InfomationSubjectRequest.send(LmId,PageNumber,
				new RequestFinishHandler<JsonData>() {
			@Override
			public void onRequestFinish(JsonData data) {
				if (!ObjectUtil.isEmpty(data)) {
					progressLayout.showContent();
					ArrayList<JsonData> NewsListData = new ArrayList<JsonData>();
					NewsListData = data.optJson("NewsList").toArrayList();
					// The pinned list replaces the field on every answer, but it is drawn into the
					// header only for page 1.
					infomation_newsSubject = data.optJson("ZhiDingList").toArrayList();
					addNewsListAdertisement(PageNumber,NewsListData,infomation_newsSubject);

				} else {
					progressLayout.showContent();
					finishEmptyLoad(PageNumber, true);
				}

			}
		});

	}

	private void addNewsListAdertisement(int PageNumber, ArrayList<JsonData> newsListData,ArrayList<JsonData> infomation_newsSubject) {

		// A page with no news rows, even page 1 with pinned items, ends as an empty load with no
		// more pages offered, and the header is left as it was.
		if (newsListData.size() > 0 && infomation_newsSubject != null) {
			if (PageNumber == 1) {
				infomation_listNews.clear();
				// Clearing first keeps a refresh from repeating the header text. Each pinned
				// entry's text is appended in turn while the image is overwritten, so the last
				// entry's image is the one shown.
				sub_content.setText("");
				for(int i=0;i<infomation_newsSubject.size();i++){
					sub_pir.setImageURI(Uri.parse(infomation_newsSubject.get(i).optString("Thumbnails")));
					// Five carriage returns lead the text, and the span below covers the first
					// two, so the abstracts icon sits before the pinned text. ToDBC turns
					// full-width characters in the content into half-width ones and leaves the
					// carriage returns alone.
					SpannableString spanText= new SpannableString(ToDBC("\r\r\r\r\r"+infomation_newsSubject.get(i).optString("NewsContent")));
					DynamicDrawableSpan span=new DynamicDrawableSpan(DynamicDrawableSpan.ALIGN_BASELINE) {

						@Override
						public Drawable getDrawable() {
							Drawable d= getResources().getDrawable(R.drawable.abstracts);
							// Without bounds the drawable has an empty size and the span would
							// draw nothing; here it takes its natural size.
							d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
							return d;
						}
					};
					spanText.setSpan(span,0,2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					sub_content.append(spanText);
				}

			}
				infomation_listNews.addAll(newsListData);
				mPtrFrameLayout.refreshComplete();
				mAdapter.notifyDataSetChanged();
				// This counts the items of the latest page. A full page of 20 means more pages
				// are still offered.
				if (newsListData.size() >= 20) {
					// Example: page 2 brings 20 rows, so load-more stays available; 12 rows would
					// end it. The first argument reports whether the whole list is still empty.
					mLoadMoreListViewContainer.loadMoreFinish(infomation_listNews.isEmpty(), true);
				} else {
					mLoadMoreListViewContainer.loadMoreFinish(infomation_listNews.isEmpty(), false);
				}
		     mPtrFrameLayout.refreshComplete();
         } else {
			finishEmptyLoad(PageNumber, false);
		}
	}

	/**
	 * Stepping back by one makes the next load-more ask for the failed page again: an empty page 3
	 * sets PageNumber to 2, and onLoadMore raises it back to 3. Page 1 is never lowered. hasMore
	 * is true after a null answer and false after an answer without news rows.
	 */
	private void finishEmptyLoad(int page, boolean hasMore) {
		if (page > 1) {
			PageNumber = page - 1;
		}
		mPtrFrameLayout.refreshComplete();
		mLoadMoreListViewContainer.loadMoreFinish(infomation_listNews.isEmpty(), hasMore);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Reloaded on every resume, so articles read since the list was last shown are counted;
		// the cast expects the application to return an ArrayList. onResume follows onCreate, so
		// mAdapter is already set.
		isReader = (ArrayList<String>) mFX168Application.getIsReader(this);
		mAdapter.setIsReader(isReader);
		MobclickAgent.onPageStart("专题页面");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("专题页面");
		MobclickAgent.onPause(this);
	}


	@Override
	public void onLoadMore(LoadMoreContainer loadMoreContainer) {
		// The page is advanced before the request and stepped back if that page comes back
		// empty. A refresh resets it to 1.
		PageNumber++;
		// Every request uses the column id of the NewsContent the screen was opened with.
		loadInfomationSubject(newsContent.getColumnId(),PageNumber);
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
			View header) {
		 // Pull-down is allowed only while mListView is scrolled to its top.
		 return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		// Posted with no delay, so the reload starts after onRefreshBegin has returned.
		mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                 PageNumber = 1;
                 loadInfomationSubject(newsContent.getColumnId(),PageNumber);
            }
        }, 0);
	}
	// converts full-width characters to their half-width forms
	public static String ToDBC(String input) {
		// Example: the ideographic space U+3000 (12288) becomes a plain space, and the full-width
		// '１' (65297) becomes '1' (49); other characters are kept.
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			// Covers U+FF01 to U+FF5E, which subtracting 65248 (0xFEE0) maps onto ASCII 33 to 126.
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			JsonData jsonData;
			// parent.getAdapter() is the list's header-wrapping adapter, so position counts the
			// header as row 0; for a data row the cast holds because the list holds JsonData.
			if (!ObjectUtil.isEmpty(parent.getAdapter().getItem(position))) {
				jsonData = (JsonData) parent.getAdapter().getItem(position);
				News.NewsContent newsContent = new News.NewsContent(jsonData);
				Bundle bundle = new Bundle();
				bundle.putParcelable("newsContent", newsContent);
				openActivity(NewsActivity.class,bundle,0);
			}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Only the title bar's back button is wired to this listener, and it closes the
			// screen.
			case R.id.title_left_btn:
                finish();
				break;
		}

	}
}
