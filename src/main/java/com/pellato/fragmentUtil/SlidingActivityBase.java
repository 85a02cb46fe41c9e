/*
 * Declares what an activity hosting a SlidingMenu must offer: setting the behind view from a
 * layout ID or View, reaching the menu, and switching between content and menus.
 */
package com.pellato.fragmentUtil;

import android.view.View;
import android.view.ViewGroup;

/**
 * @Description:SlidingActivity interface
 */
public interface SlidingActivityBase {

	/**
	 * 通过布局ID设置菜单视图
	 */
	public void setBehindContentView(int id);

	public void setBehindContentView(View v);

	public void setBehindContentView(View v, android.view.ViewGroup.LayoutParams
			params);

	public SlidingMenu getSlidingMenu();

	public void toggle();

	public void showContent();

	public void showMenu();

	public void showSecondaryMenu();

	public void setSlidingActionBarEnabled(boolean b);

}
