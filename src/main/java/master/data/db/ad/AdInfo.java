/*
 * Holds one advertisement row: the content URI and column names of the ad_info table, plus a plain
 * object built either from values or from the current row of a cursor. AdInfoDao writes rows with
 * these column names and rebuilds AdInfo objects from its query cursors to read the shown flag.
 */
package master.data.db.ad;

import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

public class AdInfo {
    public static final String AUTHORITY = "com.master.teach.me";
    /**
     * Every AdInfoDao query, insert, update and delete goes to this URI.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/ad_info");

    public class AdInfoColumns implements BaseColumns {
        public static final String PICTURE = "picture";
        public static final String URL = "url";
        public static final String HAS_SHOW = "hasshow";
        public static final String START_TIME = "startime";
        public static final String END_TIME = "endtime";
        public static final String LAST_TIME = "lastime";

        private AdInfoColumns() {}
    }

    public String picture;
    public String url;
    public String startTime;
    public String endTime;
    public int lastTime;
    /**
     * Stored as an integer column; any value above zero reads back as true.
     */
    public boolean hasShow;

    public AdInfo(String picture, String url, String startTime, String endTime, int lastTime) {
        this.picture = picture;
        this.url = url;
        this.startTime = startTime;
        this.endTime = endTime;
        this.lastTime = lastTime;
        this.hasShow = false;
    }

    /**
     * Reads the cursor's current row, so the caller must already have moved it onto a row.
     */
    public AdInfo(Cursor cursor) {
        this.picture = cursor.getString(cursor.getColumnIndex(AdInfoColumns.PICTURE));
        this.url = cursor.getString(cursor.getColumnIndex(AdInfoColumns.URL));
        this.startTime = cursor.getString(cursor.getColumnIndex(AdInfoColumns.START_TIME));
        this.endTime = cursor.getString(cursor.getColumnIndex(AdInfoColumns.END_TIME));
        this.lastTime = cursor.getInt(cursor.getColumnIndex(AdInfoColumns.LAST_TIME));
        this.hasShow = cursor.getInt(cursor.getColumnIndex(AdInfoColumns.HAS_SHOW)) > 0;
    }
}
