/*
 * ArrayList of FX168Type elements that carries extra metadata: sysCode, Count and GetTime. The
 * list contents and Count are independent, so setCount never tracks size(). Because Group itself
 * implements FX168Type, groups can nest inside groups.
 */
package com.pellato.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

public class Group<T extends FX168Type> extends ArrayList<T> implements FX168Type,Serializable{

	private static final long serialVersionUID = 1L;
	
	private int sysCode;
	private int Count;
	private String GetTime;
	
	

	public Group() {
		super();
	}

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}
	
	

	public String getGetTime() {
		return GetTime;
	}

	public void setGetTime(String getTime) {
		GetTime = getTime;
	}

	/**
	 * Copies the elements only. sysCode and Count stay 0, and GetTime stays null.
	 */
	public Group(Collection<T> collection) {
		super(collection);
	}

	public void setSysCode(int sysCode) {
		this.sysCode = sysCode;
	}

	public int getSysCode() {
		return sysCode;
	}
	
	@Override
	public String toString() {
		// With sysCode 3 and elements a and b, this gives "3:[a, b]", using each element's
		// toString.
		return sysCode +":"+ super.toString();
	}
	
}
