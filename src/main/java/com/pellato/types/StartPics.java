/*
 * Serializable container pairing a count with a list of StartPic items; the count is set on its
 * own, and nothing keeps it equal to the list's size.
 */
package com.pellato.types;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <p>Title: StartPics.java</p>
 * <p>Description: (开机启动图实体类)</p>
 */
public class StartPics implements Serializable,FX168Type{

	private static final long serialVersionUID = 1L;
	private int Count;
	private ArrayList<StartPic> StartPics;
	public int getCount() {
		return Count;
	}
	public void setCount(int count) {
		Count = count;
	}
	public ArrayList<StartPic> getStartPics() {
		return StartPics;
	}
	public void setStartPics(ArrayList<StartPic> startPics) {
		StartPics = startPics;
	}
}
