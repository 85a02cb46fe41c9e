/*
 * Declares the marketLine cache operations that MarketLineDao implements: insert an item, read one
 * row or many as column maps, total the selected rows, delete or update by a where clause, and
 * clear the table.
 */
package com.pellato.dao;

import android.content.ContentValues;

import com.pellato.bean.MarketLineItem;

import java.util.List;
import java.util.Map;

public interface MarketLineDaoInface {
	/**
	 * 添加缓存
	 * @param item
	 */
	public boolean addCache(MarketLineItem item);

	public Map<String, String> viewCache(String selection,String[] selectionArgs);
	public List<Map<String, String>> listCache(String selection,String[] selectionArgs);
	
	public List<Map<String, String>> listCache();
	
	public int sumCache(String selection,String[] selectionArgs);
	/**
	 * 删除数据
	 * @param where
	 * @param whereArgs
	 */
	public boolean deleteCache(String where, String[] whereArgs);
	
	public boolean updateCache(ContentValues values,String where,String[] whereArgs);
	
	public void clearFeedTable();
}
