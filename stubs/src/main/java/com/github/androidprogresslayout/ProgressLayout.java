/*
 * Both extra views are added in the constructor and so count as children; show() sets every
 * child's visibility by whether it is one of those two.
 */
package com.github.androidprogresslayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Replacement for the ProgressLayout library (not served by a registry): a RelativeLayout that
 * shows either its own children or a centred spinner, or an error text.
 */
public class ProgressLayout extends RelativeLayout {
	private ProgressBar progressBar;
	private TextView errorText;

	public ProgressLayout(Context context) {
		this(context, null);
	}

	public ProgressLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(CENTER_IN_PARENT);
		progressBar = new ProgressBar(context);
		progressBar.setVisibility(GONE);
		addView(progressBar, params);
		errorText = new TextView(context);
		errorText.setText("加载失败");
		errorText.setVisibility(GONE);
		addView(errorText, new LayoutParams(params));
	}

	public void showProgress() {
		show(progressBar);
	}

	public void showContent() {
		show(null);
	}

	public void showErrorText() {
		show(errorText);
	}

	private void show(View own) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			boolean mine = child == progressBar || child == errorText;
			child.setVisibility(mine ? (child == own ? VISIBLE : GONE) : (own == null ? VISIBLE : GONE));
		}
	}
}
