/*
 * Stores MarketLineItem records in the marketLine SQLite table and reads them back as maps of
 * column name to string value. Each method gets a handle from the shared SQLHelper, runs one
 * statement through SQLiteInstrumentation, and closes the handle before returning, so calls need
 * no order and keep no connection open between them. Writes turn the affected-row result into a
 * boolean, while reads swallow exceptions and return whatever they gathered, which is empty if the
 * query failed early.
 */
package com.pellato.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.blueware.agent.android.instrumentation.SQLiteInstrumentation;
import com.pellato.bean.MarketLineItem;
import com.pellato.db.SQLHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketLineDao implements MarketLineDaoInface {
	/**
	 * Shared opener for every call; revertSeq is the one user that leaves its handle open, relying
	 * on clearFeedTable to close it.
	 */
	private SQLHelper helper = null;
	
	public MarketLineDao(Context context) {
		helper = new SQLHelper(context);
	}

	/**
	 * Writes the item's name, id, orderId and selected fields as one row. Returns true only when
	 * insert reports a row id other than -1, and false on any exception.
	 */
	@Override
	public boolean addCache(MarketLineItem item) {
		boolean return_value = false;
		SQLiteDatabase db = null;
		try {
			
			db = helper.getWritableDatabase();
			ContentValues initialValues = new ContentValues();
			initialValues.put("name", item.getName());
			initialValues.put("id", item.getId());
			initialValues.put("orderId", item.getOrderId());
			initialValues.put("selected", item.getSelected());
			
			long v;
			// A non-null handle always passes this test, so the instrumented call is the one that
			// runs.
			if (!(db instanceof SQLiteDatabase)) {
			    v = db.insert("marketLine", null, initialValues);
			} else {
			    v = SQLiteInstrumentation.insert(db, "marketLine", null, initialValues);
			}
			if (v != -1) {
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

	/**
	 * Returns true only if at least one row was removed, so a where clause that matches nothing
	 * gives the same false as a failure.
	 */
	@Override
	public boolean deleteCache(String where, String[] whereArgs) {
		boolean return_value = false;
		SQLiteDatabase db = null;

		try {
			
			db = helper.getWritableDatabase();
			int v;
			if (!(db instanceof SQLiteDatabase)) {
			    v = db.delete("marketLine", where, whereArgs);
			} else {
			    v = SQLiteInstrumentation.delete(db, "marketLine", where, whereArgs);
			}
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

	/**
	 * As with deleteCache, zero matching rows and an exception both return false.
	 */
	@Override
	public boolean updateCache(ContentValues values, String where,
			String[] whereArgs) {
		boolean return_value = false;
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			int v;
			if (!(db instanceof SQLiteDatabase)) {
			    v = db.update("marketLine", values, where, whereArgs);
			} else {
			    v = SQLiteInstrumentation.update(db, "marketLine", values, where, whereArgs);
			}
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

	/**
	 * Runs a DISTINCT query but writes every row into the same map. With several matches, later
	 * rows overwrite earlier ones, so the map ends up holding the last row's values; no match or a
	 * failure leaves it empty.
	 */
	@Override
	public Map<String, String> viewCache(String selection, String[] selectionArgs) {
		SQLiteDatabase db = null;
		Map<String, String> map = new HashMap<String, String>();
		Cursor cursor = null;
		try {
			
			db = helper.getReadableDatabase();
			if (!(db instanceof SQLiteDatabase)) {
			    cursor = db.query(true, "marketLine", null, selection, selectionArgs,
					null, null, null, null);
			} else {
			    cursor =  SQLiteInstrumentation.query(db, true, "marketLine", null, selection, selectionArgs,
					null, null, null, null);
			}
			String cols_name;
			String cols_values;
			
			int cols_len=0;
			if(cursor!=null)
				cols_len = cursor.getColumnCount();
			// If the query returned null, this call throws and the catch leaves the map empty.
			while(cursor.moveToNext()){
				for (int i = 0; i < cols_len; i++) {
					cols_name = cursor.getColumnName(i);
					cols_values = cursor.getString(cursor
							.getColumnIndex(cols_name));
					// SQL NULL becomes an empty string, so callers cannot tell NULL apart from an
					// empty value.
					if (cols_values == null) {
					    cols_values = "";
					}
					map.put(cols_name, cols_values);
				}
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
		return map;
	}

	/**
	 * Same query as viewCache but without DISTINCT, building a fresh map for each row so every
	 * match becomes its own list entry in cursor order; a failure partway through returns the rows
	 * read so far.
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
			    cursor = db.query(false, "marketLine", null, selection, selectionArgs,
					null, null, null, null);
			} else {
			    cursor = SQLiteInstrumentation.query(db, false, "marketLine", null, selection, selectionArgs,
					null, null, null, null);
			}
			
			String cols_name;
			String cols_values;
				
			int cols_len=0;
			if(cursor!=null)
				cols_len = cursor.getColumnCount();
				
			Map<String, String> map;
			while(cursor.moveToNext()){
				map = new HashMap<String, String>();
				for (int i = 0; i < cols_len; i++) {
					cols_name = cursor.getColumnName(i);
					cols_values = cursor.getString(cursor
							.getColumnIndex(cols_name));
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
	
	/**
	 * Lists every row with no filter, using the same per-row conversion as the two-argument
	 * listCache.
	 */
	@Override
	public List<Map<String, String>> listCache() {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			
			db = helper.getReadableDatabase();
			if (!(db instanceof SQLiteDatabase)) {
			    cursor = db.query(false, "marketLine", null, null, null,
					null, null, null, null);
			} else {
			    cursor = SQLiteInstrumentation.query(db, false, "marketLine", null, null, null,
					null, null, null, null);
			}
			
			
			String cols_name;
			String cols_values;
				
			int cols_len=0;
			if(cursor!=null)
				cols_len = cursor.getColumnCount();
				
			Map<String, String> map;
			while(cursor.moveToNext()){
				map = new HashMap<String, String>();
				for (int i = 0; i < cols_len; i++) {
					cols_name = cursor.getColumnName(i);
					cols_values = cursor.getString(cursor
							.getColumnIndex(cols_name));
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
	public int sumCache(String selection, String[] selectionArgs) {
		SQLiteDatabase db = null;
		int sum = 0;
		Cursor cursor = null;
		try {
			db = helper.getReadableDatabase();
			// Sums selected over rows whose selected is '1' and whose id is not '1', so each such
			// row adds 1; for example, three selected rows, one with id '1', give 2.
			String sum_dbString = "select sum(selected) from marketLine where selected='1' and id != '1'";
			if (!(db instanceof SQLiteDatabase)) {
			    cursor = db.rawQuery(sum_dbString, null);
			} else {
			    cursor = SQLiteInstrumentation.rawQuery(db, sum_dbString, null);
			}

			// The aggregate returns a single row, so the loop reads one value; on any exception,
			// sum keeps its initial 0.
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						sum = cursor.getInt(0);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return sum;
	}
	
	/**
	 * Deletes every row and then resets the table's id sequence. Unlike the other methods it
	 * catches nothing, so an SQL failure reaches the caller.
	 */
	@Override
	public void clearFeedTable() {
		String sql = "DELETE FROM marketLine;";
		SQLiteDatabase sqlite = helper.getWritableDatabase();
		if(!(sqlite instanceof SQLiteDatabase)){
		    sqlite.execSQL(sql);
		} else {
		    SQLiteInstrumentation.execSQL(sqlite, sql);
		}
		// Must run before the close below, because revertSeq reopens the helper's writable
		// database and does not close it.
		revertSeq();
		sqlite.close();
	}

	/**
	 * 实现主键自动增加 还原到从0开始，系统会给数据默认创建ID，即使删除，ID也一直递增
	 */
	private void revertSeq() {
		// Puts the stored sequence for marketLine back to 0 so later AUTOINCREMENT ids restart
		// from 1; if the table has no sqlite_sequence entry, this update changes nothing.
		String sql = "update sqlite_sequence set seq=0 where name='marketLine'";
		SQLiteDatabase sqlite = helper.getWritableDatabase();
		if(!(sqlite instanceof SQLiteDatabase)){
		    sqlite.execSQL(sql);
		} else {
		    
		    SQLiteInstrumentation.execSQL(sqlite, sql);
		}
	}

}
