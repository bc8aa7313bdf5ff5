/*
 * Keeps a history of notification ids in a content provider table, each stamped with the local
 * time packed into a yyyyMMddHHmmss long. Both add methods delete any row with the same id before
 * inserting, so each id has one row carrying its latest time. queryEntries reads rows filtered by
 * a day window and capped in count, and joinNotifyIds builds on it; countRecent separately counts
 * rows since local midnight. All calls share the one ContentResolver held by a lazily created
 * singleton.
 */
package master.data.db.notify;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class NotifyHistoryDao {

    private static final String TAG = NotifyHistoryDao.class.getName();

    private ContentResolver contentResolver;

    private static NotifyHistoryDao instance = null;

    private NotifyHistoryDao(Context context) {
        contentResolver = context.getContentResolver();
    }

    /**
     * Created on the first call; later calls return that instance and ignore their context, so the
     * resolver always comes from the first context passed.
     */
    public static NotifyHistoryDao getInstance(Context context) {
        if (instance == null) {
            instance = new NotifyHistoryDao(context);
        }
        return instance;
    }

    /**
     * Formatting as yyyyMMddHHmmss and parsing as a long gives a 14-digit number that grows with
     * time, so the time filters below can compare it numerically; e.g. 2:30:05 PM ends in 143005.
     */
    public void addNotifyId(int notifyId) {
        // Deleting first keeps one row per id, now holding the fresh time.
        removeNotifyId(notifyId);

        long time;
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());

        time = Long.valueOf(sdf.format(calendar.getTime())).longValue();

        Uri uri = NotifyHistoryEntry.CONTENT_URI;
        ContentValues contentValues = new ContentValues();
        contentValues.put(NotifyHistoryEntry.NotifyHistoryColumns.NOTIFY_ID, notifyId);
        contentValues.put(NotifyHistoryEntry.NotifyHistoryColumns.NOTIFY_TIME, time);

        contentResolver.insert(uri, contentValues);
    }

    /**
     * Same delete-then-insert as addNotifyId, but stores the entry's own notifyTime, which needs
     * the same yyyyMMddHHmmss long encoding for the time filters to compare it correctly.
     */
    public void addEntry(NotifyHistoryEntry entry) {
        removeNotifyId(entry.notifyId);

        Uri uri = NotifyHistoryEntry.CONTENT_URI;
        ContentValues contentValues = new ContentValues();
        contentValues.put(NotifyHistoryEntry.NotifyHistoryColumns.NOTIFY_ID, entry.notifyId);
        contentValues.put(NotifyHistoryEntry.NotifyHistoryColumns.NOTIFY_TIME, entry.notifyTime);

        contentResolver.insert(uri, contentValues);
    }

    /**
     * Returns rows newest first by _ID. withinDays > 0 keeps rows stamped strictly after the same
     * clock time withinDays days ago, and 0 or less applies no time filter. recordCount > 0 caps
     * the row count, and 0 or less returns all rows.
     */
    public List<NotifyHistoryEntry> queryEntries(int recordCount, int withinDays) {
        Uri uri = NotifyHistoryEntry.CONTENT_URI;
        List<NotifyHistoryEntry> entries = new ArrayList<>();
        String selection = null;
        if ( withinDays>0 ) {
            selection = NotifyHistoryEntry.NotifyHistoryColumns.NOTIFY_TIME + " > ?";
        }
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());

        // The low six digits are HHmmss. The calendar steps back by whole days before formatting,
        // so the month and year roll over to a real date.
        // 计算 NOTIFY_TIME 的下限
        calendar.add(Calendar.DAY_OF_MONTH, -withinDays);
        long time = Long.valueOf(sdf.format(calendar.getTime())).longValue();
        String[] selectionArgs = null;
        if ( withinDays>0 ) {
            selectionArgs = new String[]{String.valueOf(time)};
        }
        String sortOrder = NotifyHistoryEntry.NotifyHistoryColumns._ID + " desc";
        if ( recordCount>0 ) {
            // The limit rides on the sort-order string, e.g. recordCount 5 gives "_id desc limit
            // 0, 5", so it takes effect only where the provider places sortOrder at the end of its
            // SQL.
            sortOrder += " limit 0, " + recordCount;
        }
        Cursor cursor = contentResolver.query(uri, null, selection, selectionArgs, sortOrder);
        // moveToFirst is false on an empty cursor, so an empty or null result yields an empty
        // list.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                NotifyHistoryEntry solution = new NotifyHistoryEntry(cursor);
                entries.add(solution);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        return entries;
    }

    /**
     * Joins ids from queryEntries with "|", newest first; e.g. ids 7 then 3 build "7|3|" and the
     * trailing separator is cut to "7|3". No rows gives an empty string.
     */
    public String joinNotifyIds(int recordCount, int withinDays){
        List<NotifyHistoryEntry> entries = queryEntries(recordCount, withinDays);
        String ids = "";
        for (NotifyHistoryEntry entry : entries) {
            String separator = "|";
            ids = ids + entry.notifyId + separator;
        }
        if (ids.length() > 0) {
            ids = ids.substring(0, ids.length() - 1);
        }
        return ids;
    }

    public int countRecent(){
        Uri uri = NotifyHistoryEntry.CONTENT_URI;
        String selection = NotifyHistoryEntry.NotifyHistoryColumns.NOTIFY_TIME + " > ?";
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());

        long time = Long.valueOf(sdf.format(calendar.getTime())).longValue();
        // 计算 NOTIFY_TIME 的下限
        time -= time % 1000000L;
        // Once the six HHmmss digits are zeroed, e.g. ...143005 becomes ...000000, the bound is
        // today's local midnight; the strict > leaves out a row stamped exactly at midnight.
        String[] selectionArgs = new String[]{String.valueOf(time)};
        Cursor cursor = contentResolver.query(uri, null, selection, selectionArgs, null);
        // A null cursor counts as zero rows.
        if (cursor != null)
        {
            int count = cursor.getCount();
            cursor.close();
            return count;
        } else {
            return 0;
        }
    }

    /**
     * Deletes every row with this id; both add methods call it before inserting.
     */
    public void removeNotifyId(int notifyId) {
        Uri uri = NotifyHistoryEntry.CONTENT_URI;
        String selection = NotifyHistoryEntry.NotifyHistoryColumns.NOTIFY_ID + " = ?";
        String[] selectionArgs = new String[]{String.valueOf(notifyId)};

        contentResolver.delete(uri, selection, selectionArgs);
    }

    public void clear() {
        Uri uri = NotifyHistoryEntry.CONTENT_URI;

        contentResolver.delete(uri, null, null);
    }

}
