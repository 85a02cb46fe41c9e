/*
 * Tests the quotes tab of RootActivity. It covers category pages that show a snapshot and then
 * prices pushed per category, the user's followed list kept fresh by MarketServices, the editor
 * that follows and unfollows, and where the add view leads by login state. quotesTab opens the tab
 * and a strip page, pageList takes a page's ListView from the MarketPagerAdapter, and cell lays
 * the list out so its rows exist. QuoteRoutes reports subscribers per category and stored follows,
 * which the tests poll with waitFor.
 */
package com.pellato.ui.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pellato.AppTest;
import com.pellato.FX168Application;
import com.pellato.MarketServices;
import com.pellato.R;
import com.pellato.adapter.market.MarketPagerAdapter;
import com.pellato.adapter.market.OptionalAdapter;
import com.pellato.stub.QuoteRoutes;
import com.pellato.types.UserInfo;
import com.pellato.ui.RootActivity;
import com.pellato.ui.tabs.marketFragment.EditOptionalActivity;
import com.pellato.ui.tabs.marketFragment.market.Market_Content;
import com.pellato.ui.tabs.personalFragment.PersonalLoginActivity;

import in.srain.cube.request.JsonData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

public class MarketFragmentTest extends AppTest {

	/** The view of the quotes tab of RootActivity, on the page of the given strip tab (0 = 自选). */
	private static View quotesTab(RootActivity root, int page) throws Exception {
		// btnPlace3 is the quotes tab, the third tag in StartTest's order.
		root.findViewById(R.id.btnPlace3).performClick();
		idle();
		View tab = root.getSupportFragmentManager().findFragmentByTag("MarketFragment").getView();
		LinearLayout strip = (LinearLayout) tab.findViewById(R.id.mRadioGroup_content);
		// Eight strip tabs: page 0 is 自选, the user's list, and the others are categories.
		assertEquals(8, strip.getChildCount());
		strip.getChildAt(page).performClick();
		idle();
		return tab;
	}

