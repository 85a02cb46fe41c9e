/*
 * Shows the YW news category as a pull-to-refresh, load-more list topped by two headers: a search
 * bar and a rotating banner. Once the activity is created, it requests page 1 of news and the
 * banner data. Each response lands in an inherited list, where ads, activities and subjects are
 * spliced in at their 1-based positions before the adapter is notified. A java.util.Timer advances
 * the banner every 4 seconds by posting the next index to mHandler, and touching the banner stops
 * and restarts that timer. Pull-to-refresh reloads page 1 and the banners, load-more requests the
 * next page number, and tapping a row opens a subject or news detail screen.
 */
package com.pellato.ui.tabs.infomationfragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pellato.R;
import com.pellato.adapter.infomation.AdvertisementPagerAdapter;
import com.pellato.adapter.infomation.InfomationAdatper;
import com.pellato.request.InfomationPictureRequest;
import com.pellato.request.InfomationYWRequest;
import com.pellato.types.News;
import com.pellato.ui.BaseActivity;
import com.pellato.ui.BaseListFragmentPTR;
import com.pellato.ui.tabs.infomationfragment.news.NewsActivity;
import com.pellato.ui.tabs.infomationfragment.news.SecondActivity;
import com.pellato.ui.tabs.infomationfragment.news.SubjectActivity;
import com.pellato.util.ObjectUtil;
import com.pellato.view.JustifyTextView;
import com.pellato.view.LoopViewPager;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestFinishHandler;
import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 资讯中心—要闻
 */
@SuppressLint("NewApi") 
public class NewsFragment extends BaseListFragmentPTR implements AdapterView.OnItemClickListener {

	/**
	 * List adapter over infomation_listNews, created in initNewsListData. The news response
	 * handler, onResume and onDestroyView all use it, so onActivityCreated must have run before
	 * any of them.
	 */
	private InfomationAdatper infomationAdatper;

	/***
	 * 轮换广告
	 */
	private LoopViewPager viewpager;
	/***
	 * 广告点
	 */
	private LinearLayout llPointGroup;

	/***
	 * 上一个点的位置
	 */
	private int previousPointEnale = 0;
	/***
	 * 顶部广告图片描述
	 */
	private JustifyTextView tv_image_description;

