/*
 * Robolectric tests of Market_Content, the quote detail screen, and of the two screens it opens,
 * MarketLineOption and LandNewMarketInsidePagesActivity. detail builds the screen from the extras
 * a quote row sends. runService takes the last MarketServices Intent the activity started and runs
 * it, so prices and period bars arrive through the service, and each started service is destroyed
 * after the test. The tests check live prices and related news, following a quote after a login,
 * drawing day bars and switching indicator pages, the four-period limit, and opening the landscape
 * chart on the chosen period.
 */
package com.pellato.ui.tabs.marketFragment.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pellato.AppTest;
import com.pellato.FX168Application;
import com.pellato.FX168Setting;
import com.pellato.MarketServices;
import com.pellato.R;
import com.pellato.bean.MaketLineManage;
import com.pellato.charts.entity.OHLCEntity;
import com.pellato.charts.entity.StickEntity;
import com.pellato.charts.view.quotation.MAStickChart;
import com.pellato.push.LoginEvent;
import com.pellato.stub.QuoteRoutes;
import com.pellato.types.Optional;
import com.pellato.types.Quotation;
import com.pellato.types.UserInfo;
import com.pellato.ui.tabs.infomationfragment.news.NewsActivity;
import com.pellato.ui.tabs.personalFragment.PersonalLoginActivity;

import de.greenrobot.event.EventBus;

