/*
 * Holds one page of comments: the CommListContent entries, a total count, the largest and smallest
 * IDs in the page, and the fetch time. MaxID, MinID and GetTime start as empty strings rather than
 * null.
 */
package com.pellato.types;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 品论工场
 *
 */
public class CommList implements Serializable, FX168Type
{

	private static final long serialVersionUID = 1L;

	private int Count=0;// 记录总数

    private ArrayList<CommListContent> CommListContent;// CommListContent对象列表

    private String MaxID=""; // 本次返回列表中的最大ID

    private String MinID=""; // 本次返回列表中的最小ID
    
    private String GetTime="";// 获取本次记录的时间
    
    /**
     * Returns the stored time; if none has been set, stores and returns the current clock as
     * yyyy-MM-dd HH:mm:ss.
     */
    public String getGetTime() {
		// Null and empty both count as unset, so setGetTime(null) or setGetTime("") makes the next
		// call stamp the current time again; once stamped, later calls return that same value.
		if (GetTime == null || GetTime.length() == 0) {
			SimpleDateFormat  formatter    =   new    SimpleDateFormat("yyyy-MM-dd HH:mm:ss");   
	        Date curDate =new Date(System.currentTimeMillis());
	        GetTime=formatter.format(curDate);
		}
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

	public ArrayList<CommListContent> getCommListContent() {
		return CommListContent;
	}

	public void setCommListContent(ArrayList<CommListContent> commListContent) {
		CommListContent = commListContent;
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
    
    
}
