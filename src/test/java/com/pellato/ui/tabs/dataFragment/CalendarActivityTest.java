/*
 * Drives the calendar screen and its detail screen through Robolectric, waiting for background
 * loads by polling the lists that the fragments in each container show. Each test either reaches
 * the calendar through the data tab or builds it directly with start, which records the controller
 * so destroy can tear every started activity down afterwards. freshFilter clears the filter
 * manager's static instance before each test, so the currency filter is rebuilt against the
 * current application's database. Row texts are read by asking each list's adapter for a fresh
 * view per position, so checks see what the adapter would render whether or not the row is on
 * screen. Two tests check plain helpers: the filter store's seeding and counting, and the month
 * grid's layout.
 */
package com.pellato.ui.tabs.dataFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.pellato.AppTest;
import com.pellato.FX168Application;
import com.pellato.R;
import com.pellato.bean.ScreeningItem;
import com.pellato.bean.ScreeningManage;
import com.pellato.types.News;
import com.pellato.ui.RootActivity;
import com.pellato.ui.tabs.infomationfragment.news.NewsActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

/**
 * The financial calendar (data tab, row 0) on the stand-in server, whose data/calendar holds the
 * days around today: the day's four lists, another day, the currency filter, and an indicator's
 * detail with its history and related news.
 */
public class CalendarActivityTest extends AppTest {
	/**
	 * Indicator name of the first row in today's list, reused to check that list, the detail title
	 * and the related-news query key.
	 */
	private static final String NFP = "美国非农就业人数变化(万人)";
	/**
	 * Every controller built by start, in creation order; destroy walks this list so each activity
	 * it holds is shut down.
	 */
	private final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

	/**
	 * Runs before each test, so the next getManage call builds a new manager instead of reusing
	 * one from an earlier test.
	 */
	@Before
	public void freshFilter() {
		// the filter's manager is a singleton bound to the first Application's database
		ScreeningManage.screeningManage = null;
	}

	@After
	public void destroy() {
		// the indicator lists listen on the default EventBus until destroyed
		for (ActivityController<?> controller : started) {
			// Each controller was taken to resumed by setup, so it is paused and stopped before
			// destroy, in lifecycle order.
			controller.pause().stop().destroy();
		}
	}

	@Test
	public void dataTabRowOpensCalendarListingTodaysItems() throws Exception {
		RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
		// btnPlace4 switches the root to the data tab; idling the main looper runs the pending
		// fragment work so data_list can be found.
		root.findViewById(R.id.btnPlace4).performClick();
		ShadowLooper.idleMainLooper();
		ListView rows = (ListView) root.findViewById(R.id.data_list);
		assertEquals("财经日历", rows.getAdapter().getItem(0));
		// Expected target of each data-tab row, in row order; the loop clicks rows 0 to 6 and
		// compares each with the component of the next started intent.
		Class<?>[] screens = { CalendarActivity.class, PositionActivity.class, CentralBankActivity.class,
				LendingActivity.class, ExchangeQuotationActivity.class, CurrencyFxchangeActivity.class,
				CurrencyExchangeActivity.class };
		Intent calendar = null;
		for (int i = 0; i < screens.length; i++) {
			rows.performItemClick(null, i, i);
			Intent intent = shadowOf(root).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			// Keeps only row 0's intent, so the calendar is launched with exactly the intent the
			// data tab built.
			calendar = i == 0 ? intent : calendar;
		}

		CalendarActivity a = start(CalendarActivity.class, calendar);
		// Today's indicators appear as country, four spaces, then name; the whole list is compared
		// in order, not just membership.
		waitForTexts(a, R.id.up_fragment, R.id.data_calendar_content, "美国    " + NFP, "美国    美国失业率(%)",
				"欧元区    欧元区CPI年率(%)", "澳大利亚    澳洲联储利率决议(%)");
		// Row 0 is the non-farm indicator, and its data_actual cell shows the published figure.
		assertEquals("22.7", texts(list(a, R.id.up_fragment), R.id.data_actual).get(0));
		waitForTexts(a, R.id.up_middle, R.id.data_financial_content, "美联储公布利率决议和经济预期", "欧洲央行公布利率决议");
		waitForTexts(a, R.id.up_bottom, R.id.data_financial_content, "新西兰惠灵顿周年纪念日，市场休市");
		// The up_bottom_two list is checked only by its country cells.
		waitForTexts(a, R.id.up_bottom_two, R.id.data_financial_country, "澳大利亚", "美国");
		Calendar today = Calendar.getInstance();
		// Calendar.MONTH is zero-based, and the int sum runs before the string concatenation: in
		// March get(MONTH) is 2, so 2 + 1 gives "3月".
		assertEquals(today.get(Calendar.MONTH) + 1 + "月", ((TextView) a.findViewById(R.id.data_calendar_month)).getText().toString());
	}

