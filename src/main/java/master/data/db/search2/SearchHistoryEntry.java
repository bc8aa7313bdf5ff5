/*
 * Holds one search-history row, a keyword and its time text, and names the provider Uri and
 * columns shared by SearchHistoryDao and SearchHistoryLoader.
 */
package master.data.db.search2;

import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

public class SearchHistoryEntry {

    public static final String AUTHORITY = "android.support.design";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/search_teacher_history");


    public String key;
    public String searchTime;

    public SearchHistoryEntry(String key, String searchTime) {
        this.key = key;
        this.searchTime = searchTime;
    }

    /**
     * Reads the current cursor row by column name; both columns must be in the projection.
     */
    public SearchHistoryEntry(Cursor cursor) {
        this.key = cursor.getString(cursor.getColumnIndex(SearchHistoryColumns.KEY));
        this.searchTime = cursor.getString(cursor.getColumnIndex(SearchHistoryColumns.SEARCH_TIME));
    }



    public class SearchHistoryColumns implements BaseColumns {


        public static final String KEY = "key";
        public static final String SEARCH_TIME = "search_time";

        private SearchHistoryColumns() {}

    }

}
