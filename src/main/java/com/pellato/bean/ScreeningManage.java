/*
 * Keeps the user's currency channel list in a database table through ScreeningDao, with a fixed
 * list of eight currencies as a fallback. getManage hands out one shared instance. getUserChannel
 * turns the stored rows into ScreeningItem objects. If no rows exist, it clears the table, writes
 * the defaults and returns the static default list. Each row's selected flag is set to "1" or "0"
 * by matching orderId, and getSelectSum counts the rows whose flag is "1".
 */
package com.pellato.bean;

import android.content.ContentValues;
import android.database.SQLException;
import android.util.Log;

import com.pellato.dao.ScreeningDao;
import com.pellato.db.SQLHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 频道管理类
 * 
 * 
 */
public class ScreeningManage {
	private ScreeningDao screeningDao;
	private boolean userExist = false;
	public static ScreeningManage screeningManage = null; 
	/**
	 * getUserChannel returns this same list object, so changes made by a caller alter the defaults
	 * for every later use.
	 */
	public static List<ScreeningItem> defaultUserChannels;  
	
	static {
		    defaultUserChannels = new ArrayList<ScreeningItem>();
		    defaultUserChannels.add(new ScreeningItem(1, "人民币", 0, 0));
			defaultUserChannels.add(new ScreeningItem(2, "美元", 1, 0));
			defaultUserChannels.add(new ScreeningItem(3, "欧元", 2, 0));
			defaultUserChannels.add(new ScreeningItem(4, "日元", 3, 0));
			defaultUserChannels.add(new ScreeningItem(5, "英镑", 4, 0));
			defaultUserChannels.add(new ScreeningItem(6, "加元", 5, 0));
			defaultUserChannels.add(new ScreeningItem(7, "澳元", 6, 0));
			defaultUserChannels.add(new ScreeningItem(8, "瑞郎", 7, 0));
	}  
	
	/**
	 * 构造方法，获取数据库操作实例
	 * 
	 * @param sqlHelper
	 */
	private ScreeningManage(SQLHelper sqlHelper) throws SQLException {
		if(screeningDao==null){
			screeningDao = new ScreeningDao(sqlHelper.getContext());
		}
	}

	/**
	 * 获取ScreeningManage实例
	 * 
	 * @param sqliteHelper
	 * @return
	 */
	public static ScreeningManage getManage(SQLHelper sqliteHelper) throws SQLException {
		if (screeningManage == null) {
			// Only the first call's helper is used; later calls return this instance whatever
			// helper they pass.
			screeningManage = new ScreeningManage(sqliteHelper);  
		}
		return screeningManage;
	}

	/**
	 * 清除所有的频道
	 */
	public void deleteAllChannel() {
		screeningDao.clearFeedTable(); 
	}

	/**
	 * 获取用户保存的频道
	 * 
	 * @return
	 */
	public List<ScreeningItem> getUserChannel() {
		Object cache = screeningDao.listCache(null, null);
		// Both a null result and an empty list fall through to writing and returning the defaults.
		if ((cache != null)&& (!((List<?>) cache).isEmpty())) {
			userExist = true;
			@SuppressWarnings("unchecked")
			List<Map<String, String>> maplist = (List<Map<String, String>>) cache;
			int count = maplist.size();
			List<ScreeningItem> list = new ArrayList<ScreeningItem>();
			for (int i = 0; i < count; i++) {
				ScreeningItem navigate = new ScreeningItem();
				// The map values are strings, so Integer.valueOf throws NumberFormatException if
				// the id or selected value is missing or not numeric.
				navigate.setId(Integer.valueOf(maplist.get(i).get("id")));
				navigate.setName(maplist.get(i).get("name"));
				navigate.setSelected(Integer.valueOf(maplist.get(i).get("selected")));
				list.add(navigate);
			}
			return list;
		}
		initDefaultChannel();
		return defaultUserChannels;
	}
	
	/**
	 * 获取已选中的频道数量
	 * 
	 * @return
	 */
	public int getSelectSum() {
		// Counts the rows whose selected column equals "1".
		return screeningDao.sumCache("selected= ?", new String[]{"1"});
	}


	/**
	 * 保存用户频道到数据库
	 * 
	 * @param userList
	 */
	public void saveUserChannel(List<ScreeningItem> userList) {

		// Adds each item to the table without clearing it first; initDefaultChannel does the
		// clearing before calling this.
		for (int i = 0; i < userList.size(); i++) {
			ScreeningItem channelItem = userList.get(i);
			screeningDao.addCache(channelItem);
		}
	}

	/**
	 * 将指定位置的频道标记为选中
	 * 
	 * @param position
	 */

	public void updateMarketLineChecked(String position) {		
		ContentValues contentValues = new ContentValues();  
		contentValues.put("selected", "1");	
		// Matches rows on the orderId column, not on id, using the position as a string.
		screeningDao.updateCache(contentValues,"orderId= ?",new String[]{position}); 
	}
	
	/**
	 * Same update as above but writes "0", clearing the row's selection.
	 */
	public void updateMarketLineUnChecked(String position){
		ContentValues contentValues = new ContentValues();  
		contentValues.put("selected", "0");  
		screeningDao.updateCache(contentValues,"orderId= ?",new String[]{position});
		
	}

	public void initDefaultChannel(){
		Log.d("deleteAll", "deleteAll");
	    // The delete must come before the save so the defaults replace the stored rows instead of
	    // being added to them.
	    deleteAllChannel();
	    saveUserChannel(defaultUserChannels);
	}
}
