/*
 * Serializable wrapper for a count and a list of Bank entries. Count is set independently of the
 * list, so the two can differ.
 */
package com.pellato.types;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 银行牌价列表
 */
public class Banks implements Serializable, FX168Type {
	private static final long serialVersionUID = 1L;
	private int Count;
	private ArrayList<Bank> Banks;

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		this.Count = count;
	}

	public ArrayList<Bank> getBanks() {
		return Banks;
	}

	public void setBanks(ArrayList<Bank> banks) {
		this.Banks = banks;
	}
}
