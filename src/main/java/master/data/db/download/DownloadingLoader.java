/*
 * Loader callbacks that watch rows whose state is Downloading and expose the first one as
 * downloading, or null when there is none. Each load and each reset replaces that field, then
 * posts a LoadedEvent on the default EventBus so readers can pick up the new value.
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

import de.greenrobot.event.EventBus;

public class DownloadingLoader implements LoaderManager.LoaderCallbacks<Cursor> {
    private static String logTag = DownloadingLoader.class.getName();
    private WeakReference<Context> contextRef;

    // what this loader produces
    public DownloadInfo downloading;

    public DownloadingLoader(Context context) {
        contextRef = new WeakReference<>(context);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loader, Bundle arg1) {
        Log.d(logTag, "onCreateLoader");
        String[] selectArgs = {DownloadInfo.DownloadState.StateDownloading.toString()};
        // Queries STORAGE_URI with no sort order, so when several rows are Downloading, the
        // provider decides which one becomes downloading.
        return new CursorLoader(contextRef.get(), DownloadInfo.STORAGE_URI, null, "state = ?", selectArgs, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        Log.d(logTag, "onLoadFinished");
        if (data != null && data.moveToFirst()) {
            downloading = new DownloadInfo(data);
        } else {
            downloading = null;
        }

        EventBus.getDefault().post(new LoadedEvent());
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        Log.d(logTag, "onLoaderReset");
        downloading = null;
        EventBus.getDefault().post(new LoadedEvent());
    }

    /**
     * Carries no data; receivers read the loader's downloading field.
     */
    public static class LoadedEvent {

    }
}
