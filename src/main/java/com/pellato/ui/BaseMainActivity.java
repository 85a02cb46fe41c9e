/*
 * Builds a base screen with a title bar of three image buttons, a title text and a divider line,
 * above a container that subclasses fill with their own layout. onCreate sets the base layout and
 * finds these views, and the getters, background setters and hide methods then act on them. The
 * "nightday" preference decides whether a dark translucent overlay window covers the screen.
 * onResume adds or removes the overlay, and onPause always removes it, so it is attached only
 * between resume and pause.
 */
package com.pellato.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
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

public class BaseMainActivity extends BaseActivity {
	private ImageButton title_left_btn, title_leftright_btn, title_right_btn;
	private TextView tv_title;
	private View base_line;
	/**
	 * Last view inflated by setContentLayout(int). The View overload leaves it unchanged, so it
	 * stays null if only that overload is used.
	 */
	private View contentView;
	private LinearLayout ly_content;
	private boolean isNight;
	private DisplayMetrics dm;
	private WindowManager mWindowManager;
	/**
	 * Overlay created lazily by night() and reused afterwards; null until night mode first
	 * applies.
	 */
	private TextView mNightView;
	/**
	 * Protected, unlike the other fields, so subclasses reach the application object without
	 * casting again.
	 */
	protected FX168Application mFX168Application;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_news_layout);
		title_left_btn = (ImageButton) findViewById(R.id.title_left_btn);
		tv_title = (TextView) findViewById(R.id.title);
		title_leftright_btn = (ImageButton) findViewById(R.id.title_lefteright_btn);
		title_right_btn = (ImageButton) findViewById(R.id.title_right_btn);
		base_line = findViewById(R.id.base_line);
		ly_content = (LinearLayout) findViewById(R.id.ly_content);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Needed because the overlay is its own window, added and removed here rather than placed
		// in ly_content.
		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		mFX168Application = (FX168Application) getApplication();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Read on every resume, so a flag changed elsewhere is applied as soon as this screen
		// returns.
		SharedPreferences preferences = getSharedPreferences("nightday",
				Context.MODE_PRIVATE);
		isNight = preferences.getBoolean("nightday", false);
		if (isNight) {
			night();
		} else {
			day();
		}
	}

	@Override
	public void onPause() {
		// The overlay is detached while the screen is paused; onResume adds it again in night mode.
		day();
		super.onPause();
	}

	public void setContentLayout(int i) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so root layout attributes are lost; the MATCH_PARENT params
		// below make it fill ly_content.
		contentView = inflater.inflate(i, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		contentView.setLayoutParams(layoutParams);
		// Clears the inflated root's background so the base layout's background shows through.
		contentView.setBackgroundDrawable(null);
		if (ly_content != null) {
			ly_content.addView(contentView);
		}
	}
	
	/**
	 * Adds the given view with its own layout params and does not record it in contentView.
	 */
	public void setContentLayout(View view) {
		if (ly_content != null) {
			ly_content.addView(view);
		}
	}

	public View getLyContentView() {
		return contentView;
	}

	public ImageButton gettitle_left_btn() {
		return title_left_btn;
	}

	public ImageButton gettitle_leftright_btn() {
		return title_leftright_btn;
	}

	public ImageButton gettitle_right_btn() {
		return title_right_btn;
	}

	public void setTitle(String text) {
		if (tv_title != null) {
			tv_title.setText(text);
		}
	}

	@Override
	public void setTitle(int textId) {
		// No null check here, unlike the String overload, so it needs onCreate to have run.
		tv_title.setText(getString(textId));
	}

	public void settitle_left_btn(int resId) {
		if (title_left_btn != null) {
			title_left_btn.setBackgroundResource(resId);
		}
	}
	
	@SuppressWarnings("deprecation")
	public void settitle_left_btn(Drawable drawable) {
		if (title_left_btn != null) {
			title_left_btn.setBackgroundDrawable(drawable);
		}
	}

	public void settitle_leftright_btn(int resId) {
		if (title_leftright_btn != null) {
			title_leftright_btn.setBackgroundResource(resId);
		}
	}
	
	@SuppressWarnings("deprecation")
	public void settitle_leftright_btn(Drawable drawable) {
		if (title_leftright_btn != null) {
			title_leftright_btn.setBackgroundDrawable(drawable);
		}
	}

	public void settitle_right_btn(int resId) {
		if (title_right_btn != null) {
			title_right_btn.setBackgroundResource(resId);
		}
	}
	
	@SuppressWarnings("deprecation")
	public void settitle_right_btn(Drawable drawable) {
		if (title_right_btn != null) {
			title_right_btn.setBackgroundDrawable(drawable);
		}
	}
	
	/**
	 * Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB" and throws
	 * IllegalArgumentException for an unknown string; for example, "#FF0000" paints the line red.
	 */
	public void settitle_line(String color) {
		if (base_line != null) {
			base_line.setBackgroundColor(Color.parseColor(color));
		}
	}

	public void hideTitleView() {
		if (tv_title != null) {
			tv_title.setVisibility(View.GONE);
		}
	}

	public void hidetitle_left_btn() {
		if (title_left_btn != null) {
			title_left_btn.setVisibility(View.GONE);
		}
	}

	public void hidetitle_leftright_btn() {
		if (title_leftright_btn != null) {
			title_leftright_btn.setVisibility(View.GONE);
		}
	}

	public void hidetitle_right_btn() {
		if (title_right_btn != null) {
			title_right_btn.setVisibility(View.GONE);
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
		// Full-screen application window that neither takes focus nor catches touches, so the
		// screen below stays usable.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
		lp.gravity = Gravity.BOTTOM;
		// Raises the overlay 10 pixels from the bottom edge set by the gravity.
		lp.y = 10;
		try {
			// Adding a view that is already attached throws, and the exception is swallowed, so
			// the overlay is never added twice.
			mWindowManager.addView(mNightView, lp);
		} catch (Exception e) {
		}
	}
	
	/**
	 * 日间模式
	 */
	private void day() {
		try {
			// Throws when mNightView is null or not attached, and that is ignored, so onPause and
			// a day-mode onResume can both call this safely.
			mWindowManager.removeView(mNightView);
		} catch (Exception e) {
		}
	}
}
