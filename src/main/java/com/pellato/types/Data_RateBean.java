/*
 * Serializable holder of a rate list and a separate count. Each is set on its own, so Count is not
 * derived from the list's size.
 */
package com.pellato.types;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 各国利率列表
 */
public class Data_RateBean implements Serializable, FX168Type {
	private static final long serialVersionUID = 1L;
	private int Count;
	/**
	 * The getter returns this same list object, so changes made by a caller show up in this bean.
	 */
	private ArrayList<Data_RateBeanContent> Data_RateBeanContent;

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		this.Count = count;
	}

	public ArrayList<Data_RateBeanContent> getData_RateBeanContent() {
		return Data_RateBeanContent;
	}

	public void setData_RateBeanContent(ArrayList<Data_RateBeanContent> data_RateBeanContent) {
		this.Data_RateBeanContent = data_RateBeanContent;
	}
}
