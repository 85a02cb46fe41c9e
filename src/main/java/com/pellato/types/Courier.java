/*
 * Carries only a total record count for the live news feed; no list of records is held here.
 */
package com.pellato.types;

import java.io.Serializable;

/**
 * 直播快讯
 */
public class Courier implements Serializable, FX168Type
{
    private static final long serialVersionUID = 1L;

    private int Count;// （数组）记录总数

    public int getCount()
    {
        return Count;
    }

    public void setCount(int count)
    {
        Count = count;
    }
}
