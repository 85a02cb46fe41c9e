/*
 * Holds one index change value as an unparsed String.
 */
package com.pellato.types;

import java.io.Serializable;

/**
 * 记录IndexBeanRecord对象
 *
 */
public class Data_IndexBeanContents implements FX168Type,Serializable
{

    private String Change;// 涨幅变化

	public String getChange() {
		return Change;
	}

	public void setChange(String change) {
		Change = change;
	}
    
    
}
