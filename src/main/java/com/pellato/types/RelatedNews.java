package com.pellato.types;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Related-news page. Unlike NewsList, MaxID and MinID are ints defaulting to 0, and getGetTime
 * returns the stored value unchanged, even when none has been set.
 */
public class RelatedNews implements Serializable ,FX168Type{
	private static final long serialVersionUID = 1L;

	private int Count;
	  
	private int MaxID;
	  
	private int MinID;
	  
	private String GetTime;
	    
    private ArrayList<RelatedNew> NewsList;
    
	public int getCount() {
		return Count;
	}
	public void setCount(int count) {
		Count = count;
	}
	public int getMaxID() {
		return MaxID;
	}
	public void setMaxID(int maxID) {
		MaxID = maxID;
	}
	public int getMinID() {
		return MinID;
	}
	public void setMinID(int minID) {
		MinID = minID;
	}

	public String getGetTime() {
		return GetTime;
	}
	public void setGetTime(String getTime) {
		GetTime = getTime;
	}
	public ArrayList<RelatedNew> getNewsList() {
		return NewsList;
	}
	public void setNewsList(ArrayList<RelatedNew> newsList) {
		NewsList = newsList;
	}
    
    
	
}
