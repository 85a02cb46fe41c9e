/*
 * Builds a base screen with a title bar (left and right image buttons, a title text and a group of
 * two radio buttons) above a container that subclasses fill with their own layout. onCreate must
 * run first: it sets the base layout and finds every bar view, and the getters, setters and
 * show/hide methods then act on those views. On each resume the "nightday" preference decides
 * whether a dark translucent overlay window is added over the screen or removed. onDestroy removes
 * it again.
 */
package com.pellato.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellato.FX168Application;
import com.pellato.R;
import com.pellato.view.RadioButton;

public class BaseDataActivity extends BaseActivity {
	private ImageButton data_left_btn,data_right_btn;
	private LinearLayout data_rb;
	private RadioButton rb_current,rb_regular;
	private TextView data_title;
	/**
	 * Last view inflated by setContentLayout(int). The View overload does not update it, so
	 * getLyContentView stays null if only that overload was used.
	 */
	private View contentView;
	private LinearLayout ly_content;
	private boolean isNight;
	private DisplayMetrics dm;
	private SharedPreferences preferences;
	private WindowManager mWindowManager;
	/**
	 * Overlay created lazily by night() and reused for every later add and remove; null until
	 * night mode first applies.
	 */
	private TextView mNightView;
	private FX168Application mFX168Application;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_data_layout);
		data_left_btn = (ImageButton) findViewById(R.id.data_left_btn);
		data_title = (TextView) findViewById(R.id.data_title);
		data_rb = (LinearLayout) findViewById(R.id.data_rb);
		rb_current = (RadioButton) findViewById(R.id.rb_current);
		rb_regular = (RadioButton) findViewById(R.id.rb_regular);
		data_right_btn = (ImageButton) findViewById(R.id.data_right_btn);
		ly_content = (LinearLayout) findViewById(R.id.ly_content);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Kept for adding and removing the night overlay, which is a separate window rather than a
		// child of this layout.
		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		mFX168Application = (FX168Application) getApplication();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Read on every resume rather than once, so a change to the flag made on another screen
		// takes effect when this one returns.
		preferences = getSharedPreferences("nightday", Context.MODE_PRIVATE);
		isNight = preferences.getBoolean("nightday", false);
		if (isNight) {
			night();
		} else {
			day();
		}
	}

	public void setContentLayout(int resId) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the layout's root layout attributes are dropped; the
		// MATCH_PARENT params set below make it fill ly_content instead.
		contentView = inflater.inflate(resId, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		contentView.setLayoutParams(layoutParams);
		// Clears the inflated root's background, leaving the base layout's background visible
		// behind it.
		contentView.setBackgroundDrawable(null);
		if (ly_content != null) {
			ly_content.addView(contentView);
		}
	}
	
	/**
	 * Adds an already built view as is, keeping its own layout params, and leaves contentView
	 * unchanged.
	 */
	public void setContentLayout(View view) {
		if (ly_content != null) {
			ly_content.addView(view);
		}
	}

	public View getLyContentView() {
		return contentView;
	}

	public ImageButton getdata_left_btn() {
		return data_left_btn;
	}
	
	public RadioButton getdata_rb_current() {
		return rb_current;
	}
	
	public RadioButton getdata_rb_regular() {
		return rb_regular;
	}
	
	public ImageButton getdata_right_btn() {
		return data_right_btn;
	}
	
	public void setTitle(String text) {
		if (data_title != null) {
			data_title.setText(text);
		}
	}

	@Override
	public void setTitle(int textId) {
		// Unlike the String overload there is no null check, so this needs onCreate to have found
		// data_title first.
		data_title.setText(getString(textId));
	}

	public void setdata_left_btn(int resId) {
		if (data_left_btn != null) {
			data_left_btn.setBackgroundResource(resId);
		}
	}

	@SuppressWarnings("deprecation")
	public void setdata_left_btn(Drawable drawable) {
		if (data_left_btn != null) {
			data_left_btn.setBackgroundDrawable(drawable);
		}
	}
	
	public void setdata_right_btn(int resId) {
		if (data_right_btn != null) {
			data_right_btn.setBackgroundResource(resId);
		}
	}

	@SuppressWarnings("deprecation")
	public void setdata_right_btn(Drawable drawable) {
		if (data_right_btn != null) {
			data_right_btn.setBackgroundDrawable(drawable);
		}
	}

	public void hideTitleView() {
		if (data_title != null) {
			data_title.setVisibility(View.GONE);
		}
	}
	
	public void showTitleView() {
		if (data_title != null) {
			data_title.setVisibility(View.VISIBLE);
		}
	}
	
	public void hidedata_rb() {
		if (data_rb != null) {
			data_rb.setVisibility(View.GONE);
		}
	}
	
	public void showdata_rb() {
		if (data_rb != null) {
			data_rb.setVisibility(View.VISIBLE);
		}
	}

	public void hidedata_left_btn() {
		if (data_left_btn != null) {
			data_left_btn.setVisibility(View.GONE);
		}
	}

	public void hidedata_right_btn() {
		if (data_right_btn != null) {
			data_right_btn.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 夜间模式
	 */
	private void night() {
		if (mNightView == null) {
			mNightView = new TextView(this);
			mNightView.setBackgroundColor(0xaa000000);
		}
		// Full-screen application window that takes no focus and lets every touch pass through, so
		// the screen stays usable under the dark layer.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
		lp.gravity = Gravity.BOTTOM;
		// Shifts the overlay 10 pixels up from the bottom edge chosen by the gravity.
		lp.y = 10;
		try {
			// Adding a view that is already attached throws, and the empty catch ignores it, so
			// resuming again in night mode keeps a single overlay.
			mWindowManager.addView(mNightView, lp);
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onDestroy() {
		// Removes the overlay while the activity still exists, since it was added to the window
		// manager directly rather than to this activity's layout.
		day();
		super.onDestroy();
	}
	
	/**
	 * 日间模式
	 */
	private void day() {
		try {
			// Throws if mNightView is null or not attached, as on a first resume in day mode; the
			// exception is ignored, so day() may be called in any state.
			mWindowManager.removeView(mNightView);
		} catch (Exception e) {
		}
	}
	
}
