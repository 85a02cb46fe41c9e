/*
 * A horizontal scroll view that shows or hides two shade images after every scroll and layout,
 * based on the row's width and how far it has scrolled. Until setParam supplies the activity, row,
 * shades and column, shade() does nothing.
 */
package com.pellato.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * 可横向滚动的栏目条：两侧的阴影只在那一侧还有栏目时显示。
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {
	private View ll_content;
	private View rl_column;
	private ImageView leftImage;
	private ImageView rightImage;
	private int mScreenWitdh = 0;
	private Activity activity;

	public ColumnHorizontalScrollView(Context context) {
		super(context);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setParam(Activity activity, int mScreenWitdh, View content, ImageView leftShade,
			ImageView rightShade, View column) {
		this.activity = activity;
		this.mScreenWitdh = mScreenWitdh;
		ll_content = content;
		leftImage = leftShade;
		rightImage = rightShade;
		rl_column = column;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		shade(l);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		shade(getScrollX());
	}

	private void shade(int scrollX) {
		// Covers the time before setParam runs, since layout can happen first.
		if (activity == null || ll_content == null || rl_column == null) {
			return;
		}
		// A row no wider than the screen needs no shades at all.
		boolean fits = ll_content.getWidth() <= mScreenWitdh;
		leftImage.setVisibility(fits || scrollX == 0 ? View.GONE : View.VISIBLE);
		// The right shade hides once the unscrolled remainder fits in the column. A 1500-wide row
		// scrolled 500 in a 1000-wide column leaves exactly 1000, so the shade hides.
		rightImage.setVisibility(fits || ll_content.getWidth() - scrollX <= rl_column.getWidth() ? View.GONE
				: View.VISIBLE);
	}
}
