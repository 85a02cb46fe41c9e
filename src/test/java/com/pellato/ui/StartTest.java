/*
 * Covers the launch flow and RootActivity's shell. One test walks the guide, then launches again
 * to see the start page hand off to RootActivity and finish. Others click each bottom tab and
 * check that only its fragment shows. Others make the server's version match or differ to check
 * the update dialog, check where the first-run flag is stored, and open RootActivity from a push
 * Intent. StartRoutes.version is static, so it is reset after each test.
 */
package com.pellato.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.pellato.AppTest;
import com.pellato.FX168Application;
import com.pellato.R;
import com.pellato.stub.StartRoutes;
import com.pellato.types.News;
import com.pellato.ui.tabs.infomationfragment.news.NewsActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.Callable;

public class StartTest extends AppTest {
	@After
	public void resetVersion() {
		// Unset, so the next test doesn't inherit this test's server version.
		StartRoutes.version = null;
	}

	@Test
	public void firstRunGuideThenStartPageOpenRoot() {
		StartActivity guide = Robolectric.buildActivity(StartActivity.class).setup().get();
		((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(3);
		// Runs the page change's posted work before start_button is clicked.
		ShadowLooper.idleMainLooper();
		guide.findViewById(R.id.start_button).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(RootActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		// The click cleared the first-run flag, which decides what the second launch shows.
		assertFalse(FX168Application.getApp().IsFirstRun());

		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// With the flag cleared, the guide isn't shown, so its button is absent.
		assertNull(start.findViewById(R.id.start_button));
		// Three seconds of looper time run the start page's delayed hand-off.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(RootActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(start.isFinishing());
	}

	@Test
	public void eachTabShowsItsFragment() {
		RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
		int[] places = { R.id.btnPlace1, R.id.btnPlace2, R.id.btnPlace3, R.id.btnPlace4, R.id.btnPlace5 };
		String[] tags = { "InformationFragment", "CopyOfSubscriptionFragment", "MarketFragment", "DateFragment",
				"PersonalFragment" };
		int[] texts = { R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5 };
		// Backwards from btnPlace5: the first click leaves the tab shown at launch, and the last
		// comes back to it.
		for (int i = places.length - 1; i >= 0; i--) {
			root.findViewById(places[i]).performClick();
			ShadowLooper.idleMainLooper();
			for (int j = 0; j < tags.length; j++) {
				android.support.v4.app.Fragment tab = root.getSupportFragmentManager().findFragmentByTag(tags[j]);
				// The tag is the failure message; a fragment must be visible exactly when its
				// index is the clicked one.
				assertEquals(tags[j], i == j, tab != null && tab.isVisible());
			}
			// The selected tab's label takes main_color.
			assertEquals(root.getResources().getColor(R.color.main_color),
					((TextView) root.findViewById(texts[i])).getCurrentTextColor());
		}
	}

	@Test
	public void versionDialogOnlyWhenServerVersionDiffers() throws Exception {
		// The same version as the app: no dialog may appear.
		StartRoutes.version = FX168Application.getApp().getmVersion();
		Robolectric.buildActivity(RootActivity.class).setup();
		// Waiting until the server's version is stored proves the check has answered, so the null
		// that follows is not just early.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !FX168Application.getApp().getServicesVersion().isEmpty();
			}
		});
		assertNull(ShadowDialog.getLatestDialog());

		// Any differing version must raise the dialog.
		StartRoutes.version = "9.9";
		Robolectric.buildActivity(RootActivity.class).setup();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null;
			}
		});
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertNotNull(dialog.findViewById(R.id.btn_pos));
		assertEquals("版本更新提示", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
	}

	@Test
	public void firstRunFlagStaysInTheSettingsAfterTheUserIsRead() {
		FX168Application app = FX168Application.getApp();
		// Reading the user first must not keep the flag from being written to the default
		// preferences.
		app.getUserInfo(app);
		app.setIsFirstRun(false);
		// With default true, a missing key would fail too: the key must be stored as false.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("IsFirstRun", true));
	}

	@Test
	public void pushOpensItsArticleAsPush() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RootActivity.class)
				.putExtra("push", "推送").putExtra("newsContent", new News.NewsContent());
		RootActivity root = Robolectric.buildActivity(RootActivity.class, intent).setup().get();
		// Read straight after setup: RootActivity forwards the push while it is being created.
		Intent article = shadowOf(root).getNextStartedActivity();
		assertEquals(NewsActivity.class.getName(), article.getComponent().getClassName());
		// start "push" tells the article it was opened from a push.
		assertEquals("push", article.getStringExtra("start"));
	}
}
