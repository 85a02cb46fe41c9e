/*
 * Keeps the user's channels and the other channels in one table, told apart by the selected
 * column, through a single shared ChannelDao. Reads go through getChannel, which turns each string
 * map row back into a ChannelItem, and getUserChannel reseeds the table with the eleven defaults
 * when no user channel is stored. Both save methods rewrite orderId from list position and force
 * selected, so callers only pass lists in display order.
 */
package com.pellato.bean;

import android.database.SQLException;

import com.pellato.dao.ChannelDao;
import com.pellato.db.SQLHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 频道管理类：用户的频道（selected=1）和其他频道（selected=0）存在channel表里。
 */
public class ChannelManage {
	private ChannelDao channelDao;
	/**
	 * Shared instance, created on the first getManage call.
	 */
	public static ChannelManage channelManage = null;
	/**
	 * 默认频道：资讯的十一个栏目，全部是用户的频道
	 */
	public static List<ChannelItem> defaultUserChannels;

	static {
		defaultUserChannels = new ArrayList<ChannelItem>();
		defaultUserChannels.add(new ChannelItem(1, "要闻", 0, 1, "YW"));
		defaultUserChannels.add(new ChannelItem(2, "速递", 1, 1, "SD"));
		defaultUserChannels.add(new ChannelItem(3, "外汇", 2, 1, "WH"));
		defaultUserChannels.add(new ChannelItem(4, "贵金属", 3, 1, "GJS"));
		defaultUserChannels.add(new ChannelItem(5, "原油", 4, 1, "YY"));
		defaultUserChannels.add(new ChannelItem(6, "央行", 5, 1, "YH"));
		defaultUserChannels.add(new ChannelItem(7, "行业", 6, 1, "HY"));
		defaultUserChannels.add(new ChannelItem(8, "政经", 7, 1, "ZJ"));
		defaultUserChannels.add(new ChannelItem(9, "股市", 8, 1, "GS"));
		defaultUserChannels.add(new ChannelItem(10, "债市", 9, 1, "ZS"));
		defaultUserChannels.add(new ChannelItem(11, "期货", 10, 1, "QH"));
	}

	/**
	 * 构造方法，获取数据库操作实例
	 */
	private ChannelManage(SQLHelper sqlHelper) throws SQLException {
		if (channelDao == null) {
			channelDao = new ChannelDao(sqlHelper.getContext());
		}
	}

	/**
	 * 获取ChannelManage实例
	 */
	public static ChannelManage getManage(SQLHelper sqliteHelper) throws SQLException {
		// Only the first caller's helper is used; later calls return the same instance and ignore
		// their argument.
		if (channelManage == null) {
			channelManage = new ChannelManage(sqliteHelper);
		}
		return channelManage;
	}

	/**
	 * 清除所有的频道
	 */
	public void deleteAllChannel() {
		channelDao.clearFeedTable();
	}

	/**
	 * 获取用户的频道；没有时先存入默认频道
	 */
	public List<ChannelItem> getUserChannel() {
		List<ChannelItem> list = getChannel("1");
		// An empty result runs initDefaultChannel, which clears the whole table first, so stored
		// other channels are dropped as well before the defaults are written and read back.
		if (list.isEmpty()) {
			initDefaultChannel();
			list = getChannel("1");
		}
		return list;
	}

	/**
	 * 获取其他频道
	 */
	public List<ChannelItem> getOtherChannel() {
		return getChannel("0");
	}

	private List<ChannelItem> getChannel(String selected) {
		// The selected value goes in as a string argument, "1" for user and "0" for other
		// channels; rows come back as string maps, so numeric columns are parsed with
		// Integer.valueOf, which throws NumberFormatException on non-numeric text.
		List<Map<String, String>> maplist = channelDao.listCache(SQLHelper.SELECTED + "= ?", new String[] { selected });
		List<ChannelItem> list = new ArrayList<ChannelItem>();
		for (int i = 0; i < maplist.size(); i++) {
			ChannelItem navigate = new ChannelItem();
			navigate.setId(Integer.valueOf(maplist.get(i).get(SQLHelper.ID)));
			navigate.setName(maplist.get(i).get(SQLHelper.NAME));
			navigate.setOrderId(Integer.valueOf(maplist.get(i).get(SQLHelper.ORDERID)));
			navigate.setSelected(Integer.valueOf(maplist.get(i).get(SQLHelper.SELECTED)));
			navigate.setNickName(maplist.get(i).get(SQLHelper.NICKNAME));
			list.add(navigate);
		}
		return list;
	}

	/**
	 * 保存用户频道到数据库（按列表顺序）
	 */
	public void saveUserChannel(List<ChannelItem> userList) {
		for (int i = 0; i < userList.size(); i++) {
			ChannelItem channelItem = userList.get(i);
			// orderId becomes the list index, so a list [外汇, 要闻] is stored with orders 0 and 1
			// whatever their earlier orderIds were; the passed items themselves are changed.
			channelItem.setOrderId(i);
			channelItem.setSelected(1);
			channelDao.addCache(channelItem);
		}
	}

	/**
	 * 保存其他频道到数据库
	 */
	public void saveOtherChannel(List<ChannelItem> otherList) {
		for (int i = 0; i < otherList.size(); i++) {
			ChannelItem channelItem = otherList.get(i);
			channelItem.setOrderId(i);
			channelItem.setSelected(0);
			channelDao.addCache(channelItem);
		}
	}

	/**
	 * 清空后存入默认频道
	 */
	private void initDefaultChannel() {
		deleteAllChannel();
		saveUserChannel(defaultUserChannels);
	}
}
