/*
 * Carries a list of ScreeningItem objects, a date split into year, month and day strings, and an
 * int count, all fixed at construction. The list reference is stored as passed, so later edits to
 * that list show through getScreeningList.
 */
package com.pellato.push;

import com.pellato.bean.ScreeningItem;

import java.util.ArrayList;

public class CalendarIndicatorEvent {
	private ArrayList<ScreeningItem> screeningList;
	private String year;
	private String month;
	private String day;
	private int sum_selectecd;

	public CalendarIndicatorEvent(ArrayList<ScreeningItem> screeningList,
			String year, String month, String day, int sum_selectecd) {
		this.screeningList = screeningList;
		this.year = year;
		this.month = month;
		this.day = day;
		this.sum_selectecd = sum_selectecd;
	}

	public String getYear() {
		return year;
	}

	public String getMonth() {
		return month;
	}

	public String getDay() {
		return day;
	}

	public ArrayList<ScreeningItem> getScreeningList() {
		return screeningList;
	}

	public int getSum_selectecd() {
		return sum_selectecd;
	}

}
