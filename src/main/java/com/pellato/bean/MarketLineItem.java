/*
 * One period row of table marketLine held as boxed Integers, so a bean made with the empty
 * constructor has null fields until MaketLineManage's reader fills them from the stored strings.
 */
package com.pellato.bean;

/**
 * One K-line period of table marketLine: id, name, orderId and selected (1 = in the menu).
 */
public class MarketLineItem {
	private Integer id;
	private String name;
	private Integer orderId;
	private Integer selected;

	public MarketLineItem() {
	}

	/**
	 * Boxes the int arguments; MaketLineManage builds its seed periods this way.
	 */
	public MarketLineItem(int id, String name, int orderId, int selected) {
		this.id = Integer.valueOf(id);
		this.name = name;
		this.orderId = Integer.valueOf(orderId);
		this.selected = Integer.valueOf(selected);
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getOrderId() {
		return orderId;
	}

	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}

	public Integer getSelected() {
		return selected;
	}

	public void setSelected(Integer selected) {
		this.selected = selected;
	}
}
