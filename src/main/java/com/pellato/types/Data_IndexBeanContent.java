/*
 * Holds one index group: its name, a column code, and a nested list of Data_IndexBeanContents
 * rows. Every field starts null and is set and returned unchecked; the list getter returns the
 * stored reference itself.
 */
package com.pellato.types;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 记录IndexBeanRecord对象
 *
 */
public class Data_IndexBeanContent implements  Serializable, FX168Type
{

    private static final long serialVersionUID = 1L;

    private String Name;// 指数名称
    
    private String ColumnCode;// 栏目Code
    
    private ArrayList<Data_IndexBeanContents> Data_IndexBeanContents;
    

	public String getName() {
		return Name;
	}

	public String getColumnCode() {
		return ColumnCode;
	}

	public void setColumnCode(String columnCode) {
		ColumnCode = columnCode;
	}

	public void setName(String name) {
		Name = name;
	}

	public ArrayList<Data_IndexBeanContents> getData_IndexBeanContents() {
		return Data_IndexBeanContents;
	}

	public void setData_IndexBeanContents(
			ArrayList<Data_IndexBeanContents> data_IndexBeanContents) {
		Data_IndexBeanContents = data_IndexBeanContents;
	}

	/**
	 * Static accessor for the serial version, usable without an instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	
    
    
}
