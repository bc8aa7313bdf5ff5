/*
 * Loads the tvid values of downloads waiting in StateInit from DOWNLOAD_URI_4, newest _id first,
 * into the public waitingTvids list. LoaderManager calls onCreateLoader once, onLoadFinished on
 * each cursor delivery and onLoaderReset when the data is dropped. Both of those callbacks post
 * WaitChangedEvent on the default EventBus, so listeners can reread the list.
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
import java.util.List;

import de.greenrobot.event.EventBus;

public class DownloadWaitLoader implements LoaderManager.LoaderCallbacks<Cursor> {
    private static String TAG = "DownloadWaitLoader";
    private WeakReference<Context> contextRef;
    public List<String> waitingTvids = new ArrayList<>();

    public static class WaitChangedEvent {
        public WaitChangedEvent() {
        }

    }

    public DownloadWaitLoader(Context context) {
        contextRef =new WeakReference<>(context);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Log.d(TAG, "onCreateLoader");
        // "distinct tvid" is passed as a column name, so the SELECT reads DISTINCT tvid, _id; with
        // _id included, a tvid that has several waiting rows can appear more than once.
        String[] projection = {"distinct tvid",
            "_id"};

        String selection = "state = ?";
        String[] selectionArgs = {DownloadInfo.DownloadState.StateInit.toString()};

        CursorLoader loader = new CursorLoader(contextRef.get(), DownloadInfo.DOWNLOAD_URI_4,
                projection, selection, selectionArgs, "_id desc");
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        collectWaitingTvids(loader, data);
    }

    public void collectWaitingTvids(Loader<Cursor> loader, Cursor data) {
        Log.d(TAG, "onLoadFinished");
        // Cleared before filling so the list mirrors only the latest cursor, in cursor order,
        // newest _id first.
        waitingTvids.clear();
        if (data != null && data.moveToFirst()) {
            do {
                String tvId = data.getString(data.getColumnIndex("tvid"));
                waitingTvids.add(tvId);
            } while (data.moveToNext());
        }
        EventBus.getDefault().post(new WaitChangedEvent());
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        Log.d(TAG, "onLoaderReset");
        waitingTvids.clear();
        EventBus.getDefault().post(new WaitChangedEvent());
    }

}
