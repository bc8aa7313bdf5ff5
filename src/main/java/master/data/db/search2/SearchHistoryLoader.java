/*
 * Loads search history through a CursorLoader and posts the rows as a List of SearchHistoryEntry
 * on the default EventBus, newest first by _ID. onCreateLoader builds the query, onLoadFinished
 * converts the cursor through fillEntries, and onLoaderReset posts an empty list.
 */
package master.data.db.search2;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class SearchHistoryLoader implements LoaderManager.LoaderCallbacks {


    private static String TAG = SearchHistoryLoader.class.getName();
    private Context context;



    @Override
    public void onLoadFinished(Loader loader, Object o) {
        fillEntries(loader, (Cursor) o);
    }


    public SearchHistoryLoader(Context context) {
        this.context = context;
    }

    /**
     * A "key" string in args keeps keys containing it anywhere, e.g. "ab" becomes "%ab%"; any % or
     * _ inside it also acts as a LIKE wildcard. Without args or key, all rows load.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Log.d(TAG, "onCreateLoader");
        String filterText = null;
        if (args != null) {
            filterText = args.getString("key");//获取过滤信息
        }
        if (filterText == null) {
            return new CursorLoader(context, SearchHistoryEntry.CONTENT_URI, null, null, null, SearchHistoryEntry.SearchHistoryColumns._ID + " desc");
        } else {
            String key = "%" + filterText + "%";
            return new CursorLoader(context, SearchHistoryEntry.CONTENT_URI, null, SearchHistoryEntry.SearchHistoryColumns.KEY + " LIKE ?", new String[]{key}, SearchHistoryEntry.SearchHistoryColumns._ID + " desc");
        }

    }


    /**
     * Leaves the cursor open, as the loader owns it; an empty cursor posts an empty list.
     */
    public void fillEntries(Loader<Cursor> loader, Cursor cursor) {
        List<SearchHistoryEntry> entries = new ArrayList<>();

        int count = cursor.getCount();

        if (count > 0) {
            if (cursor.moveToFirst()) {
                do {
                    SearchHistoryEntry entry = new SearchHistoryEntry(cursor);
                    entries.add(entry);
                } while (cursor.moveToNext());

            }
        }
        EventBus.getDefault().post(entries);

        Log.d(TAG, "onLoadFinished");
    }

    @Override
    public void onLoaderReset(Loader loader) {
        List<SearchHistoryEntry> entries = new ArrayList<>();
        EventBus.getDefault().post(entries);
        Log.d(TAG, "onLoaderReset");
    }
}
