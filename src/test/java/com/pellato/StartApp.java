/*
 * Drives the app through Robolectric to one screen and dumps it. A dotted open value builds that
 * Activity directly. Otherwise it walks StartActivity's guide if one is shown, waits out the start
 * page, builds RootActivity from the Intent StartActivity recorded, and may click a bottom tab.
 * After letting network answers land, it prints every visible non-empty TextView depth-first and
 * renders the decor view into a PNG.
 */
package com.pellato;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellato.ui.RootActivity;
import com.pellato.ui.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start command (README): runs the app in its host from the launcher, as a user would, prints
 * the texts the screen shows and saves a PNG of the window as target/screen.png.
 * -Dopen=N (0-4) clicks that tab of RootActivity; -Dopen=com.pellato.x.SomeActivity opens that
 * Activity instead.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {
	@Test
	public void start() throws Exception {
		// An empty default means no property: the launch path is taken and no tab is clicked.
		String open = System.getProperty("open", "");
		Activity shown;
		// Only a class name holds a dot, so "3" takes the tab branch; a class that isn't an
		// Activity fails in asSubclass.
		if (open.contains(".")) {
			shown = Robolectric.buildActivity(Class.forName(open).asSubclass(Activity.class)).setup().get();
		} else {
			StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
			ViewPager guide = (ViewPager) start.findViewById(R.id.viewpager);
			if (guide != null) { // 第一次运行：翻到引导页的最后一页，点“开始”
				guide.setCurrentItem(3);
				ShadowLooper.idleMainLooper();
				start.findViewById(R.id.start_button).performClick();
			}
			// Advancing looper time runs the start page's delayed hand-off; StartTest sees it
			// within 3 seconds.
			ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
			Intent next = shadowOf(start).getNextStartedActivity();
			// Robolectric only records started Intents, so RootActivity is built here from the one
			// StartActivity sent, extras included.
			ActivityController<RootActivity> root = Robolectric.buildActivity(RootActivity.class, next).setup();
			shown = root.get();
			if (!open.isEmpty()) {
				// open indexes this array: "0" clicks btnPlace1 and "4" clicks btnPlace5; "5"
				// throws ArrayIndexOutOfBoundsException and a non-number throws
				// NumberFormatException.
				shown.findViewById(new int[] { R.id.btnPlace1, R.id.btnPlace2, R.id.btnPlace3, R.id.btnPlace4,
						R.id.btnPlace5 }[Integer.parseInt(open)]).performClick();
			}
		}
		// let the screen's requests come back
		for (int i = 0; i < 40; i++) {
			// Forty idles with 100 ms sleeps give background requests about four seconds to answer
			// and have their callbacks run on the main looper.
			ShadowLooper.idleMainLooper();
			Thread.sleep(100);
		}
		View window = shown.getWindow().getDecorView();
		System.out.println("== " + shown.getClass().getSimpleName());
		print(window);
		// The size comes from the decor view's layout under the qualifiers; NATIVE graphics mode
		// makes draw produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		File png = new File("target/screen.png");
		png.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		// PNG is lossless, so the quality argument has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("== saved " + png.getAbsolutePath());
	}

	private static void print(View view) {
		// isShown is false if this view or any ancestor isn't VISIBLE, so hidden subtrees are
		// skipped whole.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
