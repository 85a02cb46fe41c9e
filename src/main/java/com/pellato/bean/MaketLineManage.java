package com.pellato.bean;

import android.content.ContentValues;
import android.database.SQLException;

import com.pellato.dao.MarketLineDao;
import com.pellato.db.SQLHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * K线周期管理类: the periods of table marketLine. 分时 (id 1) is always in the menu; of the
 * others the user ticks at most four in MarketLineOption.
 */
public class MaketLineManage {
	private MarketLineDao marketLineDao;
	/**
	 * Shared instance, created on the first getManage call.
	 */
	public static MaketLineManage maketLineManage = null;
	/**
	 * Seed data, written when the table is empty.
	 */
	public static List<MarketLineItem> defaultMarketLines;

	static {
		defaultMarketLines = new ArrayList<MarketLineItem>();
		defaultMarketLines.add(new MarketLineItem(1, "分时", 0, 1));
		defaultMarketLines.add(new MarketLineItem(2, "1m", 1, 0));
		defaultMarketLines.add(new MarketLineItem(3, "5m", 2, 1));
		defaultMarketLines.add(new MarketLineItem(4, "30m", 3, 1));
		defaultMarketLines.add(new MarketLineItem(5, "1h", 4, 1));
		defaultMarketLines.add(new MarketLineItem(6, "1D", 5, 1));
		defaultMarketLines.add(new MarketLineItem(7, "W", 6, 0));
		defaultMarketLines.add(new MarketLineItem(8, "M", 7, 0));
	}

	private MaketLineManage(SQLHelper sqlHelper) throws SQLException {
		if (marketLineDao == null) {
			marketLineDao = new MarketLineDao(sqlHelper.getContext());
		}
	}

	public static MaketLineManage getManage(SQLHelper sqliteHelper) throws SQLException {
		if (maketLineManage == null) {
			maketLineManage = new MaketLineManage(sqliteHelper);
		}
		return maketLineManage;
	}

	/**
	 * The periods in the menu (selected), in order.
	 */
	public List<MarketLineItem> getUserAllMarketLine() {
		return read("selected= ?", new String[] { "1" });
	}

	/**
	 * Every period but 分时, ticked or not, in order: the rows of MarketLineOption.
	 */
	public List<MarketLineItem> getUserOtherMarketLine() {
		return read("id != ?", new String[] { "1" });
	}

	/**
	 * How many periods besides 分时 are ticked.
	 */
	public int getSum() {
		return marketLineDao.sumCache(null, null);
	}

	/**
	 * Ticks the period whose orderId is position.
	 */
	public void updateMarketLineChecked(String position) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("selected", "1");
		marketLineDao.updateCache(contentValues, "orderId= ?", new String[] { position });
	}

	/**
	 * Unticks the period whose orderId is position.
	 */
	public void updateMarketLineUnChecked(String position) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("selected", "0");
		marketLineDao.updateCache(contentValues, "orderId= ?", new String[] { position });
	}

	private List<MarketLineItem> read(String selection, String[] selectionArgs) {
		if (marketLineDao.listCache().isEmpty()) {
			for (MarketLineItem item : defaultMarketLines) {
				marketLineDao.addCache(item);
			}
		}
		List<Map<String, String>> maplist = marketLineDao.listCache(selection, selectionArgs);
		List<MarketLineItem> list = new ArrayList<MarketLineItem>();
		for (Map<String, String> map : maplist) {
			MarketLineItem item = new MarketLineItem();
			item.setId(Integer.valueOf(map.get("id")));
			item.setName(map.get("name"));
			item.setOrderId(Integer.valueOf(map.get("orderId")));
			item.setSelected(Integer.valueOf(map.get("selected")));
			list.add(item);
		}
		return list;
	}
}
