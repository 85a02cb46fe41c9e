/*
 * Wraps one writable SQLite connection, opened through SQLHelper, and runs reads and writes on the
 * channel and collection tables. A shared instance comes from getInstance, which reuses it until
 * close() or selectOneCollection() closes the connection and then builds a fresh one. Each
 * operation tests the connection field and, when it holds a database, sends the call through
 * SQLiteInstrumentation rather than straight to the database. Cursors returned by the query
 * methods are the caller's to read and close.
 */
package com.pellato.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.blueware.agent.android.instrumentation.SQLiteInstrumentation;

public class DBUtil {
	// 定义上下文对象
	private Context mContext;
	// 定义SQL帮助对象
	private SQLHelper mSQLHelp;
	// 定义SQLiteDatabase对象
	private SQLiteDatabase mSQLiteDatabase;

	/**
	 * Shared instance handed out by getInstance; close() resets it to null so the next call builds
	 * a new one.
	 */
	private static DBUtil mInstance;

	// 构造函数
	public DBUtil(Context context) {
		// 初始化上下文
		mContext = context;
		// 初始化数据库帮助对象
		mSQLHelp = new SQLHelper(context);
		// 获取可写数据库
		mSQLiteDatabase = mSQLHelp.getWritableDatabase();
	}

	/**
	 * Only the first caller's context is used. Later contexts are ignored until close() clears the
	 * instance or selectOneCollection() closes its connection.
	 */
	public static DBUtil getInstance(Context context) {
		// The replacement builds a new SQLHelper and calls getWritableDatabase, which runs
		// SQLHelper.onCreate or onUpgrade when the file is new or older than VERSION.
		if (mInstance == null || !mInstance.mSQLiteDatabase.isOpen())
			mInstance = new DBUtil(context);
		return mInstance;
	}

	// 关闭数据库
	public void close() {
		// 关闭数据库帮助对象
		mSQLHelp.close();
		// 置空数据库帮助对象
		mSQLHelp = null;
		// 关闭数据库
		mSQLiteDatabase.close();
		// 置空数据库对象
		mSQLiteDatabase = null;
		// Clearing the static reference stops getInstance from handing back this object, whose
		// helper and database fields are now null.
		mInstance = null;
	}

	// 插入
	public void insertData(ContentValues values) {
		// 添加新数据
		if(!(mSQLiteDatabase instanceof SQLiteDatabase)) {
			mSQLiteDatabase.insert(SQLHelper.TABLE_CHANNEL, null, values);
		} else {
			// Because the field is declared as SQLiteDatabase, the instanceof test is true for any
			// non-null value, so a live connection always goes through SQLiteInstrumentation; the
			// same test guards every operation below.
			SQLiteInstrumentation.insert(mSQLiteDatabase, SQLHelper.TABLE_CHANNEL, null, values);
		}
	}

	// 更新
	public void updateData(ContentValues values, String whereClause,
			String[] whereArgs) {
		// 修改更新数据
		if(!(mSQLiteDatabase instanceof SQLiteDatabase)) {
			mSQLiteDatabase.update(SQLHelper.TABLE_CHANNEL, values, whereClause, whereArgs);
		} else {
			// A null whereClause makes the update apply to every channel row; whereArgs fill the ?
			// placeholders in order.
			SQLiteInstrumentation.update(mSQLiteDatabase, SQLHelper.TABLE_CHANNEL, values, whereClause, whereArgs);
		}
	}

	// 删除
	public void deleteData(String whereClause, String[] whereArgs) {
		// 删除持体数据
		if(!(mSQLiteDatabase instanceof SQLiteDatabase)) {
			mSQLiteDatabase.delete(SQLHelper.TABLE_CHANNEL, whereClause, whereArgs);
		} else {
			// As with update, a null whereClause removes every channel row.
			SQLiteInstrumentation.delete(mSQLiteDatabase, SQLHelper.TABLE_CHANNEL, whereClause, whereArgs);
		}
	}

	// 查询
	public Cursor selectData(String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy) {
		// 查询分类数据
		if(!(mSQLiteDatabase instanceof SQLiteDatabase)) {
			return mSQLiteDatabase.query(SQLHelper.TABLE_CHANNEL, columns, selection,
				selectionArgs, groupBy, having, orderBy);
		} else {
			// The returned cursor starts before the first row; the caller moves through it and
			// closes it.
			return SQLiteInstrumentation.query(mSQLiteDatabase, SQLHelper.TABLE_CHANNEL, columns, selection,
				selectionArgs, groupBy, having, orderBy);
		}

	}

