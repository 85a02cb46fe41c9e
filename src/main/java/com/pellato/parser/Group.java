/*
 * A list of parsed items that is itself an FX168Type, so one parser result can hold many items. It
 * also carries a sysCode, a count and a fetch-time string, which are set apart from the list
 * contents.
 */
package com.pellato.parser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

public class Group<T extends FX168Type> extends ArrayList<T> implements FX168Type, Serializable
{
	private static final long serialVersionUID = 1L;
	private int sysCode;
	private int Count;
	private String GetTime;
	public Group()
	{
		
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
	public Group(Collection<T> coll)
	{
		super(coll);
	}
    
	/**
	 * @param sysCode
	 *            The sysCode to set.
	 */
	public void setSysCode(int sysCode)
	{
		this.sysCode = sysCode;
	}
    
	/**
	 * @return Returns the sysCode.
	 */
	public int getSysCode()
	{
		return sysCode;
	}
	
	@Override
	public String toString()
	{
		// Prefixes the list text with sysCode, so sysCode 0 with items a and b prints "0:[a, b]".
		return String.valueOf(sysCode) + ":" + super.toString();
	}
}
