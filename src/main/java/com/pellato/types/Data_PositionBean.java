/*
 * Holds investor position records: a name, a count and a list of Data_PositionBeanContent entries.
 * Name starts empty, Count at 0 and the list at null; Count is kept separately from the list size.
 */
package com.pellato.types;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 投资者持仓 record对象
 */
public class Data_PositionBean implements FX168Type, Serializable
{

    private static final long serialVersionUID = 1L;
    
    private int Count;// （数组）记录总数

	private String Name="";

	public int getCount() {
		return Count;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public void setCount(int count) {
		Count = count;
	}

	public ArrayList<Data_PositionBeanContent> getData_PositionBeanContent() {
		return Data_PositionBeanContent;
	}

	public void setData_PositionBeanContent(
			ArrayList<Data_PositionBeanContent> data_PositionBeanContent) {
		Data_PositionBeanContent = data_PositionBeanContent;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	/**
	 * Declared after the accessors; field order does not affect how the getters and setters above
	 * reach it.
	 */
	private ArrayList<Data_PositionBeanContent> Data_PositionBeanContent;
    
}
