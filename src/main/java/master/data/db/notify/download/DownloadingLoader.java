/*
 * Tracks the download row that is in StateDownloading, read from DOWNLOAD_URI_6 with all columns,
 * and exposes it as a DownloadInfo in the public downloading field. Each cursor delivery replaces
 * the field and each reset clears it. Both post DownloadingChangedEvent on the default EventBus,
 * so listeners should read downloading after that event.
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

import de.greenrobot.event.EventBus;

/**
 *
 * Loads the download that is currently in progress
 */
public class DownloadingLoader implements LoaderManager.LoaderCallbacks<Cursor> {
    private static String TAG = DownloadingLoader.class.getName();
    /**
     * Held weakly so the callbacks do not keep the context alive; the context is needed only when
     * onCreateLoader runs.
     */
    private WeakReference<Context> contextRef;
    public DownloadInfo downloading;

    public static class DownloadingChangedEvent {
        public DownloadingChangedEvent() {
        }
    }

    public DownloadingLoader(Context context) {
        contextRef =new WeakReference<>(context);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Log.d(TAG, "onCreateLoader");

        // A null projection asks for every column, and the whole row is then handed to the
        // DownloadInfo cursor constructor.
        String[] projection = null;

        String selection = "state = ?";
        String[] selectionArgs = {DownloadInfo.DownloadState.StateDownloading.toString()};

        CursorLoader loader = new CursorLoader(contextRef.get(), DownloadInfo.DOWNLOAD_URI_6,
                projection, selection, selectionArgs, null);
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        loadDownloading(loader, data);
    }

    public void loadDownloading(Loader<Cursor> loader, Cursor data) {
        Log.d(TAG, "onLoadFinished");
        // Only the first matching row is used. An empty result sets downloading back to null.
        if (data != null && data.moveToFirst()) {
            downloading = new DownloadInfo(data);
        } else {
            downloading = null;
        }
        EventBus.getDefault().post(new DownloadingChangedEvent());
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        Log.d(TAG, "onLoaderReset");
        // Set to null so listeners see no active download once the loader's data is dropped.
        downloading = null;
        EventBus.getDefault().post(new DownloadingChangedEvent());
    }

}
