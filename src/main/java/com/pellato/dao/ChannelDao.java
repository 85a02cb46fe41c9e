/*
 * 频道表的增删改查：每个方法从helper打开数据库，经插桩包装执行一次操作，并在finally中关闭。写操作以布尔值表示是否生效，异常时返回false；查询把每行转成“列名→字符串值”的map，异常时返回已收集的结果。clearFeedTable先删除全部行，再在关闭前重置自增序列。
 */
package com.pellato.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.blueware.agent.android.instrumentation.SQLiteInstrumentation;
import com.pellato.bean.ChannelItem;
import com.pellato.db.SQLHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 频道表channel的读写：每次调用打开并关闭数据库。
 */
public class ChannelDao implements ChannelDaoInface {
	private SQLHelper helper = null;

	public ChannelDao(Context context) {
		helper = new SQLHelper(context);
	}

	@Override
	public boolean addCache(ChannelItem item) {
		boolean return_value = false;
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			ContentValues initialValues = new ContentValues();
			// 键名就是表中的列名，未出现的列由表的默认值决定。
			initialValues.put("name", item.getName());
			initialValues.put("id", item.getId());
			initialValues.put("orderId", item.getOrderId());
			initialValues.put("selected", item.getSelected());
			initialValues.put("nickname", item.getNickName());
			long v;
			// db非空时instanceof总为真，所以插入走插桩包装的静态insert，数据库作为第一个参数传入。
			if (!(db instanceof SQLiteDatabase)) {
			    v = db.insert(SQLHelper.TABLE_CHANNEL, null, initialValues);
			} else {
			    v = SQLiteInstrumentation.insert(db, SQLHelper.TABLE_CHANNEL, null, initialValues);
			}
			// -1表示插入失败，其他返回值是新行的rowid。
			if (v != -1) {
				return_value = true;
			}
		} catch (Exception e) {
			// 任何异常（如约束冲突）都只转成false，不向上抛出。
			return_value = false;
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return return_value;
	}

	@Override
	public boolean deleteCache(String where, String[] whereArgs) {
		boolean return_value = false;
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			int v;
			if (!(db instanceof SQLiteDatabase)) {
			    v = db.delete(SQLHelper.TABLE_CHANNEL, where, whereArgs);
			} else {
			    v = SQLiteInstrumentation.delete(db, SQLHelper.TABLE_CHANNEL, where, whereArgs);
			}
			// 只有删除了至少一行才为true；条件没有匹配时也返回false，尽管并未出错。
			if (v > 0) {
				return_value = true;
			}
		} catch (Exception e) {
			return_value = false;
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return return_value;
	}

	@Override
	public boolean updateCache(ContentValues values, String where,
			String[] whereArgs) {
		boolean return_value = false;
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			int v;
			if (!(db instanceof SQLiteDatabase)) {
			    v = db.update(SQLHelper.TABLE_CHANNEL, values, where, whereArgs);
			} else {
			    v = SQLiteInstrumentation.update(db, SQLHelper.TABLE_CHANNEL, values, where, whereArgs);
			}
			// 与删除相同：受影响行数为0时返回false。
			if (v > 0)
				return_value = true;
		} catch (Exception e) {
			return_value = false;
		} finally {
			if (db != null)
				db.close();
		}
		return return_value;
	}

	@Override
	public Map<String, String> viewCache(String selection, String[] selectionArgs) {
		SQLiteDatabase db = null;
		Map<String, String> map = new HashMap<String, String>();
		Cursor cursor = null;
		try {
			db = helper.getReadableDatabase();
			if (!(db instanceof SQLiteDatabase)) {
			    cursor = db.query(true, SQLHelper.TABLE_CHANNEL, null, selection, selectionArgs,
					null, null, null, null);
			} else {
			    // distinct查询，列参数为null即取所有列。
			    cursor = SQLiteInstrumentation.query(db, true, SQLHelper.TABLE_CHANNEL, null, selection, selectionArgs,
					null, null, null, null);
			}
			int cols_len = cursor.getColumnCount();
			// 每一行都写入同一组键，后面的行会覆盖前面的值，所以多行匹配时map里是最后一行；无匹配时为空map。
			while (cursor.moveToNext()) {
				for (int i = 0; i < cols_len; i++) {
					String cols_name = cursor.getColumnName(i);
					String cols_values = cursor.getString(i);
					if (cols_values == null) {
						cols_values = "";
					}
					map.put(cols_name, cols_values);
				}
			}
		} catch (Exception e) {
		} finally {
			// 先关cursor再关数据库。
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return map;
	}

	/**
	 * 每行一个map，按插入顺序（_id）返回；null值变为""。
	 */
	@Override
	public List<Map<String, String>> listCache(String selection,
			String[] selectionArgs) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = helper.getReadableDatabase();
			if (!(db instanceof SQLiteDatabase)) {
			    cursor = db.query(false, SQLHelper.TABLE_CHANNEL, null, selection, selectionArgs,
					null, null, null, null);
			} else {
			    cursor = SQLiteInstrumentation.query(db, false, SQLHelper.TABLE_CHANNEL, null, selection, selectionArgs,
					null, null, null, null);
			}
			int cols_len = cursor.getColumnCount();
			while (cursor.moveToNext()) {
				// 每行新建一个map，所以各行互不覆盖。
				Map<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < cols_len; i++) {
					String cols_name = cursor.getColumnName(i);
					String cols_values = cursor.getString(i);
					if (cols_values == null) {
						cols_values = "";
					}
					map.put(cols_name, cols_values);
				}
				list.add(map);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return list;
	}

	@Override
	public void clearFeedTable() {
		// 这里没有try，执行SQL的异常会直接抛给调用者，这与其他方法不同。
		String sql = "DELETE FROM " + SQLHelper.TABLE_CHANNEL + ";";
		SQLiteDatabase sqlite = helper.getWritableDatabase();
		if (!(sqlite instanceof SQLiteDatabase)) {
		    sqlite.execSQL(sql);
		} else {
		    SQLiteInstrumentation.execSQL(sqlite, sql);
		}
		// 要在删除之后、关闭之前重置，下一次插入才会从新的序列值开始。
		revertSeq();
		sqlite.close();
	}

	/**
	 * 自增主键还原，删除后重新从1开始
	 */
	private void revertSeq() {
		// sqlite_sequence按表名保存AUTOINCREMENT计数，表名作为绑定参数传入。
		String sql = "update sqlite_sequence set seq=0 where name=?";
		Object[] args = new Object[] { SQLHelper.TABLE_CHANNEL };
		SQLiteDatabase sqlite = helper.getWritableDatabase();
		if (!(sqlite instanceof SQLiteDatabase)) {
		    sqlite.execSQL(sql, args);
		} else {
		    SQLiteInstrumentation.execSQL(sqlite, sql, args);
		}
	}
}
