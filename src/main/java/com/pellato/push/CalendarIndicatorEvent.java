package com.pellato.push;

import com.pellato.bean.ScreeningItem;

import java.util.ArrayList;

/**
 * Event carrying the selected screening items, a date held as three strings, and a selection
 * count. The list is kept by reference, so later changes by the sender show through
 * getScreeningList().
 */
public class CalendarIndicatorEvent {
	private ArrayList<ScreeningItem> screeningList;
	private String year;
	private String mouth;
	private String day;
	private int sum_selectecd;

	public CalendarIndicatorEvent(ArrayList<ScreeningItem> screeningList,
			String year, String mouth, String day, int sum_selectecd) {
		this.screeningList = screeningList;
		this.year = year;
		this.mouth = mouth;
		this.day = day;
		this.sum_selectecd = sum_selectecd;
	}

	public String getYear() {
		return year;
	}

	public String getMouth() {
		return mouth;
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
