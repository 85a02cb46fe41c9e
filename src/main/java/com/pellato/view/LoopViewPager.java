/*
 * A ViewPager subclass that adds nothing: both constructors pass straight to ViewPager, so it
 * behaves exactly like one.
 */
package com.pellato.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 首页轮换图片用的ViewPager：由定时器翻页，页码在调用处取模，回到第一页。
 */
public class LoopViewPager extends ViewPager {

	public LoopViewPager(Context context) {
		super(context);
	}

	public LoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