	/***
	 * 顶部广告数据
	 */
	private AdvertisementPagerAdapter<JsonData> advertisementPagerAdapter;
	/***
	 * 当前操作页数
	 */
	private int mNumPerPage = 1;
	/**
	 * mNumPerPage holds the page number last requested by load-more. mStart is both the first page
	 * and the step added per load-more, so pages go 1, 2, 3, and a refresh resets to 1.
	 */
	private int mStart = 1;
	/**
	 * 查询输入框
	 */
	private ImageView search_frame;
	/**
	 * 记录查询输入框的Y
	 */
	private float y;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		System.out.println("NewsFragment ----------------> onAttach");
	}

	/***
	 * 广告轮播定时器
	 */
	private Timer mTimer;
	/***
	 * 标记任务
	 */
	private boolean isTaskRun = false;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		System.out.println("NewsFragment ----------------> onCreate");
	}

	/**
	 * Builds the list through the inherited initView, then adds the search bar and banner headers
	 * ahead of the rows. This shifts every item position passed to onItemClick by two. The banner
	 * timer is started here, before any banner data has arrived.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("NewsFragment ----------------> onCreateView");

		View view = inflater.inflate(getLayout(), null);
		initView(view);

		View search = inflater.inflate(R.layout.model_search_bar, null);

		View headerView = inflater.inflate(R.layout.news_list_head, null);

		search_frame = (ImageView) search.findViewById(R.id.search_frame);
		
		
		search_frame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				//list添加上下滑动的动画 并切换页面
				y = search_frame.getY();
				// getY is the search image's offset inside its parent, so the list frame is slid
				// up by that many pixels over 500 ms and held there by setFillAfter.
				TranslateAnimation ta = new TranslateAnimation(0, 0, 0, -y);
				ta.setDuration(500); //动画持续时间
				ta.setFillAfter(true);  //动画结束后保持现状
				ta.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					@Override
					public void onAnimationRepeat(Animation animation) {}
					@Override
					public void onAnimationEnd(Animation animation) {
						//动画结束后  切换页面   2 个Activity之间 实现动画切换
						Intent intent = new Intent(getActivity(),SecondActivity.class);
						// SecondActivity is started only after the slide finishes, with animationb
						// and animationa as the enter and exit transitions.
						startActivity(intent);
						//动换持续时间必须与前一个动画时间一致
						getActivity().overridePendingTransition(R.anim.animationb, R.anim.animationa); 
					}
				});
				// The animation runs on mPtrFrameLayout, the inherited frame holding the list, not
				// on the search image, so the whole list moves up.
				mPtrFrameLayout.startAnimation(ta);
			}
		});

		/***
		 * 轮换图片
		 */
		viewpager = (LoopViewPager) headerView.findViewById(R.id.viewpager);
		viewpager.setEnabled(true);
		/**
		 * 触摸停止广告滚动
		 */
		viewpager.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// ACTION_DOWN cancels the auto-advance timer and ACTION_UP starts a fresh one, so
				// the banner does not jump under a finger. Returning false leaves the event to the
				// pager's own swipe handling.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					System.out.println("11111111");
					stopTask();
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					startTask();
				}
				return false;
			}
		});

		llPointGroup = (LinearLayout) headerView
				.findViewById(R.id.ll_point_group);
		tv_image_description = (JustifyTextView) headerView
				.findViewById(R.id.tv_image_description);

		// The search bar is added with the plain addHeaderView, while the banner is added with
		// null data and isSelectable false, so only the search header is selectable.
		mListView.addHeaderView(search);
		mListView.addHeaderView(headerView, null, false);
		mListView.setSelected(true);
		mListView.setHeaderDividersEnabled(false);

		mListView.setOnItemClickListener(this);
		/**
		 * 定时广告
		 */
		startTask();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		/**
		 * 资讯新闻列表
		 */
		initNewsListData(mStart, "YW");
		/**
		 * 轮换广告
		 */
		loadInfomationPicture();

		// The progress view stays up until a news page reaches addNewsListAdertisement, which
		// switches to the content view.
		progressLayout.showProgress();

	}

	/**
	 * 资讯新闻列表
	 * 
	 * @param PageNumber
	 *            查询第几页 每页者20条 从1开始
	 * @param Category
	 *            （YW:要闻 ZG:早报 ZJ:政经）
	 * 
	 */

	public void initNewsListData(int PageNumber, String Category) {
		// The request is sent before the adapter exists. Its handler calls notifyDataSetChanged on
		// infomationAdatper, so the adapter must be assigned before the response is handled. Both
		// share infomation_listNews, which the handler fills.
		loadInfomationNews(PageNumber, Category);
		infomationAdatper = new InfomationAdatper(getActivity(),
				infomation_listNews, isReader);
		mListView.setAdapter(infomationAdatper);
	}

	/***
	 * 单击item触发事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Header positions are included in position, and only rows whose item is non-empty go on
		// to open a screen.
		if (!ObjectUtil.isEmpty(parent.getAdapter().getItem(position))) {
			JsonData datas = (JsonData) parent.getAdapter().getItem(
					position);
			News.NewsContent newsContent = new News.NewsContent(datas);
			Bundle bundle = new Bundle();
			bundle.putParcelable("newsContent", newsContent);
			// Rows carrying ZT, which addNewsListAdertisement puts on subject entries, open
			// SubjectActivity, and all others open NewsActivity. Either screen gets the row as a
			// parcelable NewsContent under the key newsContent.
			if (!ObjectUtil.isEmpty(newsContent.getZT())) {
				((BaseActivity) getActivity()).openActivity(
						SubjectActivity.class, bundle, 0);
			} else {
				((BaseActivity) getActivity()).openActivity(
						NewsActivity.class, bundle, 0);
			}
		}
	}

	/**
	 * 轮换广告
	 * 
	 * @param bannerNewsList
	 *            轮换图片数据
	 * @param infomation_bannerAdvertisement
	 *            轮换图片广告数据
	 */
	protected void addBannerAdertisement(
			final ArrayList<JsonData> bannerNewsList,
			ArrayList<JsonData> infomation_bannerAdvertisement) {
		// Ads are merged only when news arrived and an ad list from an earlier BNList response
		// exists. Whenever news arrived, infomation_bannerNews is cleared so the incoming list
		// replaces what is already held.
		if (bannerNewsList.size() > 0) {
			infomation_bannerNews.clear();
		}
		if (bannerNewsList.size() > 0
				&& !ObjectUtil.isEmpty(infomation_bannerAdvertisement)) {

			infomation_bannerNews.clear();

			// Ads go in one at a time, in list order, at index AdPosition - 1, and each insert
			// shifts the entries after it. With 5 news items, an ad at AdPosition 2 lands at index
			// 1 and the list grows to 6. Ads with an empty AdPosition are skipped, and a position
			// beyond the list end makes add throw IndexOutOfBoundsException.
			for (int i = 0; i < infomation_bannerAdvertisement.size(); i++) {
				JsonData datas = infomation_bannerAdvertisement.get(i);
				if (!ObjectUtil.isEmpty(datas.optString("AdPosition"))) {
					int b = datas.optInt("AdPosition");
					bannerNewsList.add(b - 1, datas);
				}
			}
		}
		infomation_bannerNews.addAll(bannerNewsList);

		// A new pager adapter is built over infomation_bannerNews on every banner response,
		// including a BNList-only response that left the list unchanged.
		advertisementPagerAdapter = new AdvertisementPagerAdapter<JsonData>(
				getActivity(), llPointGroup, infomation_bannerNews);
		viewpager.setAdapter(advertisementPagerAdapter);
		viewpager.setOnPageChangeListener(new LoopViewPager.OnPageChangeListener() {
			/**
			 * @param position
			 *            当前选中页面
			 */
			public void onPageSelected(int position) {
				// LoopViewPager positions are reduced modulo the entry count so they index the
				// list. With 6 entries, position 8 maps to 2.
				position = position % infomation_bannerNews.size();

				// An entry whose index equals its own AdPosition - 1 is treated as an ad and shows
				// AdContent, and every other entry shows ImageText. When optInt yields 0, the
				// target is -1, which never matches. Text of 20 or more characters is cut to its
				// first 20 plus "...", so a 25-character caption shows 20 characters and the
				// ellipsis.
				if (position != infomation_bannerNews.get(position).optInt(
						"AdPosition") - 1) {
					if (infomation_bannerNews.get(position).optString(
							"ImageText").length() < 20) {
						tv_image_description.setText(infomation_bannerNews.get(
								position).optString("ImageText"));
					} else {
						String show_context = infomation_bannerNews.get(
								position).optString("ImageText").substring(0,
								20);
						tv_image_description.setText(show_context + "...");
					}
				} else {
					if (infomation_bannerNews.get(position).optString(
							"AdContent").length() < 20) {
						tv_image_description.setText(infomation_bannerNews.get(
								position).optString("AdContent"));
					} else {
						String show_context = infomation_bannerNews.get(
								position).optString("AdContent").substring(0,
								20);
						tv_image_description.setText(show_context + "...");
					}
				}
				// Dot 0 is cleared as well because setup enables it without updating
				// previousPointEnale. Then the previous dot is disabled and the new one enabled.
				// llPointGroup needs a child for every entry index, or getChildAt returns null.
				llPointGroup.getChildAt(0).setEnabled(false);
				llPointGroup.getChildAt(previousPointEnale).setEnabled(false);
				previousPointEnale = position;
				llPointGroup.getChildAt(position).setEnabled(true);
			}

			/**
			 * @param position
			 *            当前页面，即外界点击时当前页面
			 * @param positionOffset
			 *            当前页面偏移的百分比
			 * @param positionOffsetPixels
			 *            当前页面偏移的像素位置
			 */
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			/**
			 * @param state
			 *            有三个状态：0：什么都没做；1：开始滑动；2：滑动结束
			 */
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// The first entry's caption and dot are set directly after the adapter is replaced, and
		// ImageText is used even when that entry is an ad. With an empty list, nothing is shown.
		if (infomation_bannerNews.size() > 0) {
			if (infomation_bannerNews.get(0).optString("ImageText").length() < 20) {
				tv_image_description
						.setText(infomation_bannerNews.get(0).optString("ImageText"));
			} else {
				String show_context = infomation_bannerNews.get(0)
						.optString("ImageText").substring(0, 20);
				tv_image_description.setText(show_context + "...");
			}
			llPointGroup.getChildAt(0).setEnabled(true);
		}
	}

	/**
	 * 要闻列表内容
	 * 
	 * @param PageNumber
	 *            ：查询的标记 1：表示查询第一页（初始化数据），其它页数
	 * @param infomation_newsList
	 *            ：新闻列表数据（要闻列表）
	 * @param infomation_newsAdvertisement
	 *            ：要闻列表信息
	 * @param infomation_newsActivity
	 *            活动
	 * @param infomation_newsSubject
	 *            专题
	 */
	private void addNewsListAdertisement(int PageNumber,
			ArrayList<JsonData> infomation_newsList,
			ArrayList<JsonData> infomation_newsAdvertisement,
			ArrayList<JsonData> infomation_newsActivity,
			ArrayList<JsonData> infomation_newsSubject) {
		// A page is merged only when the response held news and infomation_newsAdvertisement is
		// non-null, which an earlier XXList response sets. Otherwise nothing changes, and neither
		// the progress view nor the refresh indicator is updated here.
		if (infomation_newsList.size() > 0
				&& infomation_newsAdvertisement != null) {
			if (PageNumber == 1) {
				infomation_listNews.clear();

				// On page 1, activities go in at HDPosition - 1, then subjects tagged ZT at
				// ZTPosition - 1, then ads at AdPosition - 1, and each insert shifts later rows.
				// For example, with 20 news items, an activity at HDPosition 3 and an ad at
				// AdPosition 1 end up with the ad at index 0 and the activity at index 3.
				for (int i = 0; i < infomation_newsActivity.size(); i++) {
					JsonData datas = infomation_newsActivity.get(i);
					int b = datas.optInt("HDPosition");
					infomation_newsList.add(b - 1, datas);
				}
				for (int i = 0; i < infomation_newsSubject.size(); i++) {
					infomation_newsSubject.get(i).put("ZT", "ZT");
					JsonData datas = infomation_newsSubject.get(i);
					int b = datas.optInt("ZTPosition");
					infomation_newsList.add(b - 1, datas);
				}

				for (int i = 0; i < infomation_newsAdvertisement.size(); i++) {
					JsonData datas = infomation_newsAdvertisement.get(i);
					int b = datas.optInt("AdPosition");
					infomation_newsList.add(b - 1, datas);
				}

			}

			progressLayout.showContent();
			// Page 1 already cleared the list, so its rows replace the old contents, while later
			// pages are appended.
			infomation_listNews.addAll(infomation_newsList);

			mPtrFrameLayout.refreshComplete();
			infomationAdatper.notifyDataSetChanged();

			// 上拉加载更新
			if (infomation_newsList.size() >= 20) {
				// More pages are offered when this batch has at least 20 rows. On page 1 the count
				// includes the inserted entries, so 18 news items plus 2 inserts also reports
				// more.
				mLoadMoreListViewContainer.loadMoreFinish(
						infomation_listNews.isEmpty(), true);
			} else {
				mLoadMoreListViewContainer.loadMoreFinish(
						infomation_listNews.isEmpty(), false);
			}
			mPtrFrameLayout.refreshComplete();
		}

	}

	/**
	 * 轮换广告请求
	 */
	private void loadInfomationPicture() {
		InfomationPictureRequest.send(new RequestFinishHandler<JsonData>() {
					@Override
					public void onRequestFinish(JsonData data) {
						// The callback can arrive after the fragment has left its activity. It is
						// dropped then, because building the pager adapter needs getActivity().
						if (getActivity() == null) {
							return;
						}
						// A response carries either NewsList (banner news) or BNList (banner ads).
						// A BNList response only stores the ads and passes an empty news list, so
						// the current entries stay as they are, and the ads are merged on the next
						// NewsList response.
						ArrayList<JsonData> infomation_bannerNews = new ArrayList<JsonData>();
						// ：轮换图片List
						if (data.has("NewsList")) {
							infomation_bannerNews = data.optJson("NewsList")
									.toArrayList();

						} else if (data.has("BNList")) {
							// ：轮换图片广告List
							infomation_bannerAdvertisement = data.optJson(
									"BNList").toArrayList();
						}
						addBannerAdertisement(infomation_bannerNews,
								infomation_bannerAdvertisement);
					}
				});
	}

	/**
	 * 资讯中心(要闻 ,早报) 新闻资讯
	 * 
	 * @param PageNumber
	 *            ：查询第几页 每页20条 从1开始
	 * @param Category
	 *            ：（YW:要闻 ZG:早报）
	 */

	private void loadInfomationNews(final int PageNumber, final String Category) {
		InfomationYWRequest.send(PageNumber, Category,
				new RequestFinishHandler<JsonData>() {

					@Override
					public void onRequestFinish(JsonData data) {
						// A NewsList response carries the page plus the ZTList subjects and HDList
						// activities, while an XXList response carries only the list ads. For an
						// XXList response the news list stays empty, so the call below has no
						// effect beyond the stored ads.
						ArrayList<JsonData> infomation_newsList = new ArrayList<JsonData>();
						// ：要闻新闻List
						if (data.has("NewsList")) {
							infomation_newsList = data.optJson("NewsList")
									.toArrayList();
							infomation_newsSubject = data.optJson("ZTList")
									.toArrayList();
							infomation_newsActivity = data.optJson("HDList")
									.toArrayList();
						} else if (data.has("XXList")) {
							infomation_newsAdvertisement = data.optJson(
									"XXList").toArrayList();
						}

						addNewsListAdertisement(PageNumber, infomation_newsList,
								infomation_newsAdvertisement, infomation_newsActivity,
								infomation_newsSubject);
					}
				});

	}

	/***
	 * 上拉加载更新
	 */
	@Override
	public void onLoadMore(LoadMoreContainer loadMoreContainer) {
		super.onLoadMore(loadMoreContainer);
		// After page 1, the first load-more requests 1 + 1 = 2 and the next requests 3.
		mNumPerPage = mNumPerPage + mStart;
		/**
		 * 新闻资讯列表
		 */
		loadInfomationNews(mNumPerPage, "YW");
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
			View header) {
		// The pull check uses mListView rather than the content view passed in, so the decision
		// follows the list's own state.
		return super.checkCanDoRefresh(frame, mListView, header);
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		super.onRefreshBegin(frame);
		// Posting with no delay runs the reloads from the frame's message queue after
		// onRefreshBegin returns. Page 1 clears the list in addNewsListAdertisement, and the reset
		// counter makes the next load-more ask for page 2.
		mPtrFrameLayout.postDelayed(new Runnable() {
			public void run() {
				/**
				 * 资讯新闻列表
				 */
				loadInfomationNews(mStart, "YW");
				/**
				 * 轮换广告
				 */
				loadInfomationPicture();
				mNumPerPage = 1;
			}
		}, 0);
	}

	/***
	 * 停止广告滚动
	 */
	public void stopTask() {
		// isTaskRun keeps start and stop paired. A cancelled Timer cannot be scheduled again, so
		// stopTask drops it and startTask builds a new one.
		if (isTaskRun) {
			isTaskRun = false;
			mTimer.cancel();
			mTimer = null;
		}
	}

	/***
	 * 开始广告滚动
	 */
	public void startTask() {
		if (!isTaskRun) {
			isTaskRun = true;
			mTimer = new Timer();
			// The first tick comes 2 s after start and then every 4 s, on the Timer's own thread.
			// It only computes the next index and hands it to mHandler, which changes the page on
			// the thread that created the Handler.
			mTimer.schedule(new TimerTask() {
				public void run() {
					int currentPosition = (viewpager.getCurrentItem() + 1);
					// With 5 entries, current item 4 gives 5, which equals size and becomes 0.
					// With no entries the test never matches.
					if (currentPosition == infomation_bannerNews.size()) {
						currentPosition = 0;
					}
					mHandler.sendEmptyMessage(currentPosition);
				}
			}, 2000, 4000);
		}
	}

	/***
	 * 广告滚动用到的Handler
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// msg.what carries the target page index computed by the timer task.
			viewpager.setCurrentItem(msg.what);
		};
	};

	@Override
	public void onStart() {
		super.onStart();
		System.out.println("NewsFragment ----------------> onStart");
	}

	/**
	 * 友盟：页面统计 onResume onPause必须成对出现，重载的时候不能遗漏其中的一个或多个
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("要闻栏目");
		// The read list is refetched from mFX168Application on every resume and handed to the
		// adapter built in onActivityCreated.
		isReader = (ArrayList) mFX168Application.getIsReader(getActivity());
		infomationAdatper.setIsReader(isReader);
		System.out.println("NewsFragment ----------------> onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("要闻栏目");
		System.out.println("NewsFragment ----------------> onPause");
	}

	@Override
	public void onStop() {
		super.onStop();
		System.out.println("NewsFragment ----------------> onStop");
	}

	@Override
	public void onDestroyView() {
		// The timer is stopped before the views are torn down, so its handler no longer moves a
		// pager being destroyed.
		stopTask();
		EventBus.getDefault().unregister(infomationAdatper);
		super.onDestroyView();
		System.out.println("NewsFragment ----------------> onDestroyView");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("NewsFragment ----------------> onDestroy");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		System.out.println("NewsFragment ----------------> onDetach");
	}
}
