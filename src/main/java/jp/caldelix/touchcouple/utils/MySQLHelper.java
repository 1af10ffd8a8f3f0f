/*
 * Opens the app's SQLite database through SQLiteOpenHelper and creates a single RANKING table the
 * first time. Each row has an auto-increment id, difficulty, user name, date-time text, time text
 * and an integer time.
 */
package jp.caldelix.touchcouple.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * データベースヘルパー
 */
public class MySQLHelper extends SQLiteOpenHelper {

	//////////////////////////////////////////////////////
	// データベース定数
	
	/** データベース名 */
	private static final String DB_NAME = "touch_couple.db";
	/** バージョン */
	private static final int DB_VERSION = 1;

	//////////////////////////////////////////////////////
	// テーブル定数
	
	/** テーブル名 */
	public static final String TABLE_NAME_RANKING
		= "RANKING";
	
	/** SQL */
	private static final String SQL_CREATE_TABLE_RANKING 
		= "CREATE TABLE " + TABLE_NAME_RANKING + "("
			+ " id INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ " difficulty INTEGER, "
			+ " user_name TEXT, "
			+ " date_time TEXT, "
			+ " time_string TEXT, "
			+ " time_int INTEGER "
			+ ")";
	
	/** コンストラクタ */
	public MySQLHelper(Context context) {
		// The null cursor factory selects the default cursors. The framework compares this version
		// with the stored one and calls onUpgrade when this one is higher.
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * テーブル新規作成
	 *
	 * @param db SQLiteDatabase
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database is first created, so editing the CREATE statement does not
		// alter a table already on a device.
		db.execSQL(SQL_CREATE_TABLE_RANKING);
	}

	/**
	 * DBアップグレード
	 * 
	 * @param db SQLiteDatabase
	 * @param oldVersion Int
	 * @param newVersion Int
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
