/*
 * Writes and deletes search keywords through the content resolver at SearchHistory.CONTENT_URI.
 * Each save first deletes rows with the same keyword and then inserts one new row, so saving a
 * repeated keyword leaves only the newly inserted row for it. The single instance is created on
 * the first getInstance call and keeps that context's resolver.
 */
package master.data.db.search;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SearchHistoryDao {

    private static final String TAG = SearchHistoryDao.class.getName();
    private static SearchHistoryDao instance = null;

    private ContentResolver resolver;

    private SearchHistoryDao(Context context) {
        resolver = context.getContentResolver();
    }

    public static SearchHistoryDao getInstance(Context applicationContext) {
        if (instance == null) {
            instance = new SearchHistoryDao(applicationContext);
        }
        return instance;
    }

    /**
     * Stamps the current local time as text in the pattern year-month-day hours:minutes:seconds,
     * using the default locale.
     */
    public void saveKeyword(String keyword) {
        deleteKeyword(keyword);
        Calendar calendar = Calendar.getInstance();
        DateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String searchTime = mFormat.format(calendar.getTime());

        Uri uri = SearchHistory.CONTENT_URI;
        ContentValues values = new ContentValues();
        values.put(SearchHistory.SearchHistoryColumns.KEY, keyword);
        values.put(SearchHistory.SearchHistoryColumns.SEARCH_TIME, searchTime);
        resolver.insert(uri, values);
    }

    /**
     * Keeps the caller's search time instead of stamping the current one.
     */
    public void saveSearchHistory(SearchHistory history) {
        deleteKeyword(history.keyword);

        Uri uri = SearchHistory.CONTENT_URI;
        ContentValues values = new ContentValues();
        values.put(SearchHistory.SearchHistoryColumns.KEY, history.keyword);
        values.put(SearchHistory.SearchHistoryColumns.SEARCH_TIME, history.searchTime);
        resolver.insert(uri, values);
    }

    public void deleteKeyword(String keyword) {
        Uri uri = SearchHistory.CONTENT_URI;
        String selection = SearchHistory.SearchHistoryColumns.KEY + " = ?";
        // String.valueOf turns a null keyword into the text null, so rows holding that literal
        // keyword would be matched.
        String[] selectionArgs = new String[]{String.valueOf(keyword)};
        resolver.delete(uri, selection, selectionArgs);
    }

    public void clearHistory() {
        Uri uri = SearchHistory.CONTENT_URI;
        resolver.delete(uri, null, null);
    }

}
