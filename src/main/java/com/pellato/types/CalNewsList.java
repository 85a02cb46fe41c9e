package com.pellato.types;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 经济要闻
 */
public class CalNewsList implements Serializable, FX168Type
{
    private static final long serialVersionUID = 1L;

    private int Count=0;// 记录总数

    private ArrayList<CalNewsListContent> NewsListContents;// NewsListContent对象列表

    /**
     * Both IDs start as empty strings, not null.
     */
    private String MaxID=""; // 本次返回列表中的最大ID

    private String MinID=""; // 本次返回列表中的最小ID
    
    private String GetTime="";// 获取本次记录的时间

	/**
	 * Returns the stored value; if none has been set, formats the current clock as
	 * yyyy-MM-dd HH:mm:ss in the default time zone, saves it to GetTime and returns it.
	 */
	public String getGetTime() {
		if (GetTime != null && GetTime.length() > 0) {
			return GetTime;
		}
		SimpleDateFormat  formatter    =   new    SimpleDateFormat("yyyy-MM-dd HH:mm:ss");   
        Date curDate =new Date(System.currentTimeMillis());
        GetTime=formatter.format(curDate);
		return GetTime;
	}

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}

	public ArrayList<CalNewsListContent> getNewsListContents() {
		return NewsListContents;
	}

	public void setNewsListContents(ArrayList<CalNewsListContent> newsListContents) {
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

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public void setGetTime(String getTime) {
		GetTime = getTime;
	}

	
    
    
}
