/*
 * Serializable page of photo-news items. It holds the item list, a count, an ID and a time string
 * that is stamped lazily. Count is set separately and is not tied to the list's size. The list and
 * ID are null until set.
 */
package com.pellato.types;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NewsPhotoList implements Serializable ,FX168Type{

	private static final long serialVersionUID = 1L;
	
	private int Count = 0;
	
	private String GetTime = "";
		
	private ArrayList<NewsPhotoListContent> NewsPhotoListContent;
	
	private String ID;

	public int getCount() {
		return Count;
	}
	
	public void setCount(int count) {
		Count = count;
	}
	/**
	 * As in NewsList, returns the stored value, or stores and returns the current device time
	 * formatted when none has been set.
	 */
	public String getGetTime() {
		// The stamped time is written to the field, so it is kept on later reads and serialized
		// with the object.
		if (GetTime != null && GetTime.length() > 0) {
			return GetTime;
		}
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
		GetTime = formatter.format(curDate); 
		return GetTime;
	}
	public void setGetTime(String getTime) {
		GetTime = getTime;
	}
		
	public ArrayList<NewsPhotoListContent> getNewsPhotoListContent() {
		return NewsPhotoListContent;
	}

	public void setNewsPhotoListContent(
			ArrayList<NewsPhotoListContent> newsPhotoListContent) {
		NewsPhotoListContent = newsPhotoListContent;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}
}
