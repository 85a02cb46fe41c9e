package com.pellato.listener.data;

import android.view.View;

import com.pellato.bean.ScreeningItem;

import java.util.ArrayList;

public abstract class CalendarIndicatorListener {
	/**
	 * @param selectedItems The list of selected screening items
	 */
	public abstract void onSelectScreening(ArrayList<ScreeningItem> selectedItems, View v);

	/**
	 * Optional hook. It does nothing unless a subclass overrides it.
	 */
	public void onIndicatorViewCreated() {

	}
}
