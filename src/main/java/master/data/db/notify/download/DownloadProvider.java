/*
 * Serves several SQLite tables through one ContentProvider. A UriMatcher maps each URI path to an
 * integer code, and DownloadDbHelper.getTableName turns that code into a table. Queries for codes
 * 4 and 10 read a fixed join of download_user and download_info instead, and code 3 groups rows by
 * tvid. Every query cursor is registered for change notifications on its URI, and every insert,
 * update and delete calls notifyChange, so CursorLoaders built on these URIs reload by themselves.
 * Writes to the download_user URI also notify DOWNLOAD_URI_2.
 */
package master.data.db.notify.download;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Build;

/**
 * 提供download_info、exercise_info、search_history等表的访问
 */
public class DownloadProvider extends ContentProvider{
    private DownloadDbHelper dbHelper;
    /**
     * The numbers registered below are the codes that query, insert, update and delete branch on
     * and pass to DownloadDbHelper.getTableName; a URI not listed matches as NO_MATCH.
     */
    private static final UriMatcher URI_MATCHER;

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI("com.master.teach.me", "download_info", 1);
        URI_MATCHER.addURI("com.master.teach.me", "exercise_info", 2);
        URI_MATCHER.addURI("com.master.teach.me", "download_info/1", 3);
        URI_MATCHER.addURI("com.master.teach.me", "download_info/2", 4);
        URI_MATCHER.addURI("com.master.teach.me", "download_info/3", 5);

        URI_MATCHER.addURI("com.master.teach.me", "search_history", 6);
        URI_MATCHER.addURI("com.master.teach.me", "notify_history", 7);
        URI_MATCHER.addURI("com.master.teach.me", "download_info/4", 8);
        URI_MATCHER.addURI("com.master.teach.me", "download_info/5", 10);
        URI_MATCHER.addURI("com.master.teach.me", "download_info/6", 11);
        URI_MATCHER.addURI("android.support.design", "search_teacher_history", 12);
        URI_MATCHER.addURI("com.master.teach.me", "download_user", 13);
        URI_MATCHER.addURI("com.master.teach.me", "ad_info", 14);
    }

    @Override
    public boolean onCreate() {
        // Only the helper is built here; each call below fetches its own database handle with
        // getWritableDatabase.
        dbHelper = new DownloadDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int match;
        match = URI_MATCHER.match(uri);
        Cursor ret;
        String tableName;
        String groupBy = null;
        // Code 3 returns one row per tvid, e.g. five rows that share two tvid values come back as
        // two rows.
        if (match == 3) {
            groupBy = "tvid";
        }

        // For codes 4 and 10 the caller's projection and sortOrder are ignored; the column list
        // and the order by vindex are fixed, and only selection and selectionArgs pass through.
        if (match == 4 ||
                match == 10) {
            String[] groupFullColumns = {
                    "download_info.tvid",
                    "download_info.vid",
                    "download_info.tvname",
                    "download_info.vname",
                    "download_info.vindex",
                    "download_info.state",
                    "download_info.file_path",
                    "download_info.progress",
                    "download_info.clarity",
                    "download_info.duration",
                    "download_info.file_size",
                    "download_info.speed",
                    "download_user.vids",
                    "download_user.uid",
                    "download_user.watch_after_vip",
                    "download_user.watch_after_buy",
                    "download_user.expired",
                    "download_user.isoffline"};
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            queryBuilder.setTables("download_user left join download_info");
            // SQLiteQueryBuilder joins this appended clause to the caller's selection with AND, so
            // a row must satisfy both the tvid match and the caller's filter.
            queryBuilder.appendWhere("download_info.tvid = download_user.tvid");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                queryBuilder.setStrict(true);
            }
            ret = queryBuilder.query(db, groupFullColumns, selection, selectionArgs,
                    null, null, "download_info.vindex asc");
            // Registering the URI means a notifyChange on it, as sent by insert, update and delete
            // below, makes the cursor's observers requery.
            ret.setNotificationUri(getContext().getContentResolver(), uri);
        } else {
            tableName = DownloadDbHelper.getTableName(match);
            ret = db.query(tableName, projection, selection, selectionArgs, groupBy, null, sortOrder);

            ret.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return ret;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Uri ret = null;
        long rowId;
        int match;
        match = URI_MATCHER.match(uri);
        String tableName;
        tableName = DownloadDbHelper.getTableName(match);
        final ContentResolver contentResolver = getContext().getContentResolver();
        // db.insert returns -1 when it fails, so a failed insert returns null and sends no
        // notification.
        if ((rowId = db.insert(tableName, null, values)) > 0) {
             // For example, an insert through a URI ending in /download_user that gets row 7
             // returns that URI with /7 appended, and that new URI is the one notified.
             ret = ContentUris.withAppendedId(uri, rowId);
            // Changes to download_user rows also notify DOWNLOAD_URI_2, so observers of that URI
            // reload as well; update and delete do the same below.
            if (uri.equals(DownloadUser.CONTENT_URI)) {
                contentResolver.notifyChange(DownloadInfo.DOWNLOAD_URI_2, null);
            }
            contentResolver.notifyChange(ret, null);
        }
        return ret;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int ret;
        int match;
        match = URI_MATCHER.match(uri);
        String tableName;
        tableName = DownloadDbHelper.getTableName(match);
        final ContentResolver contentResolver = getContext().getContentResolver();
        ret = db.update(tableName, values, selection, selectionArgs);
        if (uri.equals(DownloadUser.CONTENT_URI)) {
            contentResolver.notifyChange(DownloadInfo.DOWNLOAD_URI_2, null);
        }
        // The notification goes out even when no row matched, so observers may requery after an
        // update that changed nothing.
        contentResolver.notifyChange(uri, null);
        return ret;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int ret;
        int match;
        match = URI_MATCHER.match(uri);
        String tableName;
        tableName = DownloadDbHelper.getTableName(match);
        final ContentResolver contentResolver = getContext().getContentResolver();
        ret = db.delete(tableName, selection, selectionArgs);
        if (uri.equals(DownloadUser.CONTENT_URI)) {
            contentResolver.notifyChange(DownloadInfo.DOWNLOAD_URI_2, null);
        }
        contentResolver.notifyChange(uri, null);
        return ret;
    }

    @Override
    protected void finalize() throws Throwable {
        // dbHelper is null if onCreate never ran, and in that case only the superclass finalize
        // runs.
        if (dbHelper != null) {
            dbHelper.close();
        }
        super.finalize();
    }
}
