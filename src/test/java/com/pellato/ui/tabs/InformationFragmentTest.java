/*
 * Drives RootActivity's news tab through server answers. The strip's tabs are built from the
 * channel table, each tab's page comes from the pager's adapter, and lists are polled with waitFor
 * until their adapters hold the expected number of rows. Helpers read strip labels, open a page,
 * tap a row and take the started Intent, and read the load-more footer. Each test starts with the
 * ChannelManage singleton cleared, and most also empty the channel table, so tab order is known.
 * nextSecond waits past cube's one-second freshness before the same page is asked for again.
 */
package com.pellato.ui.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pellato.AppTest;
import com.pellato.FX168Application;
import com.pellato.R;
import com.pellato.adapter.infomation.CourierAdatper;
import com.pellato.adapter.infomation.InfomationAdatper;
import com.pellato.bean.ChannelItem;
import com.pellato.bean.ChannelManage;
import com.pellato.types.News;
import com.pellato.ui.ChannelActivity;
import com.pellato.ui.RootActivity;
import com.pellato.ui.tabs.infomationfragment.ForeignCurrencyFragment;
import com.pellato.ui.tabs.infomationfragment.NewsFragment;
import com.pellato.ui.tabs.infomationfragment.news.ForeignActivity;
import com.pellato.ui.tabs.infomationfragment.news.NewsActivity;
import com.pellato.ui.tabs.infomationfragment.news.SecondActivity;
import com.pellato.ui.tabs.infomationfragment.news.SubjectActivity;

import de.greenrobot.event.EventBus;

import in.srain.cube.request.JsonData;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** J3-J8: the news tab of RootActivity (channels, headlines, flashes, category lists, forex, topics). */
public class InformationFragmentTest extends AppTest {

	@Before
	public void freshChannels() {
		// the channel manager is a singleton that keeps the database of the first Application
		ChannelManage.channelManage = null;
	}

	/**
	 * Through getManage, so the singleton, cleared before each test, is rebuilt on the current
	 * Application's database.
	 */
	private static ChannelManage channels() {
		return ChannelManage.getManage(FX168Application.getApp().getSQLHelper());
	}

	private static InformationFragment newsTab(RootActivity root) {
		// Null if RootActivity hasn't added the tab under that tag.
		return (InformationFragment) root.getSupportFragmentManager().findFragmentByTag("InformationFragment");
	}

	private static String[] tabs(InformationFragment tab) {
		// One TextView per channel, in strip order; index i matches pager page i, as open checks.
		LinearLayout strip = (LinearLayout) tab.getView().findViewById(R.id.mRadioGroup_content);
		String[] names = new String[strip.getChildCount()];
		for (int i = 0; i < names.length; i++) {
			names[i] = ((TextView) strip.getChildAt(i)).getText().toString();
		}
		return names;
	}

	/** Taps the strip's tab and returns the page's fragment. */
	private static Fragment open(InformationFragment tab, int index) {
		((LinearLayout) tab.getView().findViewById(R.id.mRadioGroup_content)).getChildAt(index).performClick();
		// The click must move the pager to the same index, or the strip and the pages disagree.
		assertEquals(index, tab.mViewPager.getCurrentItem());
		// Callers read this fragment's view, so this relies on getItem giving back the page the
		// pager has already made.
		return ((android.support.v4.app.FragmentStatePagerAdapter) tab.mViewPager.getAdapter()).getItem(index);
	}

	private static ListView list(Fragment page) {
		return (ListView) page.getView().findViewById(R.id.listview);
	}

