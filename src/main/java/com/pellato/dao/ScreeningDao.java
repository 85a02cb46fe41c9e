/*
 * Stores and reads rows of the screening table, whose columns are name, id, orderId and selected,
 * through a database obtained from SQLHelper. The query, insert, update and delete methods follow
 * one pattern: open a database, run a single statement through SQLiteInstrumentation, turn the
 * result into a boolean, an int or string maps, swallow any exception and close in finally. The
 * read methods copy each row into a map from column name to string value. clearFeedTable empties
 * the table and then resets its AUTOINCREMENT counter through revertSeq.
 */
package com.pellato.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.blueware.agent.android.instrumentation.SQLiteInstrumentation;
import com.pellato.bean.ScreeningItem;
import com.pellato.db.SQLHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * DAO over the screening table. Each method opens its own connection and closes it before
 * returning, so no connection outlives a call.
 */
public class ScreeningDao implements ScreeningDaoInface {

	/**
	 * One helper per DAO. Each method asks it for a database and closes that database before
	 * returning.
	 */
	private SQLHelper helper = null;

	public ScreeningDao(Context context) {
		helper = new SQLHelper(context);
	}

	/**
	 * The four bean fields go to columns of the same names, and _id is left for AUTOINCREMENT to
	 * fill.
	 */
	public boolean addCache(ScreeningItem item) {
		boolean flag = false;
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("name", item.getName());
			values.put("id", item.getId());
			values.put("orderId", item.getOrderId());
			values.put("selected", item.getSelected());
			long nums;
			// db is declared as SQLiteDatabase, so for any non-null value the
			// SQLiteInstrumentation branch is the one that runs.
			if(!(db instanceof SQLiteDatabase)) {
				nums = db.insert("screening", null, values);
			} else {
				nums = SQLiteInstrumentation.insert(db, "screening", null, values);
			}

			// insert returns -1 when the row is not written. Any exception also leaves flag false.
			if (nums != -1) {
				flag = true;
			} else {
				flag = false;
			}
		} catch (Exception e) {

		} finally {
			// db stays null when opening the database threw, so there is nothing to close.
			if (db != null) {
				db.close();
			}
		}

