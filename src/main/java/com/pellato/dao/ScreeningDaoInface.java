/*
 * Contract for a cache store of ScreeningItem records: callers pass a where clause and its
 * argument values to count, change, remove or read rows, and reads return each row as a
 * column-name-to-value map.
 */
package com.pellato.dao;

import android.content.ContentValues;

import com.pellato.bean.ScreeningItem;

import java.util.List;
import java.util.Map;

public interface ScreeningDaoInface {
	// 清空表
	void clearFeedTable();

	// 数据保存 到数据库
	boolean addCache(ScreeningItem item);

	// 全部已经勾选ID个数汇总
	int sumCache(String clause, String[] values);

	// 删除数据 到数据库
	boolean deleteCache(String clause, String[] values);

	// 更新数据
	boolean updateCache(ContentValues cv, String clause, String[] values);

	// 返回一条数据 选择
	Map<String, String> viewCache(String clause, String[] values);

	// 全部
	List<Map<String, String>> listCache(String clause, String[] values);
}
