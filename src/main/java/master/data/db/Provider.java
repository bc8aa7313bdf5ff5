/*
 * Exposes the DatabaseHelper tables as a ContentProvider. Incoming URIs are mapped to the
 * DatabaseHelper match codes and then to table names. Query, insert, update and delete each open
 * the writable database, act on the matched table, and call notifyChange so that cursors
 * registered on the URI can reload. Writes to the exact DownloadUser.CONTENT_URI also notify
 * DownloadInfo.FINISHED_COURSE_URI, because the join query reads download_user as well.
 */
package master.data.db;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import master.data.db.download.DownloadInfo;
import master.data.db.download.DownloadUser;

public class Provider extends ContentProvider {

	private static final UriMatcher uriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);

	/**
	 * The columns are qualified with their table because both joined tables have a tvid column,
	 * and an unqualified name would be ambiguous in the join.
	 */
	private static final String[] DOWNLOAD_JOIN_COLUMNS = new String[] {
			"download_info.tvid", "download_info.vid", "download_info.tvname", "download_info.vname",
			"download_info.vindex", "download_info.state", "download_info.file_path", "download_info.progress",
			"download_info.clarity", "download_info.duration", "download_info.file_size", "download_info.speed",
			"download_user.vids", "download_user.uid", "download_user.watch_after_vip",
			"download_user.watch_after_buy", "download_user.expired", "download_user.isoffline" };
	
	static {
		// A URI matches only if its authority and its path both equal a registered pair. The
		// numeric download_info paths are literal segments, not row ids.
		uriMatcher.addURI("com.master.teach.me", "download_info", DatabaseHelper.MATCH_DOWNLOAD_INFO);
		uriMatcher.addURI("com.master.teach.me", "exercise_info", DatabaseHelper.MATCH_EXERCISE_INFO);
		uriMatcher.addURI("com.master.teach.me", "download_info/1", DatabaseHelper.MATCH_DOWNLOAD_INFO_ITEM_1);
		uriMatcher.addURI("com.master.teach.me", "download_info/2", DatabaseHelper.MATCH_DOWNLOAD_INFO_ITEM_2);
		uriMatcher.addURI("com.master.teach.me", "download_info/3", DatabaseHelper.MATCH_DOWNLOAD_INFO_ITEM_3);
		uriMatcher.addURI("com.master.teach.me", "search_history", DatabaseHelper.MATCH_SEARCH_HISTORY);
		uriMatcher.addURI("com.master.teach.me", "notify_history", DatabaseHelper.MATCH_NOTIFY_HISTORY);
		uriMatcher.addURI("com.master.teach.me", "upload_works", DatabaseHelper.MATCH_UPLOAD_WORKS);
		uriMatcher.addURI("com.master.teach.me", "download_info/4", DatabaseHelper.MATCH_DOWNLOAD_INFO_ITEM_4);
		uriMatcher.addURI("com.master.teach.me", "download_info/5", DatabaseHelper.MATCH_DOWNLOAD_INFO_ITEM_5);
		uriMatcher.addURI("com.master.teach.me", "download_info/6", DatabaseHelper.MATCH_DOWNLOAD_INFO_ITEM_6);
		uriMatcher.addURI("android.support.design", "search_teacher_history", DatabaseHelper.MATCH_SEARCH_TEACHER_HISTORY);
		uriMatcher.addURI("com.master.teach.me", "download_user", DatabaseHelper.MATCH_DOWNLOAD_USER);
		uriMatcher.addURI("com.master.teach.me", "ad_info", DatabaseHelper.MATCH_AD_INFO);
	}

	private DatabaseHelper dbHelper;

	@Override
	public boolean onCreate() {
		// Only the helper is built here. The database file is opened, created or upgraded on the
		// first getWritableDatabase call.
		dbHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor = null;
		
		int match = uriMatcher.match(uri);
		String groupBy = null;
		// Groups by tvid, so the result has one row per tvid rather than one per downloaded video.
		if (match == DatabaseHelper.MATCH_DOWNLOAD_INFO_ITEM_1) {							
			groupBy = "tvid";
		}
		
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setStrict(true);
		// ITEM_2 and ITEM_5 use the download_user/download_info join. The caller's projection and
		// sortOrder are ignored here. The result always has DOWNLOAD_JOIN_COLUMNS ordered by
		// vindex, and the appended join condition is ANDed with the caller's selection.
		if (match == DatabaseHelper.MATCH_DOWNLOAD_INFO_ITEM_2 || match == DatabaseHelper.MATCH_DOWNLOAD_INFO_ITEM_5) {
			builder.setTables("download_user left join download_info");
			builder.appendWhere("download_info.tvid = download_user.tvid");
			cursor = builder.query(db, DOWNLOAD_JOIN_COLUMNS, selection, selectionArgs,
					null, null, "download_info.vindex asc");
			// Registers the cursor on the request URI so a later notifyChange on that URI marks it
			// for reload.
			cursor.setNotificationUri(getContext().getContentResolver(), uri);			
		}else{
			builder.setTables(DatabaseHelper.getTableName(match));
			cursor = builder.query(db, projection, selection,
					selectionArgs, groupBy, null, sortOrder);
			cursor.setNotificationUri(getContext().getContentResolver(), uri);		
		}	
	
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Uri returnUri = null;
		ContentResolver contentResolver = getContext().getContentResolver();
		int match = uriMatcher.match(uri);
		
		long rowId = db.insert(DatabaseHelper.getTableName(match), null,
				values);
		// SQLiteDatabase.insert returns -1 on failure. In that case the method returns null and
		// sends no change notification.
		if (rowId > 0) {
			returnUri = ContentUris.withAppendedId(uri, rowId);
			// A download_user insert also notifies DownloadInfo.FINISHED_COURSE_URI, so observers of that URI
			// refresh.
			if (uri.equals(DownloadUser.CONTENT_URI)) {
				contentResolver.notifyChange(DownloadInfo.FINISHED_COURSE_URI, null);
			}
			contentResolver.notifyChange(returnUri, null);
		}
		return returnUri;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentResolver contentResolver = getContext().getContentResolver();
		int match = uriMatcher.match(uri);

		int affectedCount = db.update(DatabaseHelper.getTableName(match), 
				values, selection, selectionArgs);
		// Uses exact URI equality, so a download_user URI with an appended id or an extra path
		// does not trigger this extra notification.
		if (uri.equals(DownloadUser.CONTENT_URI)) {
			contentResolver.notifyChange(DownloadInfo.FINISHED_COURSE_URI, null);
		}
		// Notifies even when no rows matched and affectedCount is 0.
		contentResolver.notifyChange(uri, null);
		return affectedCount;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentResolver contentResolver = getContext().getContentResolver();
		int match = uriMatcher.match(uri);
		
		// As in update, notifications are sent whatever the deleted count.
		int affactedCount = db.delete(DatabaseHelper.getTableName(match), selection, selectionArgs);
		if (uri.equals(DownloadUser.CONTENT_URI)) {
			contentResolver.notifyChange(DownloadInfo.FINISHED_COURSE_URI, null);
		}
		contentResolver.notifyChange(uri, null);
		return affactedCount;
	}

	@Override
	protected void finalize() throws Throwable {
		// Closes the helper's database connection when the provider object is garbage-collected.
		if (dbHelper != null) {
			dbHelper.close();
		}
		super.finalize();
	}
	
	
}
