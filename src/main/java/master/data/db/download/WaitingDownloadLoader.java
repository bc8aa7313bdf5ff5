/*
 * Loader callbacks that collect the tvids of rows still in Init into pendingTvids, newest _id
 * first. Each load clears and refills the list and each reset empties it. Both then post a
 * LoadedEvent on the default EventBus for listeners to reread it.
 */
package master.data.db.download;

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

public class WaitingDownloadLoader implements LoaderManager.LoaderCallbacks<Cursor> {
    private static String logTag = "DownloadWaitLoader";
    private WeakReference<Context> contextRef;

    // what this loader produces
    public List<String> pendingTvids = new ArrayList<>();

    public WaitingDownloadLoader(Context context) {
        contextRef = new WeakReference<>(context);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loader, Bundle arg1) {
        Log.d(logTag, "onCreateLoader");
        String[] projection = new String[]{"distinct tvid", "_id"};
        String[] selectionArgs = new String[]{DownloadInfo.DownloadState.StateInit.toString()};
        // Descending _id puts the most recently inserted queued rows first, the reverse of
        // DownloadDao.queryNextInit's order.
        return new CursorLoader(contextRef.get(), DownloadInfo.FINISHED_VIDEO_URI, projection, "state = ?", selectionArgs, "_id desc");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        Log.d(logTag, "onLoadFinished");
        pendingTvids.clear();

        if (data != null && data.moveToFirst()) {
            do {
                String tvid = data.getString(data.getColumnIndex("tvid"));
                pendingTvids.add(tvid);
            } while (data.moveToNext());
        }

        EventBus.getDefault().post(new LoadedEvent());
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        Log.d(logTag, "onLoaderReset");
        pendingTvids.clear();
        EventBus.getDefault().post(new LoadedEvent());
    }

    /**
     * Carries no data; receivers read the loader's pendingTvids list.
     */
    public static class LoadedEvent {

    }
}
