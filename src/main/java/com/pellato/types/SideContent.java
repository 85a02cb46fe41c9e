/*
 * Serializable holder of two string fields, a definition and a frequency, exposed through plain
 * getters and setters that accept and return null unchanged.
 */
package com.pellato.types;

import java.io.Serializable;

/**
 * <p>Title: SideContent.java</p>
 * <p>Description: (数据类型----热点要闻)</p>
 */
public class SideContent implements Serializable,FX168Type{

	private static final long serialVersionUID = 1L;
	/**事件定义*/
	private String Define;
	/**发生频率*/
	private String Frequency;
	public String getDefine() {
		return Define;
	}
	public void setDefine(String define) {
		Define = define;
	}
	public String getFrequency() {
		return Frequency;
	}
	public void setFrequency(String frequency) {
		Frequency = frequency;
	}

}
