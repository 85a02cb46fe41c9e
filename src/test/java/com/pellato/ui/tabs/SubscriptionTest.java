/*
 * Robolectric tests drive the subscriptions tab of RootActivity, the column details screen and the
 * subscription edit screen, all reading column and article data from the server. Per-user
 * subscription sets live in SubscriptionRoutes.subscriptions, which tests seed or edit directly
 * before signing in. login stores a minimal UserInfo before the tab opens, because the tab picks
 * between the list of all columns and the user's subscribed columns from that state. Lists fill
 * asynchronously, so tests wait with rows or inline conditions and then read rows bound through
 * the adapter.
 */
package com.pellato.ui.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.pellato.AppTest;
import com.pellato.FX168Application;
import com.pellato.R;
import com.pellato.adapter.subscription.SubscriptionEditPagerAdapter;
import com.pellato.push.LoginEvent;
import com.pellato.stub.SubscriptionRoutes;
import com.pellato.types.News;
import com.pellato.types.UserInfo;
import com.pellato.ui.RootActivity;
import com.pellato.ui.tabs.infomationfragment.news.NewsActivity;
import com.pellato.ui.tabs.personalFragment.PersonalLoginActivity;
import com.pellato.ui.tabs.subscriptionFragment.SubscriptionDetailsActivity;
import com.pellato.ui.tabs.subscriptionFragment.SubscriptionEditActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.net.URL;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

import in.srain.cube.request.JsonData;

/** J11-J13: the subscriptions tab, a column's details and the edit screen, on the stand-in server. */
public class SubscriptionTest extends AppTest {

	private static UserInfo login(String userid) throws Exception {
		// Signs in by storing a UserInfo built from JSON with only userid and LoginStatus 1. The
		// user is returned so a test can also post it in a LoginEvent.
		FX168Application app = (FX168Application) RuntimeEnvironment.getApplication();
		UserInfo user = new UserInfo(JsonData.create(new JSONObject().put("userid", userid).put("LoginStatus", 1)));
		app.saveSharedPreferences(user);
		return user;
	}

	private static RootActivity openTab() {
		RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
		// Unlike the personal tab helper, this does not idle the looper; callers wait on list
		// contents instead.
		root.findViewById(R.id.btnPlace2).performClick();
		return root;
	}

	/** A row as the list's adapter binds it. */
	private static View row(ListView list, int position) {
		// Binding through the adapter gives a row with its data even when the ListView has not
		// laid out that position.
		return list.getAdapter().getView(position, null, list);
	}

