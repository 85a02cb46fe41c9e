/*
 * Serializable bean for one currency filter row of table screening, so it can be written with Java
 * serialization; selected is 1 when the currency is chosen.
 */
package com.pellato.bean;

import java.io.Serializable;

/**
 * 筛选项（日历指标的货币筛选），存于表 screening
 */
public class ScreeningItem implements Serializable {

	/**
	 * Fixed version number for Java serialization; changing it makes previously serialized
	 * instances fail to read back.
	 */
	private static final long serialVersionUID = 1L;

	/** 对应ID */
	private int id;
	/** 货币名称 */
	private String name;
	/** 排序顺序 */
	private int orderId;
	/** 是否选中：1 选中 */
	private int selected;

	public ScreeningItem() {
	}

	public ScreeningItem(int id, String name, int orderId, int selected) {
		this.id = id;
		this.name = name;
		this.orderId = orderId;
		this.selected = selected;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getOrderId() {
		return orderId;
	}

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}
}
