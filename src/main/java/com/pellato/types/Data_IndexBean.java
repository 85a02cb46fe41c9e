/*
 * Holds the index summary list and a record count. Count starts at 20, not 0, and is not derived
 * from the list, which stays null until set, so getCount can report 20 with no entries present.
 */
package com.pellato.types;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 指数信息汇总
 *
 */
public class Data_IndexBean implements Serializable, FX168Type
{

    private static final long serialVersionUID = 1L;

    private int Count = 20;// （数组）记录总数
    
    private ArrayList<Data_IndexBeanContent> IndexBeanContent;//指数内容

    public int getCount()
    {
        return Count;
    }

    public void setCount(int count)
    {
        Count = count;
    }

	public ArrayList<Data_IndexBeanContent> getIndexBeanContent()
	{
		return IndexBeanContent;
	}

	public void setIndexBeanContent(
			ArrayList<Data_IndexBeanContent> indexBeanContent) 
	{
		IndexBeanContent = indexBeanContent;
	}
}