import in.srain.cube.request.JsonData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public class Market_ContentTest extends AppTest {
	/**
	 * Every service runService starts is kept here so stopServices can destroy it after each test.
	 */
	private final List<ServiceController<MarketServices>> services = new ArrayList<ServiceController<MarketServices>>();

	@Before
	public void freshStore() {
		// the period store keeps its first database helper; each test has a new Application
		MaketLineManage.maketLineManage = null;
	}

	@After
	public void stopServices() {
		// Destroying each started service keeps its work from running into the next test's fresh
		// Application.
		for (ServiceController<MarketServices> service : services) {
			service.destroy();
		}
	}

	/** Market_Content with the extras a quote row sends. */
	private static ActivityController<Market_Content> detail(String foreignId, String name) {
		// MarketList is an Optional with an empty list, so the extra is present and non-null while
		// naming no other quotes.
		Optional optional = new Optional();
		optional.setList(new ArrayList<Optional.MarketContent>());
		Bundle bundle = new Bundle();
		bundle.putInt("Isvol", 0);
		bundle.putString("ForeignID", foreignId);
		bundle.putString("Name", name);
		bundle.putParcelable("MarketList", optional);
		return Robolectric.buildActivity(Market_Content.class, new Intent().putExtras(bundle)).setup();
	}

	/** Runs MarketServices as the last startService of the activity asked it to. */
	private void runService(android.app.Activity activity) {
		// Drains the queue of started service Intents and keeps only the last. The activity must
		// have started at least one, since last is otherwise null and the assertion cannot read
		// its component.
		Intent started = shadowOf(activity).getNextStartedService();
		Intent last = started;
		while (started != null) {
			last = started;
			started = shadowOf(activity).getNextStartedService();
		}
		assertEquals(MarketServices.class.getName(), last.getComponent().getClassName());
		// startCommand(0, 1) passes flags 0 and start id 1; the controller is kept for destroy.
		services.add(Robolectric.buildService(MarketServices.class, last).create().startCommand(0, 1));
	}

	private static void login(String userid) {
		// LoginStatus 1 with this userid is the saved user whose follows QuoteRoutes.isFollowed
		// checks.
		FX168Application.getApp().saveSharedPreferences(
				new UserInfo(JsonData.create("{\"LoginStatus\":1,\"userid\":\"" + userid + "\",\"NickName\":\"u\"}")));
	}

	/**
	 * The resource id the drawable was created from, compared against the follow selectors.
	 */
	private static int image(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/**
	 * A down and then an up 50 ms later at (50, 50), a short tap that goes through the view's
	 * touch handling rather than performClick.
	 */
	private static void tap(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
	}

	@Test
	public void pricesFromTheArticleBroadcastAndRelatedNews() throws Exception {
		final Market_Content activity = detail("XAUUSD", "现货黄金").get();
		// The time-sharing chart shows first, and the K-line view stays hidden until a period is
		// chosen.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.time_sharing).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.K_line).getVisibility());
		runService(activity);
		final TextView price = (TextView) activity.findViewById(R.id.mtv_new);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// -- is shown until the first price arrives.
				return !price.getText().toString().equals("--");
			}
		});
		// the stand-in's gold moves around 2035.00 with two decimals; LastPrices and the change
		assertTrue(price.getText().toString().matches("20[0-9]{2}\\.[0-9]{2}"));
		// 2028.10 is both the expected highest value and the base of the change, so a price of
		// 2035.00 must give a change field of 6.90, within 0.011.
		assertEquals("2028.10", ((TextView) activity.findViewById(R.id.mtv_highest)).getText().toString());
		float change = Float.parseFloat(price.getText().toString()) - 2028.10f;
		assertEquals(change, Float.parseFloat(((TextView) activity.findViewById(R.id.mtv_UpDownForehead)).getText()
				.toString()), 0.011f);

		// related news of the quote's name; a row opens the article
		final ListView news = (ListView) activity.findViewById(R.id.market_content);
		// Related news loads separately from prices, so it is waited for on its own.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return news.getAdapter().getCount() > 0;
			}
		});
		// The first row must open NewsActivity with a newsContent extra.
		news.performItemClick(null, 0, 0);
		Intent article = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsActivity.class.getName(), article.getComponent().getClassName());
		assertTrue(article.hasExtra("newsContent"));
	}

	@Test
	public void followAsksForLoginThenAddsAndRemovesOnTheServer() throws Exception {
		// The controller is kept so the screen can be paused and resumed after the login.
		ActivityController<Market_Content> controller = detail("XAGUSD", "现货白银");
		final Market_Content activity = controller.get();
		final ImageView follow = (ImageView) activity.findViewById(R.id.but_UserQuote);
		// With no saved user, following must open the login screen.
		follow.performClick();
		assertEquals(PersonalLoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// the login screen posts LoginEvent; the follow state is read again on resume
		login("30001");
		EventBus.getDefault().post(new LoginEvent(FX168Application.getApp().getUserInfo(activity)));
		// Pause then resume makes the screen ask again for the follow state, now for the logged-in
		// user.
		controller.pause().resume();
		Thread.sleep(500); // the follow state that resume asks for arrives before the tap
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The addoption image means not followed. After the tap the unaddoption image, the
				// server's follow record and the added toast must all appear.
				return image(follow) == R.drawable.selector_market_addoption_image;
			}
		});
		follow.performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return image(follow) == R.drawable.selector_market_unaddoption_image;
			}
		});
		assertTrue(QuoteRoutes.isFollowed("30001", "XAGUSD"));
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

		// a new detail screen shows it followed, and a tap removes it
		final Market_Content again = detail("XAGUSD", "现货白银").get();
		final ImageView follow2 = (ImageView) again.findViewById(R.id.but_UserQuote);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return image(follow2) == R.drawable.selector_market_unaddoption_image;
			}
		});
		follow2.performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return image(follow2) == R.drawable.selector_market_addoption_image;
			}
		});
		assertFalse(QuoteRoutes.isFollowed("30001", "XAGUSD"));
	}

	/** The period menu's entry with the given name. */
	private static View menu(Market_Content activity, String name) {
		LinearLayout menu = (LinearLayout) activity.findViewById(R.id.ll_marketline);
		for (int i = 0; i < menu.getChildCount(); i++) {
			if (((TextView) menu.getChildAt(i)).getText().toString().equals(name)) {
				return menu.getChildAt(i);
			}
		}
		// null when no entry has that text, which the period test uses to show that an unticked
		// period left the menu.
		return null;
	}

	@Test
	public void periodDrawsTheServersBarsAndTheIndicatorPagesSwitch() throws Exception {
		final Market_Content activity = detail("EURUSD", "欧元美元").get();
		runService(activity);
		// Choosing 1D shows the K-line and MACD views and starts another service request, which is
		// run next to fetch the day bars.
		menu(activity, "1D").performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.K_line).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_macd).getVisibility());
		runService(activity);
		final MAStickChart indicator = (MAStickChart) activity.findViewById(R.id.MAIndicator);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return indicator.getStickData() != null;
			}
		});
		// 240 day bars from the stand-in, of which the newest 210 are drawn; the newest is today
		List<StickEntity> sticks = indicator.getStickData();
		// Of the 240 bars only the newest 210 are drawn.
		assertEquals(210, sticks.size());
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 00:00:00",
				sticks.get(sticks.size() - 1).getDate());
		// The MA page draws two lines and KDJ three. BOLL hides the stick chart for its own chart,
		// and VOL shows the stick chart with no line data.
		assertEquals(2, indicator.getLineData().size());

		RadioGroup pages = (RadioGroup) activity.findViewById(R.id.myRadioButton);
		pages.check(R.id.market_kdj);
		assertEquals(3, indicator.getLineData().size());
		pages.check(R.id.market_bol);
		assertEquals(View.GONE, indicator.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.MAK_boll_chart).getVisibility());
		pages.check(R.id.market_vol);
		assertEquals(View.VISIBLE, indicator.getVisibility());
		assertEquals(null, indicator.getLineData());
	}

	@Test
	public void aPeriodOfExactly209BarsDrawsThemAll() throws Exception {
		final Market_Content activity = detail("EURUSD", "欧元美元").get();
		// No service is run here. The bars come from a hand-built broadcast with BROADCAST_ACTION,
		// the matching ForeignID, an empty clientDate and arg1 2.
		menu(activity, "1D").performClick();
		List<OHLCEntity> bars = new ArrayList<OHLCEntity>();
		// 209 identical bars, one fewer than the 210 drawn from a longer series, so none may be
		// cut.
		for (int i = 0; i < 209; i++) {
			bars.add(new OHLCEntity(1.0850f, 1.0870f, 1.0830f, 1.0860f, "2024-01-01 00:00:00", 1000, 4));
		}
		Quotation quotation = new Quotation();
		quotation.setListOHLCEntity(bars);
		Bundle bundle = new Bundle();
		bundle.putSerializable("Quotation", quotation);
		activity.sendBroadcast(new Intent(FX168Setting.BROADCAST_ACTION).putExtras(bundle).putExtra("ForeignID", "EURUSD")
				.putExtra("clientDate", "").putExtra("arg1", 2));
		final MAStickChart indicator = (MAStickChart) activity.findViewById(R.id.MAIndicator);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return indicator.getStickData() != null;
			}
		});
		assertEquals(209, indicator.getStickData().size());
	}

	@Test
	public void periodChoiceIsSavedAtMostFourAndTheMenuFollows() throws Exception {
		ActivityController<Market_Content> controller = detail("USOIL", "美原油");
		Market_Content activity = controller.get();
		// The period menu row starts with five children.
		assertEquals(5, ((LinearLayout) activity.findViewById(R.id.ll_marketline)).getChildCount());
		activity.findViewById(R.id.iv_marketline).performClick();
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(MarketLineOption.class.getName(), open.getComponent().getClassName());
		// Pausing here matches the real order, with the detail screen paused while the option
		// screen is on top and resumed after it finishes, when the menu must show the saved
		// periods.
		controller.pause();
		MarketLineOption option = Robolectric.buildActivity(MarketLineOption.class, open).setup().get();
		ListView rows = (ListView) option.findViewById(R.id.market_line);
		// The ListView has no child rows until it is measured and laid out, and getChildAt needs
		// them.
		rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
		rows.layout(0, 0, 1080, 1800);
		// Seven periods are listed, and row 5 is W.
		assertEquals(7, rows.getCount());
		CheckBox oneMinute = (CheckBox) rows.getChildAt(0).findViewById(R.id.marketline_select);
		CheckBox week = (CheckBox) rows.getChildAt(5).findViewById(R.id.marketline_select);
		assertEquals("W", ((TextView) rows.getChildAt(5).findViewById(R.id.marketline_name)).getText().toString());

		// four are ticked: a fifth is refused
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		// The refused fifth stays unchecked, and its box is disabled.
		assertFalse(oneMinute.isChecked());
		assertFalse(oneMinute.isEnabled());
		// untick 5m, then W can be ticked
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		// Once row 1 is unticked, row 5 can be ticked, and the store's count stays at four.
		rows.performItemClick(rows.getChildAt(5), 5, 5);
		assertTrue(week.isChecked());
		assertEquals(4, MaketLineManage.getManage(FX168Application.getApp().getSQLHelper()).getSum());

		option.findViewById(R.id.title_left_btn).performClick();
		assertTrue(option.isFinishing());
		controller.resume();
		// After resume the menu has dropped 5m and shows W at index 4.
		assertEquals(null, menu(activity, "5m"));
		assertEquals("W", ((TextView) ((LinearLayout) activity.findViewById(R.id.ll_marketline)).getChildAt(4))
				.getText().toString());
	}

	@Test
	public void tappingTheChartOpensTheLandscapeChartOnTheSamePeriod() throws Exception {
		Market_Content activity = detail("GBPUSD", "英镑美元").get();
		// The chosen period travels to the landscape screen as tvMenu, together with the
		// ForeignID.
		menu(activity, "1h").performClick();
		tap(activity.findViewById(R.id.MAK_line_chart));
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(LandNewMarketInsidePagesActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("GBPUSD", open.getStringExtra("ForeignID"));
		assertEquals("1h", open.getStringExtra("tvMenu"));

		final LandNewMarketInsidePagesActivity land = Robolectric
				.buildActivity(LandNewMarketInsidePagesActivity.class, open).setup().get();
		RadioGroup periods = (RadioGroup) land.findViewById(R.id.rg_market_line);
		// The landscape screen checks the radio button that matches the passed period.
		assertEquals(R.id.market_h, periods.getCheckedRadioButtonId());
		assertEquals(View.VISIBLE, land.findViewById(R.id.K_line).getVisibility());
		runService(land);
		final MAStickChart indicator = (MAStickChart) land.findViewById(R.id.MAIndicator);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return indicator.getStickData() != null;
			}
		});
		// Hour bars are dated on the hour.
		assertTrue(indicator.getStickData().get(0).getDate().endsWith(":00:00"));

		// touching the chart shows the touched bar instead of the periods
		View chart = land.findViewById(R.id.MAK_line_chart);
		// Laid out at 1600 by 500 so that a touch at x 1590 falls near the right edge of the
		// chart.
		chart.measure(View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
		chart.layout(0, 0, 1600, 500);
		long t = SystemClock.uptimeMillis();
		chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1590, 100, 0));
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return land.findViewById(R.id.ll_market_line).getVisibility() == View.VISIBLE;
			}
		});
		// While a bar is touched the period group is hidden and the touched bar's time is shown.
		assertEquals(View.GONE, periods.getVisibility());
		assertTrue(((TextView) land.findViewById(R.id.mtv_time2)).getText().toString().contains(":00:00"));
		// The close button finishes the landscape screen.
		land.findViewById(R.id.title_right_close).performClick();
		assertTrue(land.isFinishing());
	}
}