	/**
	 * Exact, not at least: a load-more that appends twice or a refresh that doesn't replace page 1
	 * never matches, and waitFor times out.
	 */
	private static Callable<Boolean> count(final ListView list, final int count) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// the rows of the list's adapter, without its headers and the load-more footer
				return list.getAdapter() instanceof HeaderViewListAdapter
						&& ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == count;
			}
		};
	}

	/**
	 * At least, for a list that keeps growing as pages are appended.
	 */
	private static Callable<Boolean> atLeast(final InfomationAdatper adapter, final int count) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return adapter.getCount() >= count;
			}
		};
	}

	/**
	 * A page asked again keeps its cache key, and cube serves a cached answer as still fresh within
	 * the second it was stored (no cache time): a user's next request comes later than that.
	 */
	private static void nextSecond() throws InterruptedException {
		// 1.1 s rather than 1 s, so the request surely lands in a later second.
		Thread.sleep(1100);
	}

	/** The text of the list's load-more footer. */
	private static String footer(ListView list) {
		// The footer is the adapter's last position, after the headers and rows; a null
		// convertView makes getView build it new.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		return text(footer, in.srain.cube.R.id.cube_views_load_more_default_footer_text_view);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static Intent tapRow(RootActivity root, ListView list, int position) {
		// Positions include the list's header views, so callers add 1 or 2 to a row index; the
		// view argument is null and the id is 0.
		list.performItemClick(null, position, 0);
		// Null if the tap started nothing.
		return shadowOf(root).getNextStartedActivity();
	}

	@Test
	public void channelsOfTheTableMakeTheTabsAndTheEditorRebuildsThem() throws Exception {
		channels().deleteAllChannel();
		// The strip follows this saved order, 外汇 then 要闻, not the first argument (3 before 1).
		channels().saveUserChannel(Arrays.asList(new ChannelItem(3, "外汇", 0, 1, "WH"), new ChannelItem(1, "要闻", 1, 1, "YW")));
		channels().saveOtherChannel(Arrays.asList(new ChannelItem(2, "速递", 0, 0, "SD")));
		RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
		InformationFragment tab = newsTab(root);
		assertEquals(Arrays.asList("外汇", "要闻"), Arrays.asList(tabs(tab)));
		// 外汇 gets a ForeignCurrencyFragment, while channels such as 要闻 get a NewsFragment.
		assertTrue(open(tab, 0) instanceof ForeignCurrencyFragment);

		tab.getView().findViewById(R.id.button_more_columns).performClick();
		Intent editor = shadowOf(root).getNextStartedActivity();
		assertEquals(ChannelActivity.class.getName(), editor.getComponent().getClassName());
		// Only recorded, so the editor is built here from that Intent.
		ChannelActivity channel = Robolectric.buildActivity(ChannelActivity.class, editor).setup().get();
		GridView user = (GridView) channel.findViewById(R.id.userGridView);
		GridView other = (GridView) channel.findViewById(R.id.otherGridView);
		assertEquals("速递", text(other.getAdapter().getView(0, null, other), R.id.text_item));
		other.performItemClick(null, 0, 0); // 速递 joins my channels
		user.performItemClick(null, 0, 0); // 外汇 leaves them
		// After this single click, the same news tab fragment already shows the edited channels.
		channel.findViewById(R.id.title_left_btn).performClick();
		assertTrue(channel.isFinishing());

		// 速递 joins at the end and 外汇 is gone; the pager's page count follows.
		assertEquals(Arrays.asList("要闻", "速递"), Arrays.asList(tabs(tab)));
		assertEquals(2, tab.mViewPager.getAdapter().getCount());
		assertTrue(open(tab, 0) instanceof NewsFragment);
		// The removed channel is stored among the other channels.
		assertEquals("外汇", channels().getOtherChannel().get(0).getName());
	}

	@Test
	public void anEmptyTableGetsTheElevenDefaultChannels() throws Exception {
		// From an empty table the tab fills in the defaults and saves them.
		channels().deleteAllChannel();
		RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
		assertEquals(Arrays.asList("要闻", "速递", "外汇", "贵金属", "原油", "央行", "行业", "政经", "股市", "债市", "期货"),
				Arrays.asList(tabs(newsTab(root))));
		List<ChannelItem> saved = channels().getUserChannel();
		assertEquals(11, saved.size());
		// The eleventh default, 期货, is stored with nickname QH.
		assertEquals("QH", saved.get(10).getNickName());
		// All defaults are user channels; none are left as others.
		assertTrue(channels().getOtherChannel().isEmpty());
	}

	@Test
	public void headlinesMergeTopicsActivitiesAndAdsAndATopicOpensItsPage() throws Exception {
		channels().deleteAllChannel();
		ActivityController<RootActivity> controller = Robolectric.buildActivity(RootActivity.class).setup();
		RootActivity root = controller.get();
		NewsFragment page = (NewsFragment) open(newsTab(root), 0);
		ListView list = list(page);
		// The list wraps the adapter in a HeaderViewListAdapter; rows are read from the inner one.
		final InfomationAdatper adapter = (InfomationAdatper) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Page 1 first shows 23 rows: 20 news, one activity and two topics, with no list ad yet.
		waitFor(atLeast(adapter, 23));
		// load more appends page 2 (the other 6 headlines)
		nextSecond();
		// Called directly, as a scroll to the end would, with the page's own container.
		page.onLoadMore((LoadMoreListViewContainer) page.getView().findViewById(R.id.layout_load_more));
		// 23 rows plus the 6 headlines of page 2 make 29.
		waitFor(atLeast(adapter, 29));
		assertEquals("全球央行年末政策会议前瞻", adapter.getNewsList().get(adapter.getCount() - 1).optString("NewsTitle"));
		// a refresh rebuilds page 1, with the list ad (XXList) the earlier answers stored
		nextSecond();
		page.onRefreshBegin((PtrFrameLayout) page.getView().findViewById(R.id.layout_ptr));
		// 24 = 20 news + 1 activity + 2 topics + the ad; exactly 24 shows page 1 replaced what had
		// been appended.
		waitFor(count(list, 24));
		// 20 news; HD at 8, then ZT at 3 and 14, then the ad at 6 (1-based, each shifting the later ones)
		List<JsonData> rows = adapter.getNewsList();
		assertEquals("美联储维持利率不变，暗示明年或放缓加息步伐", rows.get(0).optString("NewsTitle"));
		assertEquals("专题：美联储12月议息会议", rows.get(2).optString("NewsTitle"));
		assertEquals("u2598105", rows.get(5).optString("conHtml"));
		// View type 3 is the ad row's layout.
		assertEquals(3, adapter.getItemViewType(5));
		assertEquals("活动：年度投资策略会报名开启", rows.get(9).optString("NewsTitle"));
		assertEquals("专题：原油市场年度展望", rows.get(14).optString("NewsTitle"));

		// This list has two header views, so adapter row 0 is at position 2.
		Intent article = tapRow(root, list, 2 + 0);
		assertEquals(NewsActivity.class.getName(), article.getComponent().getClassName());
		// The row's NewsContent travels as a Parcelable extra.
		assertEquals("10001", ((News.NewsContent) article.getParcelableExtra("newsContent")).getNewsId());
		// the topic row opens the topic page: its abstract and its articles
		Intent topic = tapRow(root, list, 2 + 2);
		assertEquals(SubjectActivity.class.getName(), topic.getComponent().getClassName());
		SubjectActivity subject = Robolectric.buildActivity(SubjectActivity.class, topic).setup().get();
		ListView articles = (ListView) subject.findViewById(R.id.listview);
		// The topic page lists its 4 articles.
		waitFor(count(articles, 4));
		assertTrue(((TextView) subject.findViewById(R.id.sub_content)).getText().toString().contains("美联储年内最后一次议息会议"));
		assertEquals("美联储议息会议全程回顾", text(articles.getAdapter().getView(1, null, articles), R.id.news_title));

		// the search bar slides the list away, then opens the search page
		page.getView().findViewById(R.id.search_frame).performClick();
		// 600 ms of looper time lets the slide finish, and only then is the search page started.
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		assertEquals(SecondActivity.class.getName(), shadowOf(root).getNextStartedActivity().getComponent().getClassName());
		// the closed screen's adapter gets no more events
		controller.destroy();
		assertFalse(EventBus.getDefault().isRegistered(adapter));
	}

	@Test
	public void aCategoryListPagesOnMarksReadItemsAndItsGridOpensACountry() throws Exception {
		channels().deleteAllChannel();
		Context app = RuntimeEnvironment.getApplication();
		// Ids are kept comma-ended under isReader in news_reader, so 10028 counts as read before
		// the list loads.
		app.getSharedPreferences("news_reader", Context.MODE_PRIVATE).edit().putString("isReader", "10028,").commit();
		RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
		// In the default order, page 2 is a ForeignCurrencyFragment.
		Fragment page = open(newsTab(root), 2); // 外汇
		ListView list = list(page);
		waitFor(count(list, 20));
		// This list has one header, so 1 + 1 is adapter row 1, the article stored as read.
		View read = list.getAdapter().getView(1 + 1, null, list);
		View unread = list.getAdapter().getView(1 + 0, null, list);
		assertEquals("美元指数短线走高，交易员关注就业数据", text(read, R.id.news_title));
		assertEquals(app.getResources().getColor(R.color.reader), ((TextView) read.findViewById(R.id.news_title)).getCurrentTextColor());
		assertEquals(app.getResources().getColor(R.color.unreader), ((TextView) unread.findViewById(R.id.news_title)).getCurrentTextColor());

		// a full page (Count 20) keeps loading more on; the short page 2 ends it
		String noMore = app.getString(in.srain.cube.R.string.cube_views_load_more_loaded_no_more);
		// With a full page of 20 loaded, the footer must not yet say there is no more.
		assertNotEquals(noMore, footer(list));
		LoadMoreListViewContainer more = (LoadMoreListViewContainer) page.getView().findViewById(R.id.layout_load_more);
		nextSecond();
		((ForeignCurrencyFragment) page).onLoadMore(more);
		// 20 rows plus the short page 2's 5 make 25.
		waitFor(count(list, 25));
		assertEquals(noMore, footer(list));
		// 1 + 24 is the last appended row, and it opens an article.
		assertEquals(NewsActivity.class.getName(), tapRow(root, list, 1 + 24).getComponent().getClassName());

		GridView grid = (GridView) page.getView().findViewById(R.id.foreign_gridview);
		grid.performItemClick(null, 0, 0);
		Intent country = shadowOf(root).getNextStartedActivity();
		assertEquals(ForeignActivity.class.getName(), country.getComponent().getClassName());
		// The country code travels in infomation_foreign.
		assertEquals("USD", country.getStringExtra("infomation_foreign"));
		ForeignActivity foreign = Robolectric.buildActivity(ForeignActivity.class, country).setup().get();
		assertEquals("美元", ((TextView) foreign.findViewById(R.id.title)).getText().toString());
		ListView usd = (ListView) foreign.findViewById(R.id.listview);
		// ForeignActivity loads 5 USD articles, polled like the tab's lists.
		waitFor(count(usd, 5));
		assertEquals("美元兑日元突破关键阻力位", text(usd.getAdapter().getView(0, null, usd), R.id.news_title));
	}

	@Test
	public void flashesShowTheTimelineWithBullishAndBearishLabels() throws Exception {
		channels().deleteAllChannel();
		RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
		// In the default order, page 1 is the flashes list.
		ListView list = list(open(newsTab(root), 1)); // 速递
		waitFor(count(list, 20));
		View data = list.getAdapter().getView(0, null, list);
		// The row shows the label word, three spaces and the asset, each label with a leading
		// space.
		assertEquals(" 利多   美元", text(data, R.id.tv_dumbledore));
		assertEquals(" 利空   金银", text(data, R.id.tv_dumbledore2));
		assertEquals("实际：19.9", text(data, R.id.tv_Curr));
		View flash = list.getAdapter().getView(2, null, list);
		// Row 0 is a data release (type 1) and row 2 a plain flash (type 0): the list mixes two
		// layouts.
		assertEquals(1, list.getAdapter().getItemViewType(0));
		assertEquals(0, list.getAdapter().getItemViewType(2));
		assertEquals("欧洲央行行长发表讲话，称将继续关注通胀走势", text(flash, R.id.tv_content));
		assertFalse(text(flash, R.id.tv_docabstract).isEmpty());
	}

	@Test
	public void flashWithAShortSecondLabelShowsTheFirstLabel() throws Exception {
		// Root only gives the adapter a Context; no server answer is involved.
		RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
		ListView list = new ListView(root);
		// In AD_GGZ the part after the space, 金, is short: the row shows the first label and hides
		// the second.
		CourierAdatper adapter = new CourierAdatper(root, Arrays.asList(JsonData.create(
				"{\"NewsId\":\"1\",\"NewsTime\":\"2026-12-16 21:30:00\",\"NewsTitle\":\"t\",\"TORICH\":\"2\",\"AD_GGZ\":\"利多美元 金\"}")));
		View row = adapter.getView(0, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.tv_dumbledore).getVisibility());
		assertEquals(" 利多   美元", text(row, R.id.tv_dumbledore));
		assertEquals(View.GONE, row.findViewById(R.id.tv_dumbledore2).getVisibility());
	}

	@Test
	public void loadingMoreRightAfterTheFirstPageAppendsTheSecondPage() throws Exception {
		channels().deleteAllChannel();
		RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
		// page 1 comes early in a second, and page 2 is asked within that second
		Thread.sleep(1000 - System.currentTimeMillis() % 1000);
		Fragment page = open(newsTab(root), 2); // 外汇
		ListView list = list(page);
		waitFor(count(list, 20));
		((ForeignCurrencyFragment) page).onLoadMore((LoadMoreListViewContainer) page.getView().findViewById(R.id.layout_load_more));
		// 20 rows plus page 2's 5 make 25.
		waitFor(count(list, 25));
	}
}