	private static Callable<Boolean> rows(final Activity activity, final int id, final int count) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The view is looked up on every poll because it may appear only after a fragment
				// switch; the count includes any headers or footers.
				ListView list = (ListView) activity.findViewById(id);
				return list != null && list.getAdapter() != null && list.getAdapter().getCount() == count;
			}
		};
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void loggedOutListsColumnsAndSubscribingOpensLogin() throws Exception {
		RootActivity root = openTab();
		// Logged out, the tab lists all 6 columns.
		waitFor(rows(root, R.id.subscription_list, 6));
		View first = row((ListView) root.findViewById(R.id.subscription_list), 0);
		assertEquals("汇通经纪观察", text(first, R.id.sub_title));
		assertEquals("经纪商每日市场点评", text(first, R.id.sub_content));

		CheckBox box = (CheckBox) first.findViewById(R.id.add_subscreening);
		box.performClick();
		// Logged out, ticking a box is undone at once and the login screen is started instead.
		assertFalse(box.isChecked());
		Intent login = shadowOf(root).getNextStartedActivity();
		assertEquals(PersonalLoginActivity.class.getName(), login.getComponent().getClassName());
		// The extra carries its own key as its value and tells login where it was started from.
		assertEquals("subscriptionFragmen", login.getStringExtra("subscriptionFragmen"));
	}

	@Test
	public void loggedInSubscribeAndUnsubscribeChangeServerAndCountBar() throws Exception {
		// Removing any earlier set makes the user start with no subscriptions, so the count bar
		// begins hidden.
		SubscriptionRoutes.subscriptions.remove("sub-u1");
		login("sub-u1");
		RootActivity root = openTab();
		waitFor(rows(root, R.id.subscription_list, 6));
		final View bar = root.findViewById(R.id.ll_subscription);
		assertEquals(View.GONE, bar.getVisibility());

		CheckBox box = (CheckBox) row((ListView) root.findViewById(R.id.subscription_list), 1).findViewById(R.id.add_subscreening);
		box.performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return bar.getVisibility() == View.VISIBLE;
			}
		});
		// Subscribing to row 1 shows the bar and leaves the server's set holding exactly column
		// 102.
		assertEquals(new LinkedHashSet<String>(Arrays.asList("102")), SubscriptionRoutes.subscriptions.get("sub-u1"));
		assertTrue(box.isChecked());

		box.performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return bar.getVisibility() == View.GONE;
			}
		});
		// Unsubscribing hides the bar again and empties the set.
		assertTrue(SubscriptionRoutes.subscriptions.get("sub-u1").isEmpty());

		// subscribed again, the bar's button switches the tab to the user's subscriptions
		box.performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return bar.getVisibility() == View.VISIBLE;
			}
		});
		root.findViewById(R.id.select_subscription).performClick();
		// The bar's button swaps the tab to the subscribed list, which holds the one column.
		waitFor(rows(root, R.id.subcontent_list, 1));
		assertEquals("金盛经纪早报", text(row((ListView) root.findViewById(R.id.subcontent_list), 0), R.id.sub_content_lable_name));
	}

	@Test
	public void subscriberSeesThreeLatestArticlesThatOpenNews() throws Exception {
		// Seeding column 201 makes the tab open on the subscribed-columns list instead of all
		// columns.
		SubscriptionRoutes.subscriptions.put("sub-u2", new LinkedHashSet<String>(Arrays.asList("201")));
		login("sub-u2");
		RootActivity root = openTab();
		waitFor(rows(root, R.id.subcontent_list, 1));
		View column = row((ListView) root.findViewById(R.id.subcontent_list), 0);
		assertEquals("大行外汇策略", text(column, R.id.sub_content_lable_name));
		// Each column row shows its name and its three latest article titles in order.
		assertEquals("大行外汇策略：英镑兑美元有望反弹", text(column, R.id.sub_content_title1));
		assertEquals("大行外汇策略：美元兑日元空头回补", text(column, R.id.sub_content_title2));
		assertEquals("大行外汇策略：现货黄金震荡整理", text(column, R.id.sub_content_title3));

		column.findViewById(R.id.sub_content2).performClick();
		Intent news = shadowOf(root).getNextStartedActivity();
		assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
		News.NewsContent content = news.getParcelableExtra("newsContent");
		// The second title opens NewsActivity with that article's public URL.
		assertEquals("http://www.newsapp.example/news/5201002.shtml", content.getDOCPUBURL());
		// the page that the article loads is that article's
		NewsActivity article = Robolectric.buildActivity(NewsActivity.class, news).setup().get();
		URL page = new URL(shadowOf((WebView) article.findViewById(R.id.news_content)).getLastLoadedUrl());
		// The URL the WebView loaded is read over HTTP, so the served page itself is checked, not
		// just the intent.
		assertTrue(new String(page.openStream().readAllBytes(), "UTF-8").contains("<h1>大行外汇策略：美元兑日元空头回补</h1>"));

		column.findViewById(R.id.rl_top).performClick();
		Intent details = shadowOf(root).getNextStartedActivity();
		assertEquals(SubscriptionDetailsActivity.class.getName(), details.getComponent().getClassName());
		// Tapping the column header opens the details screen for column 201.
		assertEquals("201", details.getStringExtra("ColumnId"));

		// The tab's fragment holds a child manager whose subscription_fragment container swaps
		// pages with the login state.
		final FragmentManager fm = root.getSupportFragmentManager().findFragmentByTag("CopyOfSubscriptionFragment").getChildFragmentManager();
		// logged out as the profile page does it
		root.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().clear().commit();
		EventBus.getDefault().post(new LoginEvent(null));
		ShadowLooper.idleMainLooper();
		// Kept so the loop below can notice when the page is replaced.
		final Fragment loggedOut = fm.findFragmentById(R.id.subscription_fragment);
		// a user without subscriptions gets the columns to subscribe, not the previous user's page
		EventBus.getDefault().post(new LoginEvent(login("sub-u6")));
		// one task at a time, so that a page shown only briefly is seen too
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Polls for up to 10 seconds, running one main-looper task at a time and sleeping 20 ms
		// when idle so that background answers can arrive; it stops at the first swap.
		long end = System.currentTimeMillis() + 10000;
		while (fm.findFragmentById(R.id.subscription_fragment) == loggedOut && System.currentTimeMillis() < end) {
			if (looper.isIdle()) {
				Thread.sleep(20);
			} else {
				looper.runOneTask();
			}
		}
		// A user with no subscriptions must end on SubscriptionFragment.
		assertTrue(fm.findFragmentById(R.id.subscription_fragment) instanceof SubscriptionFragment);
	}

	@Test
	public void anAnswerAfterTheScreenIsClosedIsDropped() throws Exception {
		// the app is closed right after the tab opens, before the server answers
		login("sub-u4");
		ActivityController<RootActivity> controller = Robolectric.buildActivity(RootActivity.class).setup();
		controller.get().findViewById(R.id.btnPlace2).performClick();
		// Runs the tab's fragment transaction, so its request is sent before the activity is
		// destroyed.
		controller.get().getSupportFragmentManager().executePendingTransactions();
		controller.pause().stop().destroy();
		Thread.sleep(500);
		// After a pause for the answer, this runs the callbacks posted to the main thread. The
		// test passes if none of them throws against the destroyed screen.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void detailsShowAbstractAndArticlesPageByPage() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubscriptionDetailsActivity.class)
				.putExtra("ColumnId", "101").putExtra("WeiHuID", "2001").putExtra("WeiHuName", "汇通经纪");
		final SubscriptionDetailsActivity details = Robolectric.buildActivity(SubscriptionDetailsActivity.class, intent).setup().get();
		final ListView list = (ListView) details.findViewById(R.id.details_listview);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Page 1 holds 20 articles plus the load-more footer, and the abstract must also
				// be filled.
				return list.getAdapter().getCount() == 20 + 1 && text(details.getWindow().getDecorView(), R.id.abstract_text).length() > 0;
			}
		});
		assertEquals("汇通经纪观察", text(details.getWindow().getDecorView(), R.id.sub_details_title));
		assertTrue(text(details.getWindow().getDecorView(), R.id.abstract_text).startsWith("汇通经纪观察由经纪商分析团队主笔"));
		assertEquals("汇通经纪观察：美元指数震荡整理", text(row(list, 0), R.id.news_title));

		// the footer ("load more") fetches page 2, the last 5 articles
		row(list, 20).performClick();
		// 20 plus 5 articles, plus the footer.
		waitFor(rows(details, R.id.details_listview, 25 + 1));
		assertEquals("汇通经纪观察：现货黄金多头占优", text(row(list, 20), R.id.news_title));

		// Clicking an article row opens NewsActivity.
		list.performItemClick(row(list, 3), 3, 3);
		Intent news = shadowOf(details).getNextStartedActivity();
		assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());

		// logged out, the subscribe box leads to login
		CheckBox box = (CheckBox) details.findViewById(R.id.sub_details_subscreening);
		box.performClick();
		assertFalse(box.isChecked());
		assertEquals(PersonalLoginActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void editShowsEachDocchannelOnItsPage() throws Exception {
		// Seeds column 302 so that one box on the edit pages starts ticked.
		SubscriptionRoutes.subscriptions.put("sub-u3", new LinkedHashSet<String>(Arrays.asList("302")));
		login("sub-u3");
		SubscriptionEditActivity edit = Robolectric.buildActivity(SubscriptionEditActivity.class).setup().get();
		ViewPager pager = (ViewPager) edit.findViewById(R.id.mViewPager);
		SubscriptionEditPagerAdapter adapter = (SubscriptionEditPagerAdapter) pager.getAdapter();
		// Three pages in the pager; the title of the third is checked.
		assertEquals(3, adapter.getCount());
		assertEquals("名家", adapter.getPageTitle(2));

		String[][] titles = { { "汇通经纪观察", "金盛经纪早报" }, { "大行外汇策略", "大行黄金展望" }, { "名家汇评", "名家论金" } };
		for (int page = 0; page < 3; page++) {
			pager.setCurrentItem(page);
			// A page's fragment and its view exist only once the pager has selected it, so the
			// list is fetched after setCurrentItem.
			final ListView list = (ListView) adapter.getItem(page).getView().findViewById(R.id.subscription_list);
			waitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					// Each page lists exactly its two columns.
					return list.getAdapter() != null && list.getAdapter().getCount() == 2;
				}
			});
			assertEquals(titles[page][0], text(row(list, 0), R.id.sub_title));
			assertEquals(titles[page][1], text(row(list, 1), R.id.sub_title));
		}
		// the user's subscription shows ticked on the 名家 page
		ListView famous = (ListView) adapter.getItem(2).getView().findViewById(R.id.subscription_list);
		// On the third page only the second row, the seeded column 302, is ticked.
		assertFalse(((CheckBox) row(famous, 0).findViewById(R.id.add_subscreening)).isChecked());
		assertTrue(((CheckBox) row(famous, 1).findViewById(R.id.add_subscreening)).isChecked());
	}
}
