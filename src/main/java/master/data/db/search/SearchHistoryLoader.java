/*
 * Supplies loader callbacks that query search history through a CursorLoader and publish the rows
 * on the default EventBus as a list of SearchHistory. onCreateLoader builds the query from an
 * optional key argument, onLoadFinished turns the cursor into objects, and onLoaderReset posts an
 * empty list so subscribers can clear what they show.
 */
package master.data.db.search;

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

public class SearchHistoryLoader implements LoaderManager.LoaderCallbacks<Cursor> {

    private static String TAG = SearchHistoryLoader.class.getName();

    private Context context;

    public SearchHistoryLoader(Context context){
        this.context = context;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Log.d(TAG, "onCreateLoader");
        CursorLoader cursorLoader;
        String key = null;
        if(args != null) {
            key = args.getString("key");
        }
        if(key == null) {
            cursorLoader = new CursorLoader(context, SearchHistory.CONTENT_URI, null,
                    null, null, SearchHistory.SearchHistoryColumns._ID + " desc");
        }else{
            String selection = SearchHistory.SearchHistoryColumns.KEY + " LIKE ?";
            String[] keys = new String[]{"%" + key + "%"};
            cursorLoader = new CursorLoader(context, SearchHistory.CONTENT_URI, null,
                    selection, keys, SearchHistory.SearchHistoryColumns._ID + " desc");
        }
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        onHistoryLoaded(loader, data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        ArrayList<SearchHistory> results = new ArrayList<>();
        EventBus.getDefault().post(results);
        Log.d(TAG, "onLoaderReset");
    }

    /**
     * The cursor is not closed here because the loader owns it. An empty cursor still posts an
     * empty list.
     */
    public void onHistoryLoaded(Loader<Cursor> loader, Cursor cursor) {
        List<SearchHistory> results = new ArrayList<>();
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                results.add(new SearchHistory(cursor));
            } while (cursor.moveToNext());
        }
        EventBus.getDefault().post(results);
        Log.d(TAG, "onLoadFinished");
    }
}
