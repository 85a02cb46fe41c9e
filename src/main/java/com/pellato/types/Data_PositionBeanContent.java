/*
 * Serializable holder of one position-report item: its name, its type string and a list of
 * Data_PositionBeanContents entries, each with plain accessors.
 */
package com.pellato.types;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 持仓报告的一项：名称、类型和数据
 */
public class Data_PositionBeanContent implements Serializable, FX168Type {
	private static final long serialVersionUID = 1L;
	private String Name;
	private String Type;
	/**
	 * The list is stored by reference, and the getter returns that same list, so a caller's
	 * changes to it show up here.
	 */
	private ArrayList<Data_PositionBeanContents> Data_PositionBeanContents;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		this.Name = name;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		this.Type = type;
	}

	public ArrayList<Data_PositionBeanContents> getData_PositionBeanContents() {
		return Data_PositionBeanContents;
	}

	public void setData_PositionBeanContents(ArrayList<Data_PositionBeanContents> data_PositionBeanContents) {
		this.Data_PositionBeanContents = data_PositionBeanContents;
	}
}
