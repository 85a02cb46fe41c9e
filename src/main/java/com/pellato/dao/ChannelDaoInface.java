/*
 * Declares the cache operations for ChannelItem records: insert an item, clear the table, read one
 * row or many as column-name-to-string maps, and delete or update by a where clause, reporting
 * writes as booleans.
 */
package com.pellato.dao;

import android.content.ContentValues;

import com.pellato.bean.ChannelItem;

import java.util.List;
import java.util.Map;

public interface ChannelDaoInface {
	/**
	 * 添加缓存
	 * @param channelItem
	 */
	public boolean addCache(ChannelItem channelItem);
	/**
	 * 清除所有数据
	 */
	public void clearFeedTable(); 
	public Map<String, String> viewCache(String selection,String[] selectionArgs);
	public List<Map<String, String>> listCache(String selection,String[] selectionArgs);
	/**
	 * 删除数据
	 * @param where
	 * @param whereArgs
	 */
	public boolean deleteCache(String where, String[] whereArgs);
	
	public boolean updateCache(ContentValues values,String where,String[] whereArgs);
}