	private static void idle() throws Exception {
		// An always-true condition makes waitFor a single idle of the main looper.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return true;
			}
		});
	}

	/** The list of the pager's page. */
	private static ListView pageList(View tab, int page, int id) {
		ViewPager pager = (ViewPager) tab.findViewById(R.id.mViewPager);
		return (ListView) ((MarketPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(id);
	}

	/** Whether the page's list shows the given number of quotes. */
	private static Callable<Boolean> quotes(final ListView list, final int rows) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// An adapter not yet set counts as not ready instead of throwing.
				return list.getAdapter() != null && list.getAdapter().getCount() == rows;
			}
		};
	}

	private static TextView cell(ListView list, int row, int id) {
		// A list under test isn't laid out, so getChildAt would be null; measuring exactly at 1080
		// × 1800 and laying out makes the rows, and each call lays out again so new data shows.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 1800);
		// row is a child index, which equals the adapter position only while the list is at its
		// top.
		return (TextView) list.getChildAt(row).findViewById(id);
	}

	@Test
	public void forexTabShowsSnapshotThenLiveUpdatesTogglesAndOpensDetail() throws Exception {
		RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
		View tab = quotesTab(root, 1);
		final ListView list = pageList(tab, 1, R.id.forex_list);
		waitFor(quotes(list, 8));
		// Here calendar_tv_Time holds the quote's name.
		assertEquals("欧元美元", cell(list, 0, R.id.calendar_tv_Time).getText().toString());
		// The forex page, strip tab 1, subscribes category 22 exactly once.
		assertEquals(1, QuoteRoutes.subscribers("22"));

		// an update on /topic/quoteset/22 changes the price and flashes the cell red or green
		final String first = cell(list, 0, R.id.calendar_tv_Currency).getText().toString();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !cell(list, 0, R.id.calendar_tv_Currency).getText().toString().equals(first);
			}
		});
		// getCreatedFromResId gives the drawable resource the background was made from.
		int flash = shadowOf(cell(list, 0, R.id.calendar_tv_Currency).getBackground()).getCreatedFromResId();
		assertTrue(flash == R.drawable.market_red_bg || flash == R.drawable.market_green_bg);

		// tapping a change cell switches every row and the header to the percentage
		View page = (View) list.getParent();
		TextView header = (TextView) page.findViewById(R.id.calendar_tv_Content);
		assertEquals("涨跌", header.getText().toString());
		// A tap on one row's cell switches the header and all rows.
		cell(list, 0, R.id.calendar_tv_Content).performClick();
		assertEquals("涨跌幅", header.getText().toString());
		assertTrue(cell(list, 3, R.id.calendar_tv_Content).getText().toString().endsWith("%"));

		// a row opens the detail of its quote
		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent detail = shadowOf(root).getNextStartedActivity();
		assertEquals(Market_Content.class.getName(), detail.getComponent().getClassName());
		// Row 2's quote travels as ForeignID and Name.
		assertEquals("USDJPY", detail.getStringExtra("ForeignID"));
		assertEquals("美元日元", detail.getStringExtra("Name"));

		// leaving the page disconnects it; the next page subscribes its own category
		((LinearLayout) tab.findViewById(R.id.mRadioGroup_content)).getChildAt(2).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				// Both at once: the old category has no subscriber left, and the new one has
				// exactly one.
				return QuoteRoutes.subscribers("22") == 0 && QuoteRoutes.subscribers("23") == 1;
			}
		});
	}

	@Test
	public void directTapToDistantTabShowsItsQuotes() throws Exception {
		RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
		View tab = quotesTab(root, 0);
		((LinearLayout) tab.findViewById(R.id.mRadioGroup_content)).getChildAt(5).performClick();
		ListView list = pageList(tab, 5, R.id.forex_list);
		waitFor(quotes(list, 3));
		assertEquals("黄金TD", cell(list, 0, R.id.calendar_tv_Time).getText().toString());
		assertEquals(1, QuoteRoutes.subscribers("26"));
	}

	private static void login(String userid) {
		// A stored user with LoginStatus 1 counts as logged in.
		FX168Application.getApp().saveSharedPreferences(
				new UserInfo(JsonData.create("{\"LoginStatus\":1,\"userid\":\"" + userid + "\",\"NickName\":\"u\"}")));
	}

	private static ListView optionalList(final View tab, final int rows) throws Exception {
		final ListView list = (ListView) tab.findViewById(R.id.optional_list);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return tab.findViewById(R.id.optional_content).getVisibility() == View.VISIBLE
						&& list.getAdapter() != null && list.getAdapter().getCount() == rows;
			}
		});
		return list;
	}

	@Test
	public void myQuotesListFollowedAndEditAddsAndRemoves() throws Exception {
		login("10001");
		ActivityController<RootActivity> controller = Robolectric.buildActivity(RootActivity.class);
		RootActivity root = controller.setup().get();
		View tab = quotesTab(root, 0);
		// User 10001 follows three quotes.
		final ListView list = optionalList(tab, 3);
		assertEquals("现货黄金", cell(list, 1, R.id.calendar_tv_Time).getText().toString());

		// MarketServices, started for the user's list, keeps the prices fresh by its broadcast
		Intent started = shadowOf(root).getNextStartedService();
		assertEquals(MarketServices.class.getName(), started.getComponent().getClassName());
		assertTrue(started.hasExtra("UserMarketType"));
		final Object shown = ((OptionalAdapter) list.getAdapter()).getMarketList();
		// create, then startCommand with flags 0 and startId 1.
		ServiceController<MarketServices> service = Robolectric.buildService(MarketServices.class, started).create()
				.startCommand(0, 1);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// An identity check: the wait ends when the broadcast installs a new list object.
				return ((OptionalAdapter) list.getAdapter()).getMarketList() != shown;
			}
		});
		// Stopped once an update has arrived, so it pushes nothing during the rest of the test.
		service.destroy();
		assertEquals("USOIL", ((OptionalAdapter) list.getAdapter()).getMarketList().getList().get(2).getForeignID());

		tab.findViewById(R.id.market_editoptional).performClick();
		Intent edit = shadowOf(root).getNextStartedActivity();
		assertEquals(EditOptionalActivity.class.getName(), edit.getComponent().getClassName());
		// Paused as if behind the editor; resume below makes the tab load the list again.
		controller.pause();
		ActivityController<EditOptionalActivity> editing = Robolectric.buildActivity(EditOptionalActivity.class, edit).setup();
		final ListView rows = (ListView) editing.get().findViewById(R.id.market_editoptional_list);
		// The editor lists the 8 forex quotes; a checked box marks a followed quote.
		waitFor(quotes(rows, 8));
		assertEquals("欧元美元", cell(rows, 0, R.id.market_editoptional_name).getText().toString());
		final CheckBox euro = (CheckBox) rows.getChildAt(0).findViewById(R.id.market_editoptional_select);
		final CheckBox pound = (CheckBox) rows.getChildAt(1).findViewById(R.id.market_editoptional_select);
		assertTrue(euro.isChecked());
		assertFalse(pound.isChecked());

		// Pound isn't followed, so the tap follows it, and the box checks when the answer comes.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return pound.isChecked();
			}
		});
		// bound again, as when it scrolls back into view, the row keeps the server's answer
		rows.getAdapter().getView(1, rows.getChildAt(1), rows);
		assertTrue(pound.isChecked());
		Thread.sleep(600);
		// Euro is followed, so this tap unfollows it.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !euro.isChecked();
			}
		});

		// re-created, as on rotation, the page asks for its own category again
		EditOptionalActivity editor = editing.recreate().get();
		final ListView restored = (ListView) editor.findViewById(R.id.market_editoptional_list);
		waitFor(quotes(restored, 8));
		editor.findViewById(R.id.data_left_btn).performClick();
		assertTrue(editor.isFinishing());
		controller.resume();
		// Reloaded on resume: still 3 rows, euro removed and pound added, so 现货黄金 moves to the
		// top.
		final ListView again = optionalList(tab, 3);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return cell(again, 2, R.id.calendar_tv_Time).getText().toString().equals("英镑美元");
			}
		});
		assertEquals("现货黄金", cell(again, 0, R.id.calendar_tv_Time).getText().toString());

		// an answer that comes after the editor is closed is dropped
		Thread.sleep(600);
		// Euro is unfollowed now, so this tap follows it again; the editor is destroyed before the
		// answer.
		restored.performItemClick(restored.getChildAt(0), 0, 0);
		editing.pause().stop().destroy();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The server stores the follow though the editor is gone.
				return QuoteRoutes.isFollowed("10001", "EURUSD");
			}
		});
		// Lets the late answer reach the destroyed editor; with no assertion left, only an
		// exception in that callback would fail the test.
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void addViewOpensLoginWhenLoggedOutAndEditorWhenLoggedIn() throws Exception {
		// No user is stored yet, so the tab is logged out.
		RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
		View tab = quotesTab(root, 0);
		// The add view shows in both states; only where it leads differs.
		assertEquals(View.VISIBLE, tab.findViewById(R.id.optional_add).getVisibility());
		tab.findViewById(R.id.edit_optional).performClick();
		assertEquals(PersonalLoginActivity.class.getName(),
				shadowOf(root).getNextStartedActivity().getComponent().getClassName());

		login("10002");
		// A new RootActivity, so the tab reads the user saved just above.
		root = Robolectric.buildActivity(RootActivity.class).setup().get();
		tab = quotesTab(root, 0);
		assertEquals(View.VISIBLE, tab.findViewById(R.id.optional_add).getVisibility());
		tab.findViewById(R.id.edit_optional).performClick();
		assertEquals(EditOptionalActivity.class.getName(),
				shadowOf(root).getNextStartedActivity().getComponent().getClassName());
	}
}
