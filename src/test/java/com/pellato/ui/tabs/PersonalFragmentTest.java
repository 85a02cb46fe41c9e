/*
 * Robolectric tests drive the personal tab of RootActivity and the screens it starts: login,
 * registration page, profile, nickname, password, avatar, collections, feedback, text size, cache
 * clearing, and the night, image-mode, push and share switches. Each test opens the tab with
 * openTab, in some cases after loggedIn has stored a user from PersonalRoutes as the signed-in
 * user, and follows each screen the UI starts with next. Server answers arrive asynchronously, so
 * results are awaited through waitFor with small Callable conditions such as shows, toast and
 * toastImage. PersonalRoutes holds the server-side users, collections, feedback and avatars that
 * the assertions read, and it is reset before every test.
 */
package com.pellato.ui.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.pellato.AppTest;
import com.pellato.FX168Application;
import com.pellato.interpolator.FileUtil;
import com.pellato.R;
import com.pellato.stub.PersonalRoutes;
import com.pellato.types.News;
import com.pellato.types.UserInfo;
import com.pellato.ui.RootActivity;
import com.pellato.ui.tabs.infomationfragment.news.NewsActivity;
import com.pellato.ui.tabs.personalFragment.PersonalAbout;
import com.pellato.ui.tabs.personalFragment.PersonalActivity;
import com.pellato.ui.tabs.personalFragment.PersonalCollection;
import com.pellato.ui.tabs.personalFragment.PersonalFeedBack;
import com.pellato.ui.tabs.personalFragment.PersonalLoginActivity;
import com.pellato.ui.tabs.personalFragment.PersonalNickNameActivity;
import com.pellato.ui.tabs.personalFragment.PersonalPassWord;
import com.pellato.ui.tabs.personalFragment.PersonalRegisterActivity;
import com.pellato.ui.tabs.personalFragment.PersonalSetWordActivity;
import com.pellato.ui.tabs.personalFragment.UseCameraActivity;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestCacheManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.concurrent.Callable;

public class PersonalFragmentTest extends AppTest {
	/**
	 * Set by openTab. Helpers such as article use it as the Context for their intents, so openTab
	 * must run before them.
	 */
	private RootActivity root;

	@Before
	public void personalTab() throws Exception {
		// Tests change passwords, nicknames, collections and feedback on the server side, so
		// resetting here keeps one test's edits from leaking into the next.
		PersonalRoutes.reset();
	}

	private RootActivity openTab() {
		// setup() runs the whole create, start and resume lifecycle, so the tab buttons exist and
		// can be clicked.
		root = Robolectric.buildActivity(RootActivity.class).setup().get();
		root.findViewById(R.id.btnPlace5).performClick();
		// Draining the main looper lets the tab switch finish before callers read views inside the
		// personal tab.
		ShadowLooper.idleMainLooper();
		return root;
	}

