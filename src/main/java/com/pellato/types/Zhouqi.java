/*
 * Serializable holder of one period data point: a time and a value, both kept as Strings, so
 * callers must parse them before doing any arithmetic.
 */
package com.pellato.types;

import java.io.Serializable;

/**
 * 周期数据：时间和数值
 */
public class Zhouqi implements Serializable, FX168Type {
	private static final long serialVersionUID = 1L;
	private String Time;
	private String PValue;

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		this.Time = time;
	}

	public String getPValue() {
		return PValue;
	}

	public void setPValue(String pValue) {
		this.PValue = pValue;
	}
}
