/*
 * Holds only a record count with a plain getter and setter, the same shape as Courier.
 */
package com.pellato.types;

import java.io.Serializable;

/**
 * 直播快讯 记录对象
 *
 */
public class CourierContent implements FX168Type, Serializable
{

    private static final long serialVersionUID = 1L;

    private int Count; // （数组）记录总数

    public int getCount()
    {
        return Count;
    }

    public void setCount(int count)
    {
        Count = count;
    }
    
    
}
