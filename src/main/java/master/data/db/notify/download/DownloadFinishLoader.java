/*
 * Loads the download rows whose state is not finished and groups their vid values by tvid into the
 * public groupedVids map. LoaderManager calls onCreateLoader to build a CursorLoader on
 * DOWNLOAD_URI_3. It calls onLoadFinished each time a cursor is delivered, and onLoaderReset when
 * the data is dropped. Each of those two callbacks rebuilds or empties the map and then posts
 * FinishedEvent on the default EventBus, so listeners should read groupedVids after that event.
 */
package master.data.db.notify.download;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

public class DownloadFinishLoader implements LoaderManager.LoaderCallbacks<Cursor> {
    private static String TAG = "DownloadFinishLoader";
    /**
     * Held weakly so the loader callbacks do not keep the context alive; it is read only when
     * onCreateLoader builds the loader.
     */
    private WeakReference<Context> contextRef;
    public Map<String, List<String>> groupedVids = new HashMap<>();

    public static class FinishedEvent {
        public FinishedEvent() {
        }

    }

    public DownloadFinishLoader(Context context) {
        contextRef =new WeakReference<>(context);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Log.d(TAG, "onCreateLoader");
        String[] projection = {"tvid",
                "vid",
                "state",
        };

        // Enum toString gives the constant name, so rows whose state text equals the StateFinish
        // name are left out.
        String selection = "state != ?";
        String[] selectionArgs = {DownloadInfo.DownloadState.StateFinish.toString()};

        CursorLoader loader = new CursorLoader(contextRef.get(), DownloadInfo.DOWNLOAD_URI_3,
                projection, selection, selectionArgs, null);
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        groupVidsByTvid(loader, data);
    }

    public void groupVidsByTvid(Loader<Cursor> loader, Cursor data) {
        Log.d(TAG, "onLoadFinished");
        // Cleared first so groups from an earlier load do not linger; a null or empty cursor
        // leaves the map empty but still posts the event.
        groupedVids.clear();
        if (data != null && data.moveToFirst()) {
            do {
                String tvId = data.getString(data.getColumnIndex("tvid"));
                String vId = data.getString(data.getColumnIndex("vid"));
                // fails on an unknown stored state
                DownloadInfo.DownloadState.valueOf(data.getString(data.getColumnIndex("state")));
                List<String> vIds;

                // A list is created the first time a tvid is seen and keeps cursor order, e.g.
                // rows (t1,v1), (t2,v3), (t1,v2) give t1 with [v1, v2] and t2 with [v3].
                if ((vIds = groupedVids.get(tvId)) == null) {
                    vIds = new ArrayList<>();
                    groupedVids.put(tvId, vIds);
                }
                vIds.add(vId);

            } while (data.moveToNext());
        }
        EventBus.getDefault().post(new FinishedEvent());
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        Log.d(TAG, "onLoaderReset");
        groupedVids.clear();
        EventBus.getDefault().post(new FinishedEvent());
    }

}