	@Test
	public void anotherDayReloadsEveryList() throws Exception {
		CalendarActivity a = start(CalendarActivity.class, null);
		// Waiting for today's four times first makes sure the initial load is done, so the waits
		// after the day change see the reload.
		waitForTexts(a, R.id.up_fragment, R.id.data_calendar_date, "21:30", "21:30", "18:00", "11:30");
		// a day of this month next to today: yesterday, or tomorrow on the 1st
		int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		// On the 15th the 14th is clicked; on the 1st there is no earlier day this month, so the
		// 2nd is used.
		boolean yesterday = day > 1;
		// Only the grid the flipper currently shows is searched, and its items are compared as
		// Integer day numbers.
		GridView grid = (GridView) ((ViewFlipper) a.findViewById(R.id.flipper1)).getCurrentView();
		for (int i = 0; i < grid.getCount(); i++) {
			if ((Integer) grid.getItemAtPosition(i) == (yesterday ? day - 1 : day + 1)) {
				grid.performItemClick(null, i, i);
			}
		}
		if (yesterday) {
			waitForTexts(a, R.id.up_fragment, R.id.data_calendar_content, "中国    中国CPI年率(%)",
					"英国    英国第三季度GDP季率(%)", "加拿大    加拿大就业人数变化(万人)");
			waitForTexts(a, R.id.up_middle, R.id.data_financial_country, "中国", "英国");
		} else {
			waitForTexts(a, R.id.up_fragment, R.id.data_calendar_content, "美国    美国CPI年率(%)",
					"美国    美国当周初请失业金人数(万人)");
			// not yet published
			assertEquals("--", texts(list(a, R.id.up_fragment), R.id.data_actual).get(0));
			waitForTexts(a, R.id.up_middle, R.id.data_financial_country, "日本");
		}
		// no holiday that day: the empty view shows
		final Fragment holidays = a.getSupportFragmentManager().findFragmentById(R.id.up_bottom);
		// The empty view is polled rather than the list, since an empty list gives no rows to wait
		// for.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return holidays.getView().findViewById(R.id.no_related).getVisibility() == View.VISIBLE;
			}
		});
	}

	@Test
	public void currencyFilterKeepsTheChosenCurrenciesAndIsKept() throws Exception {
		CalendarActivity a = start(CalendarActivity.class, null);
		waitForTexts(a, R.id.up_fragment, R.id.data_calendar_date, "21:30", "21:30", "18:00", "11:30");

		// The steps below keep using this dialog and its grid after each reopening, relying on the
		// button showing the same dialog again.
		a.findViewById(R.id.data_right_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		GridView currencies = (GridView) dialog.findViewById(R.id.screening_list);
		// Eight currencies, the same count the filter store seeds.
		assertEquals(8, currencies.getCount());
		// Completing with only the euro selected narrows today's list to the euro-area row.
		currencies.performItemClick(null, 2, 2); // 欧元
		dialog.findViewById(R.id.screening_complete).performClick();
		assertFalse(dialog.isShowing());
		waitForTexts(a, R.id.up_fragment, R.id.data_calendar_content, "欧元区    欧元区CPI年率(%)");

		a.findViewById(R.id.data_right_btn).performClick();
		// The dollar is added to the euro already chosen, so the list holds the US and euro-area
		// rows but not the Australian one.
		currencies.performItemClick(null, 1, 1); // 美元
		dialog.findViewById(R.id.screening_complete).performClick();
		waitForTexts(a, R.id.up_fragment, R.id.data_calendar_content, "美国    " + NFP, "美国    美国失业率(%)",
				"欧元区    欧元区CPI年率(%)");

		// the filter is stored: a calendar opened later starts with it
		CalendarActivity again = start(CalendarActivity.class, null);
		waitForTexts(again, R.id.up_fragment, R.id.data_calendar_content, "美国    " + NFP, "美国    美国失业率(%)",
				"欧元区    欧元区CPI年率(%)");

		a.findViewById(R.id.data_right_btn).performClick();
		// Reset clears every selection; with none chosen all four of today's rows come back,
		// checked here by their times.
		dialog.findViewById(R.id.screening_resetting).performClick();
		dialog.findViewById(R.id.screening_complete).performClick();
		waitForTexts(a, R.id.up_fragment, R.id.data_calendar_date, "21:30", "21:30", "18:00", "11:30");
	}

	@Test
	public void indicatorOpensItsDetailHistoryAndRelatedNews() throws Exception {
		CalendarActivity a = start(CalendarActivity.class, null);
		waitForTexts(a, R.id.up_fragment, R.id.data_calendar_date, "21:30", "21:30", "18:00", "11:30");
		// The click only records an intent; it is checked, then launched for real through start.
		list(a, R.id.up_fragment).performItemClick(null, 0, 0);
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(CalenderContentActivity.class.getName(), intent.getComponent().getClassName());

		final CalenderContentActivity detail = start(CalenderContentActivity.class, intent);
		final Fragment top = detail.getSupportFragmentManager().findFragmentById(R.id.data_calender_content_top);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return NFP.equals(text(top.getView(), R.id.data_calender_content_title));
			}
		});
		// Four fields joined by spaces so one assertion covers them; the value before the
		// frequency, 22.7, is the same figure the calendar list showed as actual.
		assertEquals("12.1 18.0 22.7 每月一次，通常在月初第一个周五公布", text(top.getView(), R.id.data_calender_content_bvalue) + " "
				+ text(top.getView(), R.id.data_calender_content_predict) + " " + text(top.getView(), R.id.data_calender_content_pvalue)
				+ " " + text(top.getView(), R.id.data_calender_content_frequency));

		final View middle = detail.getSupportFragmentManager().findFragmentById(R.id.data_calender_content_middle).getView();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((ListView) middle.findViewById(R.id.data_calendar_content__list)).getCount() == 12;
			}
		});
		// The first x label is the oldest month, and the point at index 11, the twelfth, holds the
		// latest value 22.7, so the history runs oldest to newest.
		LineData chart = ((LineChart) middle.findViewById(R.id.data_calendar_content_chart)).getData();
		assertEquals("2025-12", chart.getXVals().get(0));
		assertEquals(22.7f, chart.getDataSets().get(0).getYVals().get(11).getVal(), 0.001f);

		// the related news are the server's three best matches for the indicator's name
		JSONArray related = new JSONObject(get("http://api.newsapp.example/app3/RelatedNewsFocusListPageCache.aspx"
				+ "?NumberOfPerPage=3&key=" + URLEncoder.encode(NFP, "UTF-8"))).getJSONArray("NewsList");
		// The test fetches the same endpoint itself, with the name URL-encoded as UTF-8, and
		// compares titles position by position with the bottom list.
		assertEquals(3, related.length());
		final ListView news = (ListView) detail.getSupportFragmentManager()
				.findFragmentById(R.id.data_calender_content_bottom).getView().findViewById(R.id.data_calendar_content_xiangguan);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return news.getCount() == 3;
			}
		});
		for (int i = 0; i < 3; i++) {
			assertEquals(related.getJSONObject(i).getString("NewsTitle"), texts(news, R.id.data_calender_content_bottom_title).get(i));
		}
		// Row 1 rather than row 0 is clicked, so the check shows that the click position selects
		// the matching article.
		news.performItemClick(null, 1, 1);
		Intent article = shadowOf(detail).getNextStartedActivity();
		assertEquals(NewsActivity.class.getName(), article.getComponent().getClassName());
		// The article travels as a Parcelable extra named newsContent, and its DOCPUBURL must be
		// the one of the second related item.
		News.NewsContent content = article.getExtras().getParcelable("newsContent");
		assertEquals(related.getJSONObject(1).getString("DOCPUBURL"), content.getDOCPUBURL());
	}

	@Test
	public void filterStoreSeedsEightUnselectedCurrenciesAndCountsTheSelected() {
		// freshFilter has cleared the static manager, so this builds a new one on the
		// application's SQL helper.
		ScreeningManage manage = ScreeningManage.getManage(FX168Application.getApp().getSQLHelper());
		List<ScreeningItem> seeded = manage.getUserChannel();
		assertEquals(8, seeded.size());
		assertEquals(0, manage.getSelectSum());
		// Selection is set by id string; ids 1 and 7 land at list positions 1 and 7, while
		// position 0 stays unselected.
		manage.updateMarketLineChecked("1");
		manage.updateMarketLineChecked("7");
		// getSelectSum counts the selected rows: two after marking two.
		assertEquals(2, manage.getSelectSum());
		List<ScreeningItem> stored = manage.getUserChannel();
		assertEquals(8, stored.size());
		assertEquals("美元 1, 瑞郎 1, 人民币 0", stored.get(1).getName() + " " + stored.get(1).getSelected() + ", "
				+ stored.get(7).getName() + " " + stored.get(7).getSelected() + ", " + stored.get(0).getName() + " "
				+ stored.get(0).getSelected());
	}

	@Test
	public void monthGridStartsOnSundayWithBlanksAndFullWeeks() {
		// February 2024 starts on a Thursday and has 29 days; February 2026 starts on a Sunday
		List<Integer> leap = CalendarActivity.CalendarAdapter.getMonthDays(2024, 2);
		assertEquals(35, leap.size());
		assertEquals(Arrays.asList(0, 0, 0, 0, 1), leap.subList(0, 5));
		assertEquals(Arrays.asList(29, 0, 0), leap.subList(32, 35));
		List<Integer> february = CalendarActivity.CalendarAdapter.getMonthDays(2026, 2);
		// A Sunday start with 28 days fills exactly four weeks, so there are no blanks: 28 cells.
		assertEquals(28, february.size());
		assertEquals(Integer.valueOf(1), february.get(0));
		// A Saturday start gives 6 blanks, and 6 + 31 = 37 is rounded up to six weeks, 42 cells.
		assertEquals(42, CalendarActivity.CalendarAdapter.getMonthDays(2026, 8).size()); // Saturday the 1st, 31 days
	}

	/**
	 * Builds the activity with the given intent, which may be null, takes it to resumed through
	 * setup, and records the controller for destroy.
	 */
	private <T extends FragmentActivity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		started.add(controller);
		return controller.get();
	}

	private static String get(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		try {
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// body as one token; an empty body makes next() throw NoSuchElementException.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} finally {
			// The stream is closed even when reading fails.
			in.close();
		}
	}

	/**
	 * Returns null while the fragment or its view does not exist yet, which texts and waitForTexts
	 * treat as no rows.
	 */
	private static ListView list(FragmentActivity a, int container) {
		Fragment fragment = a.getSupportFragmentManager().findFragmentById(container);
		return fragment == null || fragment.getView() == null ? null
				: (ListView) fragment.getView().findViewById(R.id.data_calendar_list);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static List<String> texts(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		// A null list gives an empty result; each row is rendered fresh by getView with no
		// recycled view.
		for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
			texts.add(text(list.getAdapter().getView(i, null, list), id));
		}
		return texts;
	}

	/** Waits until the list in container shows these texts in view id, row by row. */
	private static void waitForTexts(final FragmentActivity a, final int container, final int id, String... expected)
			throws Exception {
		final List<String> wanted = Arrays.asList(expected);
		try {
			waitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					ListView list = list(a, container);
					return list != null && list.getAdapter() != null && wanted.equals(texts(list, id));
				}
			});
		} catch (AssertionError e) {
			// If waitFor gives up with an AssertionError, repeating the comparison with
			// assertEquals fails with the expected and actual rows in the message.
			assertEquals(wanted, texts(list(a, container), id));
		}
	}
}
