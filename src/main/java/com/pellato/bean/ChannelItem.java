/*
 * Plain data holder for one channel row, filled either from the fixed defaults in ChannelManage or
 * from the string rows ChannelManage reads back; ChannelManage's save methods overwrite orderId
 * and selected before storing it.
 */
package com.pellato.bean;

/**
 * 频道：一行channel表（id、名称、顺序、是否选中、栏目代码）。
 */
public class ChannelItem {
	private int id;
	private String name;
	private int orderId;
	/** 1：用户的频道；0：其他频道 */
	private int selected;
	/** 栏目代码，如 YW */
	private String nickname;

	public ChannelItem() {
	}

	/**
	 * Arguments follow the order id, name, orderId, selected, nickname, which the default list in
	 * ChannelManage relies on.
	 */
	public ChannelItem(int id, String name, int orderId, int selected, String nickname) {
		this.id = id;
		this.name = name;
		this.orderId = orderId;
		this.selected = selected;
		this.nickname = nickname;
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

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

	public String getNickName() {
		return nickname;
	}

	public void setNickName(String nickname) {
		this.nickname = nickname;
	}
}