	private static void loggedIn(String userid) {
		// Builds UserInfo from the JSON that PersonalRoutes.users keeps for this key and saves it
		// as the app's signed-in user, so screens built afterwards start logged in.
		FX168Application.getApp().saveSharedPreferences(
				new UserInfo(JsonData.create(PersonalRoutes.users.get(userid).toString())));
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the earliest intent that has not yet been read, so
		// successive calls must follow the order of the clicks that started activities.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Building from the same intent hands the new activity the caller's extras, as a real
		// start would.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * The Callable re-reads the TextView on every poll, so it also sees text set after a server
	 * answer.
	 */
	private static Callable<Boolean> shows(final Activity activity, final int id, final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(text(activity, id));
			}
		};
	}

	private static Callable<Boolean> toast(final String text) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// Only the latest toast counts, so an older toast with the same text no longer
				// matches once another toast has been shown.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		};
	}

	private static Callable<Boolean> toastImage(final int drawable) {
		return new Callable<Boolean>() {
			public Boolean call() {
				// Results shown as a custom toast view carry no text, so this returns false until
				// a toast with its own view exists.
				if (ShadowToast.getLatestToast() == null || ShadowToast.getLatestToast().getView() == null) {
					return false;
				}
				ImageView image = (ImageView) ShadowToast.getLatestToast().getView().findViewById(R.id.image_toast);
				// Matches the resource id the ImageView's drawable was created from. For example,
				// R.drawable.password_success matches only a success image.
				return shadowOf(image.getDrawable()).getCreatedFromResId() == drawable;
			}
		};
	}

	private NewsActivity article() {
		// Needs root from openTab. The article is built fresh, so it picks up whatever night mode
		// and text size are stored at that moment.
		Intent intent = new Intent(root, NewsActivity.class);
		intent.putExtra("newsContent", new News.NewsContent(JsonData.create(
				"{\"NewsId\":\"30001\",\"NewsTitle\":\"t\",\"DOCPUBURL\":\"http://www.newsapp.example/news/30001.shtml\"}")));
		return Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
	}

	private static int rows(ListView list) {
		// A ListView adapter with headers or footers counts them as items. For example, 3
		// collected rows with one header and one footer report 5, and this returns 3.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static boolean nightOverlay(Activity activity) {
		// Night mode shows up as a window view added through the activity's WindowManager, which
		// the Robolectric shadow lists.
		ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
		for (View view : windows.getViews()) {
			// The context check skips views added for other activities. The color is black with
			// 0xaa alpha, so the screen below stays partly visible.
			if (view.getContext() == activity && view.getBackground() instanceof ColorDrawable
					&& ((ColorDrawable) view.getBackground()).getColor() == 0xaa000000) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void loginRefusesWrongPasswordThenShowsUserOnTab() throws Exception {
		openTab();
		// Logged out, the name field shows its login prompt.
		assertEquals("点击登录", text(root, R.id.personal_name));
		root.findViewById(R.id.personal_collection).performClick();
		// Logged out, the collection entry also leads to login; next reads that intent so the
		// following next sees the one started by the login entry.
		next(root, PersonalLoginActivity.class);
		root.findViewById(R.id.personal_login).performClick();
		PersonalLoginActivity login = next(root, PersonalLoginActivity.class);
		login.findViewById(R.id.register).performClick();
		WebView page = next(login, PersonalRegisterActivity.class).findViewById(R.id.register_interface);
		// Only the URL the registration WebView loaded is checked; the page itself is not read.
		assertEquals("http://portal.example/app/reg.aspx", shadowOf(page).getLastLoadedUrl());

		type(login, R.id.login_account, "zhangwei");
		type(login, R.id.login_pwd, "zw000000");
		login.findViewById(R.id.login).performClick();
		// A wrong password gives the error toast, keeps the login screen open and stores no user.
		waitFor(toast("用户名或密码错误"));
		assertFalse(login.isFinishing());
		assertNull(FX168Application.getApp().getUserInfo(login));

		type(login, R.id.login_pwd, "zw123456");
		login.findViewById(R.id.login).performClick();
		// The correct password closes login and updates the tab already on screen through root,
		// including the nickname and score fields.
		waitFor(shows(root, R.id.personal_name, "张伟"));
		assertTrue(login.isFinishing());
		// Login by account name stores the user whose snsuserid is 20001.
		assertEquals("20001", FX168Application.getApp().getUserInfo(root).getSnsuserid());
		assertEquals("积分 120", text(root, R.id.personal_score));
	}

	@Test
	public void switchesStoreTheirPrefsAndNightModeCoversTheScreens() {
		openTab();
		CompoundButton night = (CompoundButton) root.findViewById(R.id.personal_nightmode);
		assertFalse(night.isChecked());
		night.performClick();
		ShadowLooper.idleMainLooper();
		// The flag is kept in its own preferences file, named nightday, under a key of the same
		// name.
		assertTrue(root.getSharedPreferences("nightday", Context.MODE_PRIVATE).getBoolean("nightday", false));
		assertTrue(nightOverlay(root));
		// An article built after the switch gets the overlay too, so the mode reaches screens
		// created later.
		assertTrue(nightOverlay(article()));
		root.findViewById(R.id.r5).performClick();
		PersonalAbout about = next(root, PersonalAbout.class);
		// The About screen appends the app's version name to its label.
		assertEquals("版本号：" + FX168Application.getApp().getmVersion(), text(about, R.id.about_version));
		night.performClick();
		ShadowLooper.idleMainLooper();
		// A second click removes the overlay from root again.
		assertFalse(nightOverlay(root));

		root.findViewById(R.id.personal_graphmode).performClick();
		assertTrue(root.getSharedPreferences("graphmode", Context.MODE_PRIVATE).getBoolean("graphmode", false));
		root.findViewById(R.id.personal__push).performClick();
		// The push default read here is true, so false proves the click stored the off state.
		// JPush is stopped as well.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(root).getBoolean("push_switch", true));
		assertTrue(JPushInterface.isPushStopped(root));

		root.findViewById(R.id.personal_share).performClick();
		Intent share = shadowOf(root).getNextStartedActivity();
		// Sharing starts a chooser; the text sits in the intent wrapped in EXTRA_INTENT, not in
		// the chooser itself.
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertEquals(root.getString(R.string.sharecontent),
				((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void chosenTextSizeShowsOnTabAndInArticles() {
		openTab();
		// Medium is the starting size, both on the tab label and as the checked row on the size
		// screen.
		assertEquals("中", text(root, R.id.tv_word));
		root.findViewById(R.id.r4).performClick();
		PersonalSetWordActivity word = next(root, PersonalSetWordActivity.class);
		assertTrue(((CompoundButton) word.findViewById(R.id.personal_check_middle)).isChecked());
		// Clicking the large row moves the single check from middle to large, and the tab's label
		// follows once the looper idles.
		word.findViewById(R.id.personal_size_large).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(((CompoundButton) word.findViewById(R.id.personal_check_large)).isChecked());
		assertFalse(((CompoundButton) word.findViewById(R.id.personal_check_middle)).isChecked());
		assertEquals("大", text(root, R.id.tv_word));

		// Articles apply the choice as WebView text zoom, and large gives 130 percent.
		assertEquals(130, ((WebView) article().findViewById(R.id.news_content)).getSettings().getTextZoom());
	}

	@Test
	public void clearingCacheEmptiesItsFoldersAndShowsTheNewSize() throws Exception {
		// the news tab's first list fills the request cache
		File requests = new File(RequestCacheManager.getInstance().getFileCachePath());
		// A news list load sends requests whose answers fill the request cache, so clearing has
		// something to remove.
		waitFor(newsLoads());
		waitFor(requestsCached());
		openTab();
		FileUtil files = FileUtil.getInstance();
		// The size is measured on the folder above the news cache dir, so it also covers that
		// folder's other contents.
		File cache = FX168Application.getApp().getCacheNCDir().getParentFile();
		long before = files.getFileSize(cache);
		// The tab shows the size formatted by FileUtil.FormetFileSize.
		assertEquals(files.FormetFileSize(before), text(root, R.id.tv_cache));
		assertTrue(files.getFileSize(requests) > 0);

		root.findViewById(R.id.r6).performClick();
		// The toast reports the size measured before clearing, not the size that remains.
		assertEquals("已清除缓存 " + files.FormetFileSize(before), ShadowToast.getTextOfLatestToast());
		assertEquals(0, RequestCacheManager.getInstance().getFileCacheUsedSpace());
		// Only a decrease is required, not an empty folder, while the request cache itself must
		// reach zero.
		assertTrue(files.getFileSize(cache) < before);
		// The label is recomputed from the folder's size after clearing.
		assertEquals(files.FormetFileSize(files.getFileSize(cache)), text(root, R.id.tv_cache));
		// the next list is asked from the stand-in and cached again
		waitFor(newsLoads());
		// Requests after clearing still work and fill the cache again.
		waitFor(requestsCached());
	}

	private static Callable<Boolean> requestsCached() {
		return new Callable<Boolean>() {
			public Boolean call() {
				// True once the request cache's files use any space at all.
				return RequestCacheManager.getInstance().getFileCacheUsedSpace() > 0;
			}
		};
	}

	/** A news tab whose first list shows the stand-in's headlines. */
	private static Callable<Boolean> newsLoads() {
		// A fresh RootActivity opens on its default tab, whose list starts loading during setup;
		// the ListView is captured once and then polled.
		final ListView list = (ListView) Robolectric.buildActivity(RootActivity.class).setup().get()
				.findViewById(R.id.listview);
		return new Callable<Boolean>() {
			public Boolean call() {
				// The adapter must exist and hold more than two items before the list counts as
				// loaded.
				return list.getAdapter() != null && list.getAdapter().getCount() > 2;
			}
		};
	}

	@Test
	public void collectionsListFromServerOpenAndClear() throws Exception {
		// User 10001's collections are kept in PersonalRoutes under its sns id 20001.
		loggedIn("10001");
		openTab();
		root.findViewById(R.id.personal_collection).performClick();
		final PersonalCollection collection = next(root, PersonalCollection.class);
		final ListView list = (ListView) collection.findViewById(R.id.collection_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list) == 3;
			}
		});
		// Binding row 0 through the adapter reads its fields without relying on the ListView
		// having laid out its children.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("黄金价格回落，市场等待央行利率决议",
				((TextView) row.findViewById(R.id.personal_collection_conten)).getText().toString());
		assertEquals("12-16 10:07", ((TextView) row.findViewById(R.id.personal_collection_time)).getText().toString());
		// Clicking a collected row opens NewsActivity with that article's NewsContent parcelled in
		// the intent.
		list.performItemClick(row, 0, 0);
		Intent article = shadowOf(collection).getNextStartedActivity();
		assertEquals(NewsActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("30002", ((News.NewsContent) article.getParcelableExtra("newsContent")).getNewsId());

		collection.findViewById(R.id.title_right_btn).performClick();
		// The title bar's right button asks for confirmation first; the dialog's positive button
		// clears the list both on screen and on the server.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list) == 0;
			}
		});
		assertTrue(PersonalRoutes.collections.get("20001").isEmpty());
	}

	@Test
	public void collectionEmptiedElsewhereShowsNoRelatedOnReturn() throws Exception {
		loggedIn("10002");
		openTab();
		root.findViewById(R.id.personal_collection).performClick();
		// The controller is kept, unlike with next, so the test can drive pause and resume later.
		ActivityController<PersonalCollection> controller = Robolectric.buildActivity(PersonalCollection.class,
				shadowOf(root).getNextStartedActivity()).setup();
		final PersonalCollection collection = controller.get();
		final ListView list = (ListView) collection.findViewById(R.id.collection_list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list) == 1;
			}
		});
		// Emptying the server side directly and then pausing and resuming checks that the screen
		// reloads on resume and does not keep its old rows.
		PersonalRoutes.collections.get("20002").clear();
		controller.pause().resume();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// An empty answer makes the no_related view visible.
				return collection.findViewById(R.id.no_related).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(0, rows(list));
	}

	@Test
	public void feedbackNeedsPhoneOrEmailThenReachesServer() throws Exception {
		openTab();
		root.findViewById(R.id.personal_feedback).performClick();
		PersonalFeedBack feedback = next(root, PersonalFeedBack.class);
		// Submit is disabled while the fields are empty and becomes enabled once both the message
		// and the contact are filled.
		assertFalse(feedback.findViewById(R.id.personal_submit).isEnabled());
		type(feedback, R.id.personal_messages, "行情刷新太慢");
		type(feedback, R.id.personal_phone, "12345");
		assertTrue(feedback.findViewById(R.id.personal_submit).isEnabled());
		feedback.findViewById(R.id.personal_submit).performClick();
		// 12345 is neither a phone number nor an email, so submission stops at once with a format
		// error toast and nothing reaches the server.
		assertEquals("手机或邮箱格式错误", ShadowToast.getTextOfLatestToast());

		type(feedback, R.id.personal_phone, "me@example.org");
		feedback.findViewById(R.id.personal_submit).performClick();
		// A valid email passes. Success shows as a toast image, and the server records the message
		// under the Countent field.
		waitFor(toastImage(R.drawable.submit_success));
		assertEquals(1, PersonalRoutes.feedback.size());
		assertEquals("行情刷新太慢", PersonalRoutes.feedback.get(0).getString("Countent"));

		// a logged-in user's feedback carries the user's id
		loggedIn("10001");
		// A new screen is built so it reads the login that was just stored.
		feedback = Robolectric.buildActivity(PersonalFeedBack.class).setup().get();
		type(feedback, R.id.personal_messages, "K线加载慢");
		type(feedback, R.id.personal_phone, "me@example.org");
		feedback.findViewById(R.id.personal_submit).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return PersonalRoutes.feedback.size() == 2;
			}
		});
		// Logged in, the feedback's UserName carries the user key 10001.
		assertEquals("10001", PersonalRoutes.feedback.get(1).getString("UserName"));
	}

	@Test
	public void profileChangesNicknameAndLogsOut() throws Exception {
		loggedIn("10001");
		openTab();
		assertEquals("张伟", text(root, R.id.personal_name));
		root.findViewById(R.id.personal_login).performClick();
		PersonalActivity profile = next(root, PersonalActivity.class);
		// The profile shows the account name of the stored user.
		assertEquals("zhangwei", text(profile, R.id.tv_account));

		profile.findViewById(R.id.personal_nickname).performClick();
		PersonalNickNameActivity nickname = next(profile, PersonalNickNameActivity.class);
		type(nickname, R.id.personal_nickname, "张伟同学");
		nickname.findViewById(R.id.personal_add).performClick();
		// Saving the nickname updates the tab, the profile, the server record and the stored
		// UserInfo.
		waitFor(shows(root, R.id.personal_name, "张伟同学"));
		assertEquals("张伟同学", text(profile, R.id.tv_nickname));
		assertEquals("张伟同学", PersonalRoutes.users.get("10001").getString("NickName"));
		assertEquals("张伟同学", FX168Application.getApp().getUserInfo(root).getNickName());

		profile.findViewById(R.id.personal_exitsign).performClick();
		// Logging out needs confirmation in a dialog. Afterwards the profile finishes, the stored
		// user is cleared and the tab shows the prompt again.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(profile.isFinishing());
		assertNull(FX168Application.getApp().getUserInfo(root));
		assertEquals("点击登录", text(root, R.id.personal_name));
	}

	@Test
	public void nicknameOfTheSameLengthCanBeSaved() throws Exception {
		loggedIn("10001");
		openTab();
		root.findViewById(R.id.personal_login).performClick();
		PersonalActivity profile = next(root, PersonalActivity.class);
		profile.findViewById(R.id.personal_nickname).performClick();
		PersonalNickNameActivity nickname = next(profile, PersonalNickNameActivity.class);
		type(nickname, R.id.personal_nickname, "张三");
		// The new nickname has the same length as the current one, and the save button must still
		// be enabled for it.
		assertTrue(nickname.findViewById(R.id.personal_add).isEnabled());
		nickname.findViewById(R.id.personal_add).performClick();
		waitFor(shows(root, R.id.personal_name, "张三"));
		assertEquals("张三", PersonalRoutes.users.get("10001").getString("NickName"));
	}

	@Test
	public void passwordChangeNeedsTheOldPassword() throws Exception {
		loggedIn("10002");
		openTab();
		root.findViewById(R.id.personal_login).performClick();
		PersonalActivity profile = next(root, PersonalActivity.class);
		profile.findViewById(R.id.personal_pwd).performClick();
		PersonalPassWord password = next(profile, PersonalPassWord.class);
		type(password, R.id.personal_originalpwd, "ln000000");
		type(password, R.id.personal_newpwd, "ln999999");
		type(password, R.id.personal_restpwd, "ln999990");
		password.findViewById(R.id.personal_sure).performClick();
		// Different new and repeat passwords are rejected on the device: the mismatch image
		// appears during the click, so call() is checked directly without waiting.
		assertTrue(toastImage(R.drawable.password_atypism).call());

		type(password, R.id.personal_restpwd, "ln999999");
		password.findViewById(R.id.personal_sure).performClick();
		// Matching new passwords with a wrong old one reach the server, which rejects them and
		// keeps the stored ln888888.
		waitFor(toastImage(R.drawable.password_error));
		assertEquals("ln888888", PersonalRoutes.users.get("10002").getString("PassWord"));

		type(password, R.id.personal_originalpwd, "ln888888");
		password.findViewById(R.id.personal_sure).performClick();
		// With the correct old password, the server stores the new one and the success image
		// appears.
		waitFor(toastImage(R.drawable.password_success));
		assertEquals("ln999999", PersonalRoutes.users.get("10002").getString("PassWord"));
	}

	@Test
	public void cameraPhotoBecomesTheUploadedAvatar() throws Exception {
		loggedIn("10001");
		openTab();
		root.findViewById(R.id.personal_login).performClick();
		PersonalActivity profile = next(root, PersonalActivity.class);
		profile.findViewById(R.id.personal_portrait).performClick();
		// Tapping the portrait opens a sheet dialog whose first item is the camera option.
		Dialog sheet = ShadowDialog.getLatestDialog();
		ViewGroup items = (ViewGroup) sheet.findViewById(R.id.lLayout_content);
		assertEquals("拍照", ((TextView) items.getChildAt(0)).getText().toString());
		items.getChildAt(0).performClick();
		Intent toCamera = shadowOf(profile).getNextStartedActivity();
		UseCameraActivity camera = Robolectric.buildActivity(UseCameraActivity.class, toCamera).setup().get();
		// UseCameraActivity starts the system capture intent itself, right after setup.
		Intent capture = shadowOf(camera).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The result is fed back as a camera app returns a thumbnail: a 40x30 bitmap under the
		// data extra.
		shadowOf(camera).receiveResult(capture, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
		assertTrue(camera.isFinishing());
		// The activity finishes with an image_path extra naming the saved file.
		Intent photo = shadowOf(camera).getResultIntent();
		File taken = new File(photo.getStringExtra("image_path"));
		assertTrue(taken.exists());
		// among the cached images, which clearing the cache removes
		assertEquals(FX168Application.getApp().getCacheNCIMGDir(), taken.getParentFile());

		// Passing the photo back with the intent that started the camera triggers the upload,
		// which the server records under sns id 20001.
		shadowOf(profile).receiveResult(toCamera, Activity.RESULT_OK, photo);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return PersonalRoutes.avatars.containsKey("20001");
			}
		});
	}
}
