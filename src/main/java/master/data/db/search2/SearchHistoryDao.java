/*
 * Writes search keywords with their search time to a content provider table, keeping one row per
 * keyword by deleting any matching row before each insert. Reading is done by SearchHistoryLoader.
 * All calls use the ContentResolver of the first Context given to the lazily created singleton.
 */
package master.data.db.search2;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SearchHistoryDao {

    private static final String TAG = SearchHistoryDao.class.getName();

    private ContentResolver contentResolver;

    private static SearchHistoryDao instance = null;

    private SearchHistoryDao(Context context) {
        contentResolver = context.getContentResolver();
    }

    public static SearchHistoryDao getInstance(Context context) {
        if (instance == null) {
            instance = new SearchHistoryDao(context);
        }
        return instance;
    }

    /**
     * Stamps the keyword with local time as "yyyy-MM-dd HH:mm:ss" text; the zero-padded fields
     * make text order match time order.
     */
    public void addKeyword(String keyword) {
        removeKeyword(keyword);

        String time;
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        time = sdf.format(calendar.getTime());

        Uri uri = SearchHistoryEntry.CONTENT_URI;
        ContentValues contentValues = new ContentValues();
        contentValues.put(SearchHistoryEntry.SearchHistoryColumns.KEY, keyword);
        contentValues.put(SearchHistoryEntry.SearchHistoryColumns.SEARCH_TIME, time);

        contentResolver.insert(uri, contentValues);
    }

    /**
     * Stores entry.searchTime as given, without reformatting.
     */
    public void addEntry(SearchHistoryEntry entry) {
        removeKeyword(entry.key);

        Uri uri = SearchHistoryEntry.CONTENT_URI;
        ContentValues contentValues = new ContentValues();
        contentValues.put(SearchHistoryEntry.SearchHistoryColumns.KEY, entry.key);
        contentValues.put(SearchHistoryEntry.SearchHistoryColumns.SEARCH_TIME, entry.searchTime);

        contentResolver.insert(uri, contentValues);
    }

    /**
     * Deletes every row whose key equals the keyword exactly; String.valueOf turns a null keyword
     * into the text "null".
     */
    public void removeKeyword(String keyword) {
        Uri uri = SearchHistoryEntry.CONTENT_URI;
        String selection = SearchHistoryEntry.SearchHistoryColumns.KEY + " = ?";
        String[] selectionArgs = new String[]{String.valueOf(keyword)};

        contentResolver.delete(uri, selection, selectionArgs);
    }

    /**
     * Deletes all search history rows.
     */
    public void clear() {
        Uri uri = SearchHistoryEntry.CONTENT_URI;

        contentResolver.delete(uri, null, null);
    }

}
