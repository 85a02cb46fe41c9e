/*
 * Robolectric tests of NewsActivity, the article screen, each building it from the Intent that
 * article makes from a small JSON item and an optional start value. The tests check the WebView's
 * URL and text zoom, the read marker in preferences, which title buttons show for each start
 * value, collecting through the HTTP collection pages, and the share panel. Collect checks use
 * collected, which holds only when the collect button's drawable and the server's answer agree.
 * The static USER id ties the logged-in user to the server queries.
 */
package com.pellato.ui.tabs.infomationfragment.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.pellato.AppTest;
import com.pellato.FX168Application;
import com.pellato.R;
import com.pellato.push.LoginEvent;
import com.pellato.types.News;
import com.pellato.types.UserInfo;
import com.pellato.ui.RootActivity;
import com.pellato.ui.tabs.personalFragment.PersonalLoginActivity;

import de.greenrobot.event.EventBus;

import in.srain.cube.request.JsonData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.concurrent.Callable;

public class NewsActivityTest extends AppTest {
	/**
	 * Used as both userid and snsuserid in user() and as the userid query of server, so the server
	 * lookups match the user the screen acts for.
	 */
	private static final String USER = "article-user";

	/**
	 * Builds the Intent NewsActivity reads, a parcelled News.NewsContent whose DOCPUBURL ends in
	 * the id, so for id 90001 the page must be 90001.shtml; start is put only when non-null, so
	 * null leaves the extra absent.
	 */
	static Intent article(String id, String start) {
		JsonData item = JsonData.create("{\"NewsId\":\"" + id + "\",\"NewsTitle\":\"标题" + id
				+ "\",\"NewsTime\":\"2026-12-16 09:00:00\",\"DOCPUBURL\":\"http://www.newsapp.example/news/" + id + ".shtml\"}");
		Bundle bundle = new Bundle();
		bundle.putParcelable("newsContent", new News.NewsContent(item));
		if (start != null) {
			bundle.putString("start", start);
		}
		return new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class).putExtras(bundle);
	}

	/**
	 * setup() drives create, start and resume, so the views and whatever onCreate starts are in
	 * place on return.
	 */
	private static NewsActivity open(String id, String start) {
		return Robolectric.buildActivity(NewsActivity.class, article(id, start)).setup().get();
	}

	private static UserInfo user() {
		return new UserInfo(JsonData.create("{\"userid\":\"" + USER + "\",\"snsuserid\":\"" + USER + "\"}"));
	}

	/** What the collection server says about the article for the test user. */
	private static String server(String page, String newsid) throws Exception {
		// The response body is returned as text, and callers only test whether it contains
		// success.
		URL url = new URL("http://bar.example/bar/Handler/" + page + "?userid=" + USER + "&newsid=" + newsid
				+ "&title=t&url=u&titletime=2026-12-16&type=app");
		return new String(url.openStream().readAllBytes(), "UTF-8");
	}

	/**
	 * The condition holds only when the collect button's background came from the selected
	 * drawable (unselected when yes is false) and the IsCollectByNewsid answer contains success
	 * exactly when yes; checking both keeps a test from passing while the icon or the server alone
	 * has changed.
	 */
	private static Callable<Boolean> collected(final NewsActivity activity, final String id, final boolean yes) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				int icon = shadowOf(activity.gettitle_leftright_btn().getBackground()).getCreatedFromResId();
				return icon == (yes ? R.drawable.selected_collection : R.drawable.unselected_collection)
						&& server("IsCollectByNewsid.ashx", id).contains("success") == yes;
			}
		};
	}

	@Test
	public void articleLoadsItsUrlInTheWordSizeAndIsMarkedReadOnce() {
		// Set before open because the zoom is applied during setup; this word size is expected to
		// give a text zoom of 130.
		FX168Application.getApp().setWordSize("大");
		NewsActivity activity = open("90001", null);
		WebView web = (WebView) activity.findViewById(R.id.news_content);
		assertEquals("http://www.newsapp.example/news/90001.shtml", shadowOf(web).getLastLoadedUrl());
		assertEquals(130, web.getSettings().getTextZoom());
		// Opening the same article again must not add its id twice, so isReader stays the single
		// entry with its trailing comma.
		open("90001", null);
		assertEquals("90001,", activity.getSharedPreferences("news_reader", Context.MODE_PRIVATE).getString("isReader", ""));
	}

	@Test
	public void startValuesHideButtonsAndBackFromTheStartOpensTheTabs() {
		// With start, back also starts RootActivity and finishes; with list it only finishes; with
		// push the share button stays visible while collect is hidden.
		NewsActivity start = open("90002", "start");
		assertEquals(View.GONE, start.gettitle_leftright_btn().getVisibility());
		assertEquals(View.GONE, start.gettitle_right_btn().getVisibility());
		start.gettitle_left_btn().performClick();
		assertEquals(RootActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		assertTrue(start.isFinishing());

		NewsActivity list = open("90002", "list");
		assertEquals(View.GONE, list.gettitle_leftright_btn().getVisibility());
		assertEquals(View.GONE, list.gettitle_right_btn().getVisibility());
		list.gettitle_left_btn().performClick();
		assertNull(shadowOf(list).getNextStartedActivity());
		assertTrue(list.isFinishing());

		NewsActivity push = open("90002", "push");
		assertEquals(View.GONE, push.gettitle_leftright_btn().getVisibility());
		assertEquals(View.VISIBLE, push.gettitle_right_btn().getVisibility());
	}

	@Test
	public void collectLoggedOutOpensLoginAndTheLoginCollects() throws Exception {
		// No user is saved, so the collect tap must start the login screen instead of calling the
		// server.
		NewsActivity activity = open("90003", null);
		activity.gettitle_leftright_btn().performClick();
		Intent login = shadowOf(activity).getNextStartedActivity();
		assertEquals(PersonalLoginActivity.class.getName(), login.getComponent().getClassName());
		Robolectric.buildActivity(PersonalLoginActivity.class, login).setup();

		// Posting LoginEvent with the test user completes the login, after which the article must
		// collect itself, checked on both the button and the server.
		EventBus.getDefault().post(new LoginEvent(user()));
		waitFor(collected(activity, "90003", true));
	}

	@Test
	public void collectLoggedInFollowsTheServerAndTapsAddAndRemove() throws Exception {
		// Saving the user first makes the screen open already logged in.
		FX168Application.getApp().saveSharedPreferences(user());
		// Adds the article on the server before opening, so the selected icon waited for next must
		// come from the server's state.
		server("InsertCollectByUserid.ashx", "90004");
		NewsActivity activity = open("90004", null);
		waitFor(collected(activity, "90004", true));

		// Each tap toggles, removing and then adding again, and each step waits until the server
		// agrees.
		activity.gettitle_leftright_btn().performClick();
		waitFor(collected(activity, "90004", false));
		activity.gettitle_leftright_btn().performClick();
		waitFor(collected(activity, "90004", true));
	}

	@Test
	public void sharePanelListsSevenTargetsAndSharesThroughTheService() {
		NewsActivity activity = open("90005", null);
		// The share panel starts hidden, and the right title button reveals it.
		View panel = activity.findViewById(R.id.umeng_dialog);
		assertEquals(View.GONE, panel.getVisibility());
		activity.gettitle_right_btn().performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		GridView grid = (GridView) activity.findViewById(R.id.umeng_item);
		assertEquals(7, grid.getAdapter().getCount());

		// Position 6 is the last of the seven targets, and the toast names the target shared to.
		grid.performItemClick(null, 6, 6);
		assertEquals("EMAIL 分享成功啦", ShadowToast.getTextOfLatestToast());

		// Back while the panel is open only hides the panel and does not finish the activity.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, panel.getVisibility());
		assertFalse(activity.isFinishing());
	}
}