	/** ------------------------------------收藏部分的操作--------------------------------------- */

	// 查询收藏所有数据
	public Cursor queryAllCollections() {
		// 查询收藏数据
		if(!(mSQLiteDatabase instanceof SQLiteDatabase)) {
			return mSQLiteDatabase.rawQuery("SELECT * FROM collection order by _id desc;",
					null);
		} else {
			// All columns are returned, newest first, ordered by the autoincrement _id in
			// descending order.
			return SQLiteInstrumentation.rawQuery(mSQLiteDatabase,"SELECT * FROM collection order by _id desc;",
					null);
		}

	}

	// 执行SQL语句并返回Cursor
	public Cursor getExecSqlCursor(String table, String[] columns,
			String selection, String[] selectionArgs) {
		if(!(mSQLiteDatabase instanceof SQLiteDatabase)) {
			return mSQLiteDatabase.query(table, columns, selection,
				selectionArgs, null, null, null);
		} else {
			// Unlike selectData, the caller chooses the table, and no grouping or ordering is
			// applied, so row order is whatever SQLite returns.
			return SQLiteInstrumentation.query(mSQLiteDatabase, table, columns, selection,
					selectionArgs, null, null, null);
		}

	}

	/**
	 * 添加一条收藏数据
	 */
	public void addOneCollection(String NewsId, String NewsTitle,
			String NewsContent, String NewsTime, String ClickNum,
			String DOCPUBURL, String Thumbnails, String SiteId, String ColumnId) {
		// 添加新数据

		String sqlString = "INSERT INTO " + SQLHelper.TABLE_COLLECTION
				+ "(NewsId,NewsTitle,NewsContent,NewsTime,ClickNum,"
				+ "DOCPUBURL, Thumbnails, SiteId, ColumnId)"
				+ " VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?)";
		// Values bind to the ? placeholders in this order, so it must match the column list above;
		// binding keeps quotes inside the text from breaking the statement. The collection table
		// has no unique key on NewsId, so adding the same NewsId twice stores two rows.
		Object[] params = { NewsId, NewsTitle, NewsContent, NewsTime, ClickNum,
				DOCPUBURL, Thumbnails, SiteId, ColumnId };
		if(!(mSQLiteDatabase instanceof SQLiteDatabase)) {
			mSQLiteDatabase.execSQL(sqlString, params);
		} else {
			SQLiteInstrumentation.execSQL(mSQLiteDatabase, sqlString, params);
		}
	}

	/**
	 * 根据id查询是否存在这条收藏数据
	 * 
	 * @param id
	 */
	public boolean selectOneCollection(String id) {

		// 查询数据库
		Cursor cursor;
		if (!(mSQLiteDatabase instanceof SQLiteDatabase)) {
			cursor = mSQLiteDatabase.query(SQLHelper.TABLE_COLLECTION, null, "NewsId=?",
					new String[] { id }, null, null, null);
		} else {
			cursor = SQLiteInstrumentation.query(mSQLiteDatabase, SQLHelper.TABLE_COLLECTION, null, "NewsId=?",
					new String[] { id }, null, null, null);
		}
		// moveToNext on a fresh cursor succeeds only if at least one row has this NewsId; two
		// saved copies still give true.
		boolean isExist = cursor.moveToNext();
		cursor.close();
		// This closes the connection shared by this instance. The next getInstance() opens a new
		// one.
		mSQLiteDatabase.close();
		return isExist;
	}

	/**
	 * 根据ID删除一条数据
	 * 
	 * @param id
	 */
	public void dropOneCollection(String id) {
		 if(!(mSQLiteDatabase instanceof SQLiteDatabase)) {
			 // SQLite matches column names case-insensitively, so newsid here is the NewsId
			 // column; every row with that value is removed.
			 mSQLiteDatabase.delete(SQLHelper.TABLE_COLLECTION, "newsid=?", new String[]{String.valueOf(id)});
		 } else {
			 SQLiteInstrumentation.delete(mSQLiteDatabase, SQLHelper.TABLE_COLLECTION, "newsid=?", new String[]{String.valueOf(id)});
		 }
	}

	/**
	 * 删除所有收藏数据
	 */
	public void deleteAllCollections() {
		if(!(mSQLiteDatabase instanceof SQLiteDatabase)) {
			// Because _id is AUTOINCREMENT, rows added after this wipe are numbered above the
			// largest _id used before, so queryAllCollections still lists them newest first.
			mSQLiteDatabase.execSQL("delete from collection");
		} else {
			SQLiteInstrumentation.execSQL(mSQLiteDatabase, "delete from collection");
		}

	}
}
