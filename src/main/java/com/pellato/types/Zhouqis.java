/*
 * Serializable container holding a count and a list of Zhouqi items; the setter stores the list
 * reference it is given, and the count is not derived from it.
 */
package com.pellato.types;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <p>Title: Zhouqis.java</p>
 * <p>Description: (周期信息类)</p>
 */
public class Zhouqis implements Serializable,FX168Type{

	private static final long serialVersionUID = 1L;

	private int Count;
	
	private ArrayList<Zhouqi> Zhouqis;

	public int getCount() {
		return Count;
	}

	public void setCount(int count) {
		Count = count;
	}

	public ArrayList<Zhouqi> getZhouqis() {
		return Zhouqis;
	}

	public void setZhouqis(ArrayList<Zhouqi> zhouqis) {
		Zhouqis = zhouqis;
	}
}
