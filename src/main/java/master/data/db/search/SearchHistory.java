/*
 * Holds one search_history row, a keyword and its search time as text, with the table's content
 * URI and column names used by SearchHistoryDao and SearchHistoryLoader.
 */
package master.data.db.search;

import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

public class SearchHistory {
    public static final String AUTHORITY = "com.master.teach.me";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/search_history");

    public class SearchHistoryColumns implements BaseColumns {
        public static final String KEY = "key";
        public static final String SEARCH_TIME = "search_time";

        private SearchHistoryColumns() {}
    }

    public String keyword;
    public String searchTime;

    public SearchHistory(String keyword, String searchTime) {
        this.keyword = keyword;
        this.searchTime = searchTime;
    }

    /**
     * Reads the cursor's current row; SearchHistoryLoader calls it once per row while iterating.
     */
    public SearchHistory(Cursor cursor) {
        this.keyword = cursor.getString(cursor.getColumnIndex(SearchHistoryColumns.KEY));
        this.searchTime = cursor.getString(cursor.getColumnIndex(SearchHistoryColumns.SEARCH_TIME));
    }
}
