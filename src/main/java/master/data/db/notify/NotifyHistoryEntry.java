/*
 * Holds one notification-history row, an id and its yyyyMMddHHmmss time value, and names the
 * provider Uri and the columns NotifyHistoryDao reads and writes.
 */
package master.data.db.notify;

import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

public class NotifyHistoryEntry {

    public static final String AUTHORITY = "com.master.teach.me";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/notify_history");


    public int notifyId;
    public long notifyTime;

    public NotifyHistoryEntry(int notifyId, long notifyTime) {
        this.notifyId = notifyId;
        this.notifyTime = notifyTime;
    }

    /**
     * Reads the cursor's current row by column name, so column order does not matter, but both
     * columns must be in the projection.
     */
    public NotifyHistoryEntry(Cursor cursor) {
        this.notifyId = cursor.getInt(cursor.getColumnIndex(NotifyHistoryColumns.NOTIFY_ID));
        this.notifyTime = cursor.getLong(cursor.getColumnIndex(NotifyHistoryColumns.NOTIFY_TIME));
    }



    public class NotifyHistoryColumns implements BaseColumns {


        public static final String NOTIFY_ID = "notify_id";
        public static final String NOTIFY_TIME = "notify_time";

        private NotifyHistoryColumns() {}

    }

}
