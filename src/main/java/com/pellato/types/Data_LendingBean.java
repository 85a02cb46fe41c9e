/*
 * Holds the Shanghai interbank offered rate records with a count that is stored separately from
 * the list size. Count starts at 0 and the list at null, so setting one never updates the other.
 */
package com.pellato.types;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 上海银行间同业拆借利率
 */
public class Data_LendingBean implements Serializable, FX168Type
{

    private static final long serialVersionUID = 1L;

    private int Count;// （数组）记录总数

    private ArrayList<Data_LendingBeanContent> Data_LendingBeans;

	public int getCount()
	{
		return Count;
	}

	public void setCount(int count) 
	{
		Count = count;
	}

	public ArrayList<Data_LendingBeanContent> getData_LendingBeans()
	{
		return Data_LendingBeans;
	}

	public void setData_LendingBeans(
			ArrayList<Data_LendingBeanContent> data_LendingBeans)
	{
		Data_LendingBeans = data_LendingBeans;
	}
    
    
}
