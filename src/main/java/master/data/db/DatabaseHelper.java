/*
 * Defines the SQLite schema of master.db and its table names, and migrates older databases up to
 * version 11. It also maps the integer URI match codes used by Provider to table names. Provider
 * registers these codes with its UriMatcher and calls getTableName to choose the table for each
 * query, insert, update and delete. The table names, the column lists in onCreate and the upgrade
 * steps in onUpgrade must stay in agreement.
 */
package master.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	
	private static final String TAG = DatabaseHelper.class.getName();

    public static final String TABLE_DOWNLOAD_INFO = "download_info";
    public static final String TABLE_EXERCISE_INFO = "exercise_info";
    public static final String TABLE_SEARCH_HISTORY = "search_history";
    public static final String TABLE_SEARCH_TEACHER_HISTORY = "search_teacher_history";
    public static final String TABLE_NOTIFY_HISTORY = "notify_history";
    public static final String TABLE_UPLOAD_WORKS = "upload_works";
	public static final String TABLE_DOWNLOAD_USER = "download_user";
	public static final String TABLE_AD_INFO = "ad_info";
    
    /**
     * These are UriMatcher codes, not table indexes, and their values are not in declaration order
     * (ITEM_4 is 8). Each value must be unique and must be handled in getTableName, or Provider
     * gets a null table name for it.
     */
    public static final int MATCH_DOWNLOAD_INFO = 1;
    public static final int MATCH_EXERCISE_INFO = 2;
    public static final int MATCH_DOWNLOAD_INFO_ITEM_1 = 3;
    public static final int MATCH_DOWNLOAD_INFO_ITEM_2 = 4;
    public static final int MATCH_DOWNLOAD_INFO_ITEM_3 = 5;
	public static final int MATCH_DOWNLOAD_INFO_ITEM_4 = 8;
	public static final int MATCH_SEARCH_HISTORY = 6;
	public static final int MATCH_NOTIFY_HISTORY = 7;
	public static final int MATCH_UPLOAD_WORKS = 9;
	public static final int MATCH_DOWNLOAD_INFO_ITEM_5 = 10;
	public static final int MATCH_DOWNLOAD_INFO_ITEM_6 = 11;
	public static final int MATCH_SEARCH_TEACHER_HISTORY = 12;
	public static final int MATCH_DOWNLOAD_USER = 13;
	public static final int MATCH_AD_INFO = 14;

	private static final String DATABASE_NAME = "master.db";
	/**
	 * SQLiteOpenHelper compares this against the version stored in the file. A larger value makes
	 * it call onUpgrade with the stored version as oldVersion.
	 */
	private static final int DATABASE_VERSION = 11;
	
	
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String download_info = "create table if not exists " + TABLE_DOWNLOAD_INFO
				+ "(_id integer PRIMARY KEY AUTOINCREMENT,"
				+ "  tvid char, vid char, url char, clarity char, file_path char, source_file_modify_time integer,"
				+ " last_visit_time integer, state integer, tvname char, vname char, vindex integer, teacher char, image char, duration char, progress float, file_size integer, speed integer," +
				" unsubmit_playtime integer, play_position integer)";
		db.execSQL(download_info);
		
		String exercise_info = "create table if not exists " + TABLE_EXERCISE_INFO
				+ "(_id integer PRIMARY KEY AUTOINCREMENT,"
				+ " tvid char, vid char, exercise_id char, if_last_answer_right integer)";
		db.execSQL(exercise_info);
		
		String search_history = "create table if not exists " + TABLE_SEARCH_HISTORY
				+ "(_id integer PRIMARY KEY AUTOINCREMENT,"
				+ " key char, search_time char)";
		db.execSQL(search_history);

		String search_teacher_history = "create table if not exists " + TABLE_SEARCH_TEACHER_HISTORY
				+ "(_id integer PRIMARY KEY AUTOINCREMENT,"
				+ " key char, search_time char)";
		db.execSQL(search_teacher_history);

		String notify_history = "create table if not exists " + TABLE_NOTIFY_HISTORY
				+ "(_id integer PRIMARY KEY AUTOINCREMENT,"
				+ " notify_id integer, notify_time integer)";
		db.execSQL(notify_history);
		
		String upload_works = "create table if not exists " + TABLE_UPLOAD_WORKS
				+ "(_id integer PRIMARY KEY AUTOINCREMENT,"
				+ " path char, title char, message char, duration integer, time char, screenshot char, state integer, upload_id integer," +
				" progress float, speed integer, tid integer, tvid integer, oid char)";
		db.execSQL(upload_works);

		String download_user = "create table if not exists " + TABLE_DOWNLOAD_USER
				+ "(_id integer PRIMARY KEY AUTOINCREMENT,"
				+ " uid char, tvid char, vids char, watch_after_vip integer, watch_after_buy integer, expired char, isoffline integer, update_time char)";
		db.execSQL(download_user);

		String ad_info = "create table if not exists " + TABLE_AD_INFO
				+ "(_id integer PRIMARY KEY AUTOINCREMENT, picture char, url char, startime char, endtime char, lastime integer, hasshow integer)";
		db.execSQL(ad_info);
	}	

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String search_history = "create table if not exists " + TABLE_SEARCH_HISTORY
				+ "(_id integer PRIMARY KEY AUTOINCREMENT,"
				+ " key char, search_time char)";
		db.execSQL(search_history);
		
		String notify_history = "create table if not exists " + TABLE_NOTIFY_HISTORY
				+ "(_id integer PRIMARY KEY AUTOINCREMENT,"
				+ " notify_id integer, notify_time integer)";
		db.execSQL(notify_history);

		String search_teacher_history = "create table if not exists " + TABLE_SEARCH_TEACHER_HISTORY
				+ "(_id integer PRIMARY KEY AUTOINCREMENT,"
				+ " key char, search_time char)";
		db.execSQL(search_teacher_history);

		String download_user = "create table if not exists " + TABLE_DOWNLOAD_USER
				+ "(_id integer PRIMARY KEY AUTOINCREMENT,"
				+ " uid char, tvid char, vids char, watch_after_vip integer, watch_after_buy integer, expired char, isoffline integer, update_time char)";
		db.execSQL(download_user);
		
		// The else-if makes these ranges exclusive, so no column is added twice. A duplicate ADD
		// of an existing column makes SQLite throw. From version 3, all four columns are added.
		// From version 7, only unsubmit_playtime and play_position are added. From version 9 or
		// 10, nothing is added.
		if (oldVersion < 4) {
			String sql = "alter table " + TABLE_DOWNLOAD_INFO + " add file_size integer default 0";
			db.execSQL(sql);
			sql = "alter table " + TABLE_DOWNLOAD_INFO + " add speed integer default 0";
			db.execSQL(sql);
			sql = "alter table " + TABLE_DOWNLOAD_INFO + " add unsubmit_playtime integer default 0";
			db.execSQL(sql);
			sql = "alter table " + TABLE_DOWNLOAD_INFO + " add play_position integer default 0";
			db.execSQL(sql);
		}else if (oldVersion < 9) {
			String sql;
			sql = "alter table " + TABLE_DOWNLOAD_INFO + " add unsubmit_playtime integer default 0";
			db.execSQL(sql);
			sql = "alter table " + TABLE_DOWNLOAD_INFO + " add play_position integer default 0";
			db.execSQL(sql);
		}
		
		// Versions below 5 have no upload_works, so it is created whole with tid, tvid and oid
		// already in it. Version 5 gets all three columns added. Version 6 or 7 gets only oid.
		// Version 8 or later skips this block.
		if (oldVersion < 5) {
			String upload_works = "create table if not exists " + TABLE_UPLOAD_WORKS
					+ "(_id integer PRIMARY KEY AUTOINCREMENT,"
					+ " path char, title char, message char, duration integer, time char, screenshot char, state integer, upload_id integer," +
					" progress float, speed integer, tid integer, tvid integer, oid char)";
			db.execSQL(upload_works);
		} else if (oldVersion < 6) {
			String sql;
			sql = "alter table " + TABLE_UPLOAD_WORKS + " add tid integer default 0";
			db.execSQL(sql);
			sql = "alter table " + TABLE_UPLOAD_WORKS + " add tvid integer default 0";
			db.execSQL(sql);
			sql = "alter table " + TABLE_UPLOAD_WORKS + " add oid char";
			db.execSQL(sql);
		} else if (oldVersion < 8) {
			String sql = "alter table " + TABLE_UPLOAD_WORKS + " add oid char";
			db.execSQL(sql);
		}

		// Creates ad_info for any database older than 11. IF NOT EXISTS keeps this step harmless
		// if the table is already there.
		if (oldVersion < 11) {
			String ad_info = "create table if not exists " + TABLE_AD_INFO
					+ "(_id integer PRIMARY KEY AUTOINCREMENT, picture char, url char, startime char, endtime char, lastime integer, hasshow integer)";
			db.execSQL(ad_info);
		}
	}
	
	/**
	 * All six download_info ITEM codes resolve to the same download_info table; they differ only
	 * in how Provider.query shapes the result. Any code not listed, including UriMatcher.NO_MATCH
	 * (-1) from an unknown URI, returns null.
	 */
	public static String getTableName(int match) {
		String tableName = null;
		switch (match) {
			case MATCH_DOWNLOAD_INFO:
				tableName = DatabaseHelper.TABLE_DOWNLOAD_INFO;
				break;
			case MATCH_EXERCISE_INFO:
				tableName = DatabaseHelper.TABLE_EXERCISE_INFO;
				break;
			case MATCH_DOWNLOAD_INFO_ITEM_1:
				tableName = DatabaseHelper.TABLE_DOWNLOAD_INFO;
				break;
			case MATCH_DOWNLOAD_INFO_ITEM_2:
				tableName = DatabaseHelper.TABLE_DOWNLOAD_INFO;
				break;
			case MATCH_DOWNLOAD_INFO_ITEM_3:
				tableName = DatabaseHelper.TABLE_DOWNLOAD_INFO;
				break;
			case MATCH_SEARCH_HISTORY:
				tableName = DatabaseHelper.TABLE_SEARCH_HISTORY;
				break;
			case MATCH_NOTIFY_HISTORY:
				tableName = DatabaseHelper.TABLE_NOTIFY_HISTORY;
				break;
			case MATCH_UPLOAD_WORKS:
				tableName = DatabaseHelper.TABLE_UPLOAD_WORKS;
				break;
			case MATCH_DOWNLOAD_INFO_ITEM_4:
				tableName = DatabaseHelper.TABLE_DOWNLOAD_INFO;
				break;
			case MATCH_DOWNLOAD_INFO_ITEM_5:
				tableName = DatabaseHelper.TABLE_DOWNLOAD_INFO;
				break;
			case MATCH_DOWNLOAD_INFO_ITEM_6:
				tableName = DatabaseHelper.TABLE_DOWNLOAD_INFO;
				break;
			case MATCH_SEARCH_TEACHER_HISTORY:
				tableName = DatabaseHelper.TABLE_SEARCH_TEACHER_HISTORY;
				break;
			case MATCH_DOWNLOAD_USER:
				tableName = DatabaseHelper.TABLE_DOWNLOAD_USER;
				break;
			case MATCH_AD_INFO:
				tableName = DatabaseHelper.TABLE_AD_INFO;
				break;
		}
		return tableName;
	}
}
