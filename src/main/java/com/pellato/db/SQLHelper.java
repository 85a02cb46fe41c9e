/*
 * Defines and maintains the on-disk SQLite schema: four tables are created on first open, and a
 * version change recreates whatever is missing. SQLiteOpenHelper calls onCreate when the database
 * file is new and onUpgrade when the stored version is below VERSION; DBUtil reaches both through
 * getWritableDatabase. The table and column name constants let other code use the same names as
 * the CREATE statements.
 */
package com.pellato.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.blueware.agent.android.instrumentation.SQLiteInstrumentation;

public class SQLHelper extends SQLiteOpenHelper {
	private Context context = null;
	public static final String DB_NAME = "database.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on devices holding an older
	 * database file.
	 */
	public static final int VERSION = 3;

	public static final String TABLE_COLLECTION = "collection";
	public static final String TABLE_CHANNEL = "channel";
	public static final String TABLE_MARKETLINE = "marketLine";
	public static final String TABLE_SCREENING = "screening";

	/**
	 * Column names of the channel table; marketLine and screening share all of them but nickname.
	 */
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String ORDERID = "orderId";
	public static final String SELECTED = "selected";
	public static final String NICKNAME = "nickname";

	public SQLHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	@Override
	public void onCreate(SQLiteDatabase _db) { // 创建数据表

		// Every CREATE uses if not exists, so onUpgrade can call onCreate again without touching
		// tables that already exist. The declared type SELECTED contains none of INT, CHAR, CLOB,
		// TEXT, BLOB, REAL, FLOA or DOUB, so SQLite gives the column NUMERIC affinity.
		String sql = "create table if not exists " + TABLE_CHANNEL + "("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "id INTEGER , "
				+ "name TEXT , " + "orderId INTEGER , "
				+ "selected SELECTED ," + "nickname TEXT" + ")";

		String sql_collection = "create table if not exists "+ TABLE_COLLECTION + "("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "NewsId VARCHAR, "
				+ "NewsTitle VARCHAR, "
				+ "NewsContent VARCHAR, "
				+ "NewsTime VARCHAR, " // 新闻时间
				+ "ClickNum VARCHAR, " //浏览次数
				+ "DOCPUBURL VARCHAR, " //分享原网页
				+ "Thumbnails VARCHAR, " //缩略图
				+ "SiteId VARCHAR, " // 网站ID
				+ "ColumnId VARCHAR"// 栏目ID
				+ ")";
		String sql_marketLine = "create table if not exists " + TABLE_MARKETLINE + "("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "id INTEGER , "
				+ "name TEXT , " + "orderId INTEGER , "
				+ "selected SELECTED " + ")";

		String sql_screening = "create table if not exists " + TABLE_SCREENING + "("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "id INTEGER , "
				+ "name TEXT , " + "orderId INTEGER , "
				+ "selected SELECTED " + ")";
		// Tables are created in the order channel, collection, marketLine, screening, each through
		// the instrumented call when _db is non-null.
		if(!(_db instanceof SQLiteDatabase)) {
			_db.execSQL(sql);
		} else {
			SQLiteInstrumentation.execSQL(_db, sql);
		}
		if(!(_db instanceof SQLiteDatabase)) {
			_db.execSQL(sql_collection);
		} else {
			SQLiteInstrumentation.execSQL(_db, sql_collection);
		}
		if(!(_db instanceof SQLiteDatabase)) {
			_db.execSQL(sql_marketLine);
		} else {
			SQLiteInstrumentation.execSQL(_db, sql_marketLine);
		}

		if(!(_db instanceof SQLiteDatabase)) {
			_db.execSQL(sql_screening);
		} else {
			SQLiteInstrumentation.execSQL(_db, sql_screening);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase _db, int _oldVersion, int _newVersion) {
		// Only the target version decides the step: moving from 1 or 2 to 3 empties the channel
		// table and leaves collection rows in place; any other target skips the delete.
		switch (_newVersion) {
		case 3:
			if(!(_db instanceof SQLiteDatabase)) {
				_db.delete(TABLE_CHANNEL, null, null);
			} else {
				SQLiteInstrumentation.delete(_db, TABLE_CHANNEL, null, null);
			}
			break;
		}
		// Recreates any table missing from the older file; existing tables keep their columns and
		// rows, since if not exists skips them.
		onCreate(_db);
	}
}