		return flag;
	}

	@Override
	public int sumCache(String clause, String[] values) {
		int selectItemIdSum = 0;

		SQLiteDatabase db = null;
		Cursor rs = null;
		try {
			db = helper.getReadableDatabase();
			// Because the selected column has NUMERIC affinity, a stored 1 matches '1', so the sum
			// equals the count of selected rows. For example, rows with selected 1, 1 and 0 give
			// 2. If the query throws, the result stays 0.
			String sum_dbString = "select sum(selected) from screening where selected='1'";
			if(!(db instanceof SQLiteDatabase)) {
				rs = db.rawQuery(sum_dbString, null);
			} else {
				rs = SQLiteInstrumentation.rawQuery(db, sum_dbString, null);
			}
			// An aggregate query yields a single row, so this loop runs once.
			if (rs != null && rs.moveToFirst()) {
				do {
					selectItemIdSum = rs.getInt(0);
				} while (rs.moveToNext());
			}
		} catch (Exception e) {

		} finally {
			if (rs != null) {
				rs.close();
			}
			if (db != null) {
				db.close();
			}
		}

		return selectItemIdSum;
	}

	/**
	 * clause is a where clause whose ? placeholders are bound in order from values. A null clause
	 * deletes every row.
	 */
	@Override
	public boolean deleteCache(String clause, String[] values) {
		boolean flag = false;
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			int nums;
			if(!(db instanceof SQLiteDatabase)) {
				nums = db.delete("screening", clause, values);
			} else {
				nums = SQLiteInstrumentation.delete(db, "screening", clause, values);
			}
			// Returns true only if at least one row was removed. No match, or an exception, gives
			// false.
			if (nums > 0) {
				flag = true;
			} else {
				flag = false;
			}
		} catch (Exception e) {

		} finally {
			if (db != null) {
				db.close();
			}
		}
		return flag;
	}

	/**
	 * Only the columns present in cv change. The method returns true when at least one row matched
	 * clause.
	 */
	@Override
	public boolean updateCache(ContentValues cv, String clause, String[] values) {
		boolean flag = false;
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			int nums;
			if(!(db instanceof SQLiteDatabase)) {
				nums = db.update("screening", cv, clause, values);
			} else {
				nums = SQLiteInstrumentation.update(db, "screening", cv, clause, values);
			}
			if (nums > 0) {
				flag = true;
			} else {
				flag = false;
			}
		} catch (Exception e) {

		} finally {
			if (db != null) {
				db.close();
			}
		}
		return flag;
	}

	@Override
	public Map<String, String> viewCache(String clause, String[] values) {
		SQLiteDatabase db = null;
		// All matching rows write into this one map, so a later row replaces an earlier row's
		// value for the same column. If rows with name A and then B match, the map holds name B.
		Map<String, String> cols_value = new HashMap<String, String>();
		Cursor rs = null;
		try {
			db = helper.getReadableDatabase();
			if(!(db instanceof SQLiteDatabase)) {
				rs = db.query(true, "screening", null, clause, values, null,
						null, null, null);
			} else {
				rs = SQLiteInstrumentation.query(db, true, "screening", null, clause, values, null,
						null, null, null);
			}
			String cols_name;
			String cols_values;
			// If the query throws before the loop runs, the catch leaves the map empty and it is
			// returned as is.
			int cols_len = rs.getColumnCount();

			while (rs.moveToNext()) {
				for (int i = 0; i < cols_len; i++) {
					cols_name = rs.getColumnName(i);
					cols_values = rs.getString(rs.getColumnIndex(cols_name));
					// Null columns become "", so every key present maps to a non-null string.
					if (cols_values == null) {
						cols_values = "";
					}
					cols_value.put(cols_name, cols_values);
				}
			}
		} catch (Exception e) {

		} finally {
			if (rs != null) {
				rs.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return cols_value;
	}

	@Override
	public List<Map<String, String>> listCache(String clause, String[] values) {
		// One map per row, in cursor order. The list is empty when no row matches or when an
		// exception is thrown.
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();

		SQLiteDatabase db = null;
		Cursor rs = null;

		try {
			db = helper.getReadableDatabase();
			if(!(db instanceof SQLiteDatabase)) {
				rs = db.query(false, "screening", null, clause, values,
						null, null, null, null);
			} else {
				rs = SQLiteInstrumentation.query(db, false, "screening", null, clause, values,
						null, null, null, null);
			}
			String cols_name;
			String cols_value;
			int cols_len = rs.getColumnCount();

			while (rs.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < cols_len; i++) {
					cols_name = rs.getColumnName(i);
					cols_value = rs
							.getString(rs.getColumnIndex(cols_name));
					if (cols_value == null) {
						cols_value = "";
					}
					map.put(cols_name, cols_value);
				}
				list.add(map);
			}
		} catch (Exception e) {

		} finally {
			if (rs != null) {
				rs.close();
			}
			if (db != null) {
				db.close();
			}
		}

		return list;
	}

	// 清空表单
	public void clearFeedTable() {
		// Unlike the other methods, this one has no catch, so an execSQL failure propagates to the
		// caller.
		String sql = "DELETE FROM " + SQLHelper.TABLE_SCREENING + ";";
		SQLiteDatabase db = helper.getWritableDatabase();
		if(!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			SQLiteInstrumentation.execSQL(db, sql);
		}
		// The reset runs after the rows are gone, so the next addCache gets _id 1.
		revertSeq();
		db.close();
	}

	// 重置自增ID
	private void revertSeq() {
		// sqlite_sequence holds the AUTOINCREMENT counter. Setting seq to 0 makes the next
		// inserted _id 1.
		String sql = "update sqlite_sequence set seq=0 where name='"
				+ SQLHelper.TABLE_SCREENING + "'";
		// This method does not close the database. SQLiteOpenHelper returns its cached open
		// database, which is the same connection that clearFeedTable closes after this returns.
		SQLiteDatabase db = helper.getWritableDatabase();
		if(!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			SQLiteInstrumentation.execSQL(db, sql);
		}
	}
}
