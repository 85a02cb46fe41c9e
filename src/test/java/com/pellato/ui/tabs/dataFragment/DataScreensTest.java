/*
 * Opens each of the data tab's remaining screens with Robolectric and checks what their lists,
 * pagers, option pickers and calculators show once background loads finish. The wait helpers poll
 * a condition through waitFor, and row renders a position through the adapter so cells can be read
 * without scrolling. Bank prices are read back from data/banks.json through StubServer.readData,
 * so those expectations follow the file rather than fixed numbers. pick chooses an entry in
 * whichever dialog opened last, so it must follow the click that opens the picker. The last test
 * checks MoneyUtil's rounding on its own.
 */
package com.pellato.ui.tabs.dataFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.pellato.AppTest;
import com.pellato.R;
import com.pellato.stub.StubServer;
import com.pellato.ui.tabs.dataFragment.currencyFragment.CurrencyFragment;
import com.pellato.ui.tabs.dataFragment.currencyFragment.RegularFragment;
import com.pellato.util.MoneyUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/**
 * The data tab's screens (rows 1–6 and the non-farm screen) on the stand-in server, whose
 * stubs/server/data/data holds the positions, rates, lending, bank quotes and deposit rates.
 */
public class DataScreensTest extends AppTest {

	/** Waits until the list has the given number of rows. */
	private static void waitRows(final ListView list, final int rows) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// A null adapter counts as not ready, so even waiting for 0 rows needs the adapter
				// to be set.
				return list.getAdapter() != null && list.getAdapter().getCount() == rows;
			}
		});
	}

	private static void waitText(final TextView view, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(view.getText().toString());
			}
		});
	}

	private static void waitRowText(final ListView list, final int position, final int id, final String text)
			throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The count is checked first so getView is never asked for a position the adapter
				// does not have yet.
				return list.getAdapter().getCount() > position && text.equals(text(row(list, position), id));
			}
		});
	}

	/** The view the list shows for a row. */
	private static View row(ListView list, int position) {
		// With no recycled view, getView builds a new row, so positions off screen can be read
		// too.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Picks an entry of the options picker that is showing. */
	private static void pick(int option) {
		// android.R.id.list is the list of a standard list dialog; the latest dialog must be the
		// picker the preceding click opened.
		ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
		options.performItemClick(null, option, option);
	}

	private static JSONObject bank(int index) throws Exception {
		// Parses the whole file on each call; the tests below match index 0 with 农业银行 and index 1
		// with 中国银行.
		return new JSONArray(StubServer.readData("data/banks.json")).getJSONObject(index);
	}

	@Test
	public void positionTabsShowImmCftcAndEtfPages() throws Exception {
		ActivityController<PositionActivity> controller = Robolectric.buildActivity(PositionActivity.class).setup();
		PositionActivity activity = controller.get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.mViewPager);
		LinearLayout tabs = (LinearLayout) activity.findViewById(R.id.mRadioGroup_content);
		assertEquals("IMM持仓", ((TextView) tabs.getChildAt(0)).getText().toString());

		ListView imm = (ListView) page(pager, 0).findViewById(R.id.data_position_gold_list);
		waitRows(imm, 4);
		assertEquals("欧元", text(row(imm, 0), R.id.data_position_name));
		assertEquals("1.0842", text(row(imm, 0), R.id.data_closing_rade));
		// Position changes are shown with their sign, e.g. -3330.
		assertEquals("-3330", text(row(imm, 1), R.id.data_openposition_change));

		tabs.getChildAt(1).performClick();
		// Clicking tab 1 loads its page; the list is read only after its two rows have arrived.
		waitRows((ListView) page(pager, 1).findViewById(R.id.data_position_gold_list), 2);
		View gold = row((ListView) page(pager, 1).findViewById(R.id.data_position_gold_list), 0);
		assertEquals("黄金", text(gold, R.id.data_position_name));
		assertEquals("243120", text(gold, R.id.y_touji_duotou));
		assertEquals("251870", text(gold, R.id.w_touji_duotou));

		tabs.getChildAt(2).performClick();
		// Tab 2 holds two lists, gold above and silver below; gold's count is read right after
		// silver's three rows appear.
		assertEquals(2, pager.getCurrentItem());
		ListView etfGold = (ListView) page(pager, 2).findViewById(R.id.data_top_position_gold_list);
		ListView etfSilver = (ListView) page(pager, 2).findViewById(R.id.data_bottom_position_gold_list);
		waitRows(etfSilver, 3);
		assertEquals(4, etfGold.getAdapter().getCount());
		assertEquals("872.45", text(row(etfGold, 0), R.id.data_position_datavalve));
		assertEquals("2026-12-15", text(row(etfSilver, 0), R.id.data_position_datainputtime));

		// re-created, as on rotation, the pages load their kinds again
		controller.recreate();
		// After recreation the new activity's lists must load again to the counts their pages had
		// before: three silver rows and two in data_position_gold_list.
		waitRows((ListView) controller.get().findViewById(R.id.data_bottom_position_gold_list), 3);
		waitRows((ListView) controller.get().findViewById(R.id.data_position_gold_list), 2);
	}

	private static View page(ViewPager pager, int position) {
		// Reads the page's view through the adapter's getItem; callers need the returned fragment
		// to be the one the pager shows, since only that one has a view.
		return ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter())
				.getItem(position).getView();
	}

	@Test
	public void centralBankRatesShowChangeInColourOfItsDirection() throws Exception {
		CentralBankActivity activity = Robolectric.buildActivity(CentralBankActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.data_centralbank_list);
		// Once the nine rows are in, the no_related empty view must be gone.
		waitRows(list, 9);
		assertEquals(View.GONE, activity.findViewById(R.id.no_related).getVisibility());
		View usa = row(list, 0);
		assertEquals("美国", text(usa, R.id.data_centralbank_country));
		assertEquals("4.50%", text(usa, R.id.data_centralbank_interestrate));
		assertEquals("2027-01-28", text(usa, R.id.data_centralbank_nexttime));
		// "-…" green, "持平" black, anything else red
		int[] colours = new int[3];
		for (int i = 0; i < 3; i++) {
			colours[i] = ((TextView) row(list, i).findViewById(R.id.data_centralbank_point)).getCurrentTextColor();
		}
		// Row 0's change text starts with a minus, so it gets the green parsed from #009933.
		assertEquals(Color.parseColor("#009933"), colours[0]);
		assertEquals("持平", text(row(list, 1), R.id.data_centralbank_point));
		assertEquals(Color.BLACK, colours[1]);
		assertEquals("+25个基点", text(row(list, 2), R.id.data_centralbank_point));
		assertEquals(Color.RED, colours[2]);
	}

	@Test
	public void lendingTabsShowTheRatesOfEachKind() throws Exception {
		ActivityController<LendingActivity> controller = Robolectric.buildActivity(LendingActivity.class).setup();
		LendingActivity activity = controller.get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.mViewPager);
		LinearLayout tabs = (LinearLayout) activity.findViewById(R.id.mRadioGroup_content);
		// Four tabs; tab 3, the last, is opened below.
		assertEquals(4, tabs.getChildCount());
		ListView libor = (ListView) page(pager, 0).findViewById(R.id.data_lending_list);
		waitRows(libor, 3);
		assertEquals("美元", text(row(libor, 0), R.id.data_lengding_country));
		// Rates keep four decimals as text, e.g. 4.3100.
		assertEquals("4.3100", text(row(libor, 0), R.id.data_overnight));

		tabs.getChildAt(3).performClick();
		assertEquals(3, pager.getCurrentItem());
		ListView sibor = (ListView) page(pager, 3).findViewById(R.id.data_lending_list);
		waitRows(sibor, 1);
		View sgd = row(sibor, 0);
		assertEquals("新加坡元", text(sgd, R.id.data_lengding_country));
		assertEquals("2026-12-16", text(sgd, R.id.data_lending_data));
		assertEquals("2.1700", text(sgd, R.id.data_twelvemonths));

		controller.recreate();
		// After recreation the first page's list reloads, so row 0 is polled until it shows 美元
		// again.
		waitRowText((ListView) controller.get().findViewById(R.id.data_lending_list), 0, R.id.data_lengding_country, "美元");
	}

	@Test
	public void exchangeQuotationShowsThePickedBanksPricesOrNoRelated() throws Exception {
		ExchangeQuotationActivity activity = Robolectric.buildActivity(ExchangeQuotationActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.data_exchange_list);
		TextView bankName = (TextView) activity.findViewById(R.id.data_bank_name);
		// The name is awaited before the rows, since the screen picks its first bank itself,
		// matching index 0 of banks.json.
		waitText(bankName, "农业银行");
		waitRows(list, 8);
		JSONObject usd = bank(0).getJSONArray("List").getJSONObject(0);
		assertEquals("美元", text(row(list, 0), R.id.data_country));
		assertEquals(usd.getString("SALE_XH"), text(row(list, 0), R.id.data_spotsell));

		activity.findViewById(R.id.data_bank_selected).performClick();
		pick(1);
		assertEquals("中国银行", bankName.getText().toString());
		String bocUsd = bank(1).getJSONArray("List").getJSONObject(0).getString("BUY_XH");
		// Makes the following wait meaningful: if both banks had the same price, row 0 would match
		// before the reload.
		assertNotEquals(usd.getString("BUY_XH"), bocUsd);
		waitRowText(list, 0, R.id.data_spotbuy, bocUsd);

		// a bank without quotes today
		activity.findViewById(R.id.data_bank_selected).performClick();
		pick(5);
		// Waiting for zero rows needs the adapter to be set; the empty view must then be visible.
		waitRows(list, 0);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.no_related).getVisibility());
	}

	@Test
	public void depositCalculatorsGiveInterestForAmountRateAndTerm() throws Exception {
		CurrencyFxchangeActivity activity = Robolectric.buildActivity(CurrencyFxchangeActivity.class).setup().get();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.data_rb).getVisibility());
		View current = fragment(activity, CurrencyFragment.class).getView();
		// 活期 (CNY 0.05%): 20000 × 0.05% × 180 / 360 = 5.00
		waitText((TextView) current.findViewById(R.id.data_rate), "0.05");
		((EditText) current.findViewById(R.id.data_amount)).setText("20000");
		((EditText) current.findViewById(R.id.data_day)).setText("180");
		// Interest is 5.00, and the total is amount plus interest, 20000 + 5.00 = 20005.00, both
		// to two decimals.
		current.findViewById(R.id.data_calculation).performClick();
		assertEquals("5.00", ((TextView) current.findViewById(R.id.data_interest)).getText().toString());
		assertEquals("20005.00", ((TextView) current.findViewById(R.id.data_total)).getText().toString());
		// another currency fetches its rate: GBP 0.10%
		current.findViewById(R.id.data_currencytype).performClick();
		pick(4);
		waitText((TextView) current.findViewById(R.id.data_rate), "0.10");
		// Amount and days stay 20000 and 180, so 20000 × 0.10% × 180 / 360 = 10.00.
		current.findViewById(R.id.data_calculation).performClick();
		assertEquals("10.00", ((TextView) current.findViewById(R.id.data_interest)).getText().toString());

		// 定期 三年 (CNY 1.25%): 10000 × 1.25% × 3 = 375.00
		activity.findViewById(R.id.rb_regular).performClick();
		// The radio click queues fragment work; idling runs it so RegularFragment's view exists
		// and the current-deposit view is hidden.
		ShadowLooper.idleMainLooper();
		View regular = fragment(activity, RegularFragment.class).getView();
		assertEquals(View.GONE, current.getVisibility());
		((EditText) regular.findViewById(R.id.data_amount)).setText("10000");
		regular.findViewById(R.id.data_storagetype).performClick();
		// Entry 4 of the term picker is 三年, which loads that term's rate, 1.25.
		pick(4);
		assertEquals("三年", ((TextView) regular.findViewById(R.id.tv_storagetype)).getText().toString());
		waitText((TextView) regular.findViewById(R.id.data_rate), "1.25");
		regular.findViewById(R.id.data_calculation).performClick();
		assertEquals("375.00", ((TextView) regular.findViewById(R.id.data_interest)).getText().toString());
		// The total is 10000 + 375.00 = 10375.00.
		assertEquals("10375.00", ((TextView) regular.findViewById(R.id.data_total)).getText().toString());
	}

	private static Fragment fragment(CurrencyFxchangeActivity activity, Class<?> type) {
		// Returns the first attached fragment of the type, or fails the test with an
		// AssertionError naming the type.
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment)) {
				return fragment;
			}
		}
		throw new AssertionError(type.getSimpleName() + " not shown");
	}

	@Test
	public void converterGivesAmountTimesEachBanksRate() throws Exception {
		CurrencyExchangeActivity activity = Robolectric.buildActivity(CurrencyExchangeActivity.class).setup().get();
		TextView hold = (TextView) activity.findViewById(R.id.data_currency_hold_name);
		// Starts on 美元 into 人民币; before any amount is entered the sum shows 0.0000.
		assertEquals("美元", hold.getText().toString());
		assertEquals("人民币", ((TextView) activity.findViewById(R.id.data_currency_hold_name2)).getText().toString());
		ListView list = (ListView) activity.findViewById(R.id.data_exchange_list);
		waitRows(list, 5);
		assertEquals("0.0000", text(row(list, 0), R.id.data_currencyexchange_sum));

		((EditText) activity.findViewById(R.id.data_currency_number)).setText("250");
		activity.findViewById(R.id.data_currency_calculation).performClick();
		waitRows(list, 5);
		// 农业银行 buys 100 美元 at its BUY_XH yuan
		String buyXhPer100 = bank(0).getJSONArray("List").getJSONObject(0).getString("BUY_XH");
		assertEquals("农业银行", text(row(list, 0), R.id.data_currencyexchange_bank));
		// Prices are per 100 units, so the rate is BUY_XH / 100 at four decimals: a BUY_XH of
		// 650.0 would show as ( 1 :6.5000 ).
		assertEquals("( 1 :" + MoneyUtil.saveNDecimalPart(String.valueOf(Double.valueOf(buyXhPer100) / 100), 4) + " )",
				text(row(list, 0), R.id.data_currencyexchange_proportion));
		for (int i = 0; i < 5; i++) {
			String proportion = text(row(list, i), R.id.data_currencyexchange_proportion);
			// The cell reads "( 1 :r )": substring from 5 drops "( 1 :" and the last two
			// characters drop " )", leaving r.
			double rate = Double.valueOf(proportion.substring(5, proportion.length() - 2));
			// Each bank's sum is 250 times its own rate, rounded to four decimals.
			assertEquals(MoneyUtil.saveNDecimalPart(String.valueOf(250 * rate), 4),
					text(row(list, i), R.id.data_currencyexchange_sum));
		}

		// another pair: 日元 → 人民币 gives each bank's yen price
		activity.findViewById(R.id.data_currency_hold).performClick();
		pick(4);
		assertEquals("日元", hold.getText().toString());
		activity.findViewById(R.id.data_currency_calculation).performClick();
		// Index 3 of the first bank's List is the yen entry, whose BUY_XH per 100 gives the new
		// proportion.
		String yen = bank(0).getJSONArray("List").getJSONObject(3).getString("BUY_XH");
		waitRowText(list, 0, R.id.data_currencyexchange_proportion,
				"( 1 :" + MoneyUtil.saveNDecimalPart(String.valueOf(Double.valueOf(yen) / 100), 4) + " )");
	}

	@Test
	public void converterLeavesTheSumEmptyForALoneDecimalPoint() throws Exception {
		CurrencyExchangeActivity activity = Robolectric.buildActivity(CurrencyExchangeActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.data_exchange_list);
		waitRows(list, 5);
		((EditText) activity.findViewById(R.id.data_currency_number)).setText(".");
		activity.findViewById(R.id.data_currency_calculation).performClick();
		waitRows(list, 5);
		assertEquals("农业银行", text(row(list, 0), R.id.data_currencyexchange_bank));
		// A lone "." as the amount leaves each sum blank while the bank rows still show.
		assertEquals("", text(row(list, 0), R.id.data_currencyexchange_sum));
	}

	@Test
	public void nonFarmShowsNextDateAndTwoLineCharts() throws Exception {
		NonFarmActivity activity = Robolectric.buildActivity(NonFarmActivity.class).setup().get();
		assertEquals("非农", ((TextView) activity.findViewById(R.id.data_title)).getText().toString());
		ListView list = (ListView) activity.findViewById(R.id.data_nonfarm_list);
		// No wait is needed: the four rows are there right after setup.
		assertEquals(4, list.getAdapter().getCount());
		assertTrue(text(row(list, 0), R.id.data_next_nonfarm).length() > 0);
		for (int i = 1; i <= 2; i++) {
			LineChart chart = (LineChart) row(list, i).findViewById(R.id.chart);
			assertEquals(2, chart.getData().getDataSets().size());
			// The sixth x label, index 5, reads "6月", and series 1 has six points.
			assertEquals("6月", chart.getData().getXVals().get(5));
			assertEquals(6, chart.getData().getDataSets().get(1).getYVals().size());
		}
	}

	@Test
	public void moneyIsRoundedHalfUpToTheGivenDecimals() {
		assertEquals("650.0000", MoneyUtil.saveNDecimalPart("650.0", 4));
		// 3 * 0.1 is 0.30000000000000004 as a double; rounded to four places it gives 0.3000.
		assertEquals("0.3000", MoneyUtil.saveNDecimalPart(String.valueOf(3 * 0.1), 4));
		// The tie in the third decimal rounds up: 2.345 gives 2.35.
		assertEquals("2.35", MoneyUtil.saveNDecimalPart("2.345", 2));
		// String.valueOf(0.00005) is "5.0E-5"; the scientific form is accepted and rounds up to
		// 0.0001.
		assertEquals("0.0001", MoneyUtil.saveNDecimalPart(String.valueOf(0.00005), 4));
	}
}
