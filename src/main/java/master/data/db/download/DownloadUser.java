/*
 * Turns one user entitlement row from a cursor into fields: the pipe-joined vids column becomes an
 * array, and the expired and update time columns become dates. Columns names the row's columns and
 * CONTENT_URI addresses the table. DownloadDao.queryUserExpiry builds instances from it and keys
 * them by tvid.
 */
package master.data.db.download;

import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DownloadUser {
    public static final String AUTHORITY = "com.master.teach.me";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/download_user");

    public String uid;
    public String tvid;
    public String[] vids;
    public int watchAfterVip;
    public int watchAfterBuy;
    public Date expired;
    public Date updateTime;
    public int isOffline;

    public DownloadUser(Cursor cursor) {
        uid = cursor.getString(cursor.getColumnIndex(Columns.UID));
        tvid = cursor.getString(cursor.getColumnIndex(Columns.TVID));
        // Must not be null, since split is called on it. "a|b|c" gives three vids, while an empty
        // string gives one empty element.
        String joinedVids = cursor.getString(cursor.getColumnIndex(Columns.VIDS));
        // vids are joined with '|'; split takes a regex, so it is escaped
        vids = joinedVids.split("\\|");
        watchAfterVip = cursor.getInt(cursor.getColumnIndex(Columns.WATCH_AFTER_VIP));
        watchAfterBuy = cursor.getInt(cursor.getColumnIndex(Columns.WATCH_AFTER_BUY));

        // Each date is parsed in its own try, so a bad expired value leaves expired null but still
        // fills updateTime. Any failure, including a null column value, only prints the stack
        // trace.
        try {
            String expiredString = cursor.getString(cursor.getColumnIndex(Columns.EXPIRED));
            // The text must match the pattern exactly and is parsed with the device's default
            // locale.
            expired = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(expiredString);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String updateTimeStr = cursor.getString(cursor.getColumnIndex(Columns.UPDATE_TIME));
            updateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(updateTimeStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        isOffline = cursor.getInt(cursor.getColumnIndex(Columns.IS_OFFLINE));
    }

    public static final class Columns implements BaseColumns {
        // This utility class cannot be instantiated
        private Columns() {
        }

        public static final String UID = "uid";
        public static final String TVID = "tvid";
        public static final String VIDS = "vids";
        public static final String WATCH_AFTER_VIP = "watch_after_vip";
        public static final String WATCH_AFTER_BUY = "watch_after_buy";
        public static final String EXPIRED = "expired";
        public static final String IS_OFFLINE = "isoffline";
        public static final String UPDATE_TIME = "update_time";
    }

    public enum UserStatus {
        StateValid,
        StateExpire,
        StateOffline,
        StateDenied
    }
}
