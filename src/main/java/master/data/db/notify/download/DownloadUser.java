/*
 * Describes a download_user row: its content URI, its column names, and a DownloadUser value built
 * from one cursor row. The constructor reads each column by name, splits the vids text on '|', and
 * parses the expired and update_time text into Date objects.
 */
package master.data.db.notify.download;

import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DownloadUser {

    /**
     * The authority for the download_user database
     */
    public static final String AUTHORITY = "com.master.teach.me";

    /**
     * An URI to do operations on the download provider database table. provider的URI
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/download_user");

    /**
     * Four access outcomes; nothing in this class sets or reads them.
     */
    public enum AccessState {
        StateValid,
        StateExpire,
        StateOffline,
        StateDenied
    }

    /**
     * These names also appear as literal strings in DownloadProvider's joined column list.
     */
    public static final class UserColumns implements BaseColumns {
        // This class cannot be instantiated
        private UserColumns() {}

        public static final String COLUMN_UID = "uid";
        public static final String COLUMN_TVID = "tvid";
        public static final String COLUMN_VIDS = "vids";
        public static final String COLUMN_WATCH_AFTER_VIP = "watch_after_vip";
        public static final String COLUMN_WATCH_AFTER_BUY = "watch_after_buy";
        public static final String COLUMN_EXPIRED = "expired";
        public static final String COLUMN_ISOFFLINE = "isoffline";
        public static final String COLUMN_UPDATE_TIME = "update_time";
    }
    public String userId;
    public String tvId;
    public String[] vids;
    public int watchAfterVip;
    public int watchAfterBuy;
    public Date expiredDate;
    public int offline;
    public Date updateTime;

    /**
     * The cursor must already be on a row and must hold every column read below, because
     * getColumnIndex gives -1 for a missing column.
     */
    public DownloadUser(Cursor cur) {
        userId =cur.getString(cur.getColumnIndex(UserColumns.COLUMN_UID));
        tvId = cur.getString(cur.getColumnIndex(UserColumns.COLUMN_TVID));
        // The pipe is escaped because split takes a regex; "a|b|c" gives three ids, and trailing
        // empty pieces are dropped, so "a|b|" gives two.
        vids = cur.getString(cur.getColumnIndex(UserColumns.COLUMN_VIDS)).split("\\|");
        watchAfterVip = cur.getInt(cur.getColumnIndex(UserColumns.COLUMN_WATCH_AFTER_VIP));
        watchAfterBuy =cur.getInt(cur.getColumnIndex(UserColumns.COLUMN_WATCH_AFTER_BUY));
        // Text that does not match yyyy-MM-dd HH:mm:ss, or a null column, is caught and printed
        // and leaves the date null; updateTime below follows the same rule.
        try {
            // Parsing uses the device's default locale and time zone.
            expiredDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(cur.getString(cur.getColumnIndex(UserColumns.COLUMN_EXPIRED)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            updateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(cur.getString(cur.getColumnIndex(UserColumns.COLUMN_UPDATE_TIME)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        offline = cur.getInt(cur.getColumnIndex(UserColumns.COLUMN_ISOFFLINE));
    }


}
