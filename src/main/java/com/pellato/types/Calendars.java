/*
 * Groups calendar data into four lists: economic indicators (JJZBs, of EconomicIndicator) and
 * three EconomicEvent lists (YHDTs, CJDSYGs, JRYGs), each with its own int count. Counts start at
 * 0 and the lists start null. Nothing links a count to its list's size, so whoever fills a list
 * must also set the matching count. Count itself has no list of its own in this class.
 */
package com.pellato.types;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取交易日历
 */
public class Calendars implements Serializable, FX168Type
{
    private static final long serialVersionUID = 1L;

    private int Count=0;// 用户今日JJRLs对象数量为

    private int JJZBCount=0;// 用户今日JJZBs对象数量

    private int CJDSYGCount=0;// 用户经济数据预估对象数量 (近期数据）

    // 经济指标（JJZBs对象）列表
    private ArrayList<EconomicIndicator> JJZBs;

    // 央行动态（YHDTs对象）列表
    private ArrayList<EconomicEvent> YHDTs;
    /**
     * Count for YHDTs; like the other counts it is set separately, so it can differ from
     * YHDTs.size() if only the list is replaced.
     */
    private int YHDTCount=0;

    // 经济数据预估（CJDSYGs对象）列表
    private ArrayList<EconomicEvent> CJDSYGs;

    private int JRYGCount=0;// 用户今日经济数据预估对象数量
    // 金融要闻（JRYGs）列表
    private ArrayList<EconomicEvent> JRYGs;

	public int getYHDTCount() {
		return YHDTCount;
	}

	public void setYHDTCount(int yHDTCount) {
		YHDTCount = yHDTCount;
	}

	public ArrayList<EconomicEvent> getYHDTs() {
		return YHDTs;
	}

	public void setYHDTs(ArrayList<EconomicEvent> yHDTs) {
		YHDTs = yHDTs;
	}

	public int getJJZBCount() {
		return JJZBCount;
	}

	public ArrayList<EconomicEvent> getJRYGs() {
		return JRYGs;
	}

	public void setJRYGs(ArrayList<EconomicEvent> jRYGs) {
		JRYGs = jRYGs;
	}

	public void setJJZBCount(int jJZBCount) {
		JJZBCount = jJZBCount;
	}

	public int getCJDSYGCount() {
		return CJDSYGCount;
	}

	public void setCJDSYGCount(int cJDSYGCount) {
		CJDSYGCount = cJDSYGCount;
	}

	public int getJRYGCount() {
		return JRYGCount;
	}

	public void setJRYGCount(int jRYGCount) {
		JRYGCount = jRYGCount;
	}

	public ArrayList<EconomicEvent> getCJDSYGs() {
		return CJDSYGs;
	}

	public void setCJDSYGs(ArrayList<EconomicEvent> cJDSYGs) {
		CJDSYGs = cJDSYGs;
	}

	public ArrayList<EconomicIndicator> getJJZBs() {
		return JJZBs;
	}

	public void setJJZBs(ArrayList<EconomicIndicator> jJZBs) {
		JJZBs = jJZBs;
	}

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}
	
    
    
}
