/*
 * Serializable page of news items. It holds the item list, a count, MaxID and MinID as strings
 * defaulting to "", an ID, and a time string. getGetTime fills in the time lazily, so the first
 * read of an unset value fixes it to that moment and later reads return the same string. Count is
 * set separately and is not tied to the list's size.
 */
package com.pellato.types;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NewsList implements Serializable , FX168Type {
	private static final long serialVersionUID = 1L;
	
	private int Count = 0;
	
	private String GetTime = "";
	
	private String MaxID = "";
	
	private String MinID = "";
	
	private String ID;
	
	private ArrayList<NewsListContent> NewsListContents;

	/**
	 * Returns the stored value; if none has been set, stores and returns the current device time
	 * as "yyyy-MM-dd HH:mm:ss".
	 */
	public String getGetTime() {
		// Null and "" both count as unset, so calling setGetTime("") or setGetTime(null) makes the
		// next read stamp the current time again.
		if (GetTime != null && GetTime.length() > 0) {
			return GetTime;
		}
		// A new formatter is built on each stamping call, using the device's default time zone and
		// locale.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
		GetTime = formatter.format(curDate); 
		return GetTime;
	}

	public void setGetTime(String getTime) {
		GetTime = getTime;
	}

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}

	public ArrayList<NewsListContent> getNewsListContents() {
		return NewsListContents;
	}

	public void setNewsListContents(ArrayList<NewsListContent> newsListContents) {
		NewsListContents = newsListContents;
	}
	
	public String getMaxID() {
		return MaxID;
	}

	public void setMaxID(String maxID) {
		MaxID = maxID;
	}

	public String getMinID() {
		return MinID;
	}

	public void setMinID(String minID) {
		MinID = minID;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	
}
