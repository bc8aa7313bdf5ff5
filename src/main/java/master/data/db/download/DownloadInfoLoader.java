/*
 * Loader callbacks that fetch the rows for one tvid and one uid from a joined download and user
 * query, ordered by vindex. Each time, items is rebuilt, keyed by each DownloadItem's index. After
 * every load or reset a TvidChangedEvent carrying this loader's tvid is posted on the default
 * EventBus, signalling that items changed.
 */
package master.data.db.download;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.util.SparseArray;

import java.lang.ref.WeakReference;

import de.greenrobot.event.EventBus;

public class DownloadInfoLoader implements LoaderManager.LoaderCallbacks<Cursor> {
    private static String logTag = DownloadInfoLoader.class.getName();
    private WeakReference<Context> contextRef;

    // what this loader produces
    public SparseArray<DownloadItem> items = new SparseArray<>();
    private final String tvid;
    private final String uid;

    public DownloadInfoLoader(Context context, String tvid, String uid) {
        contextRef = new WeakReference<>(context);
        this.tvid = tvid;
        this.uid = uid;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loader, Bundle arg1) {
        Log.d(logTag, "onCreateLoader");
        String[] selectArgs = {tvid, uid};
        return new CursorLoader(contextRef.get(), DownloadInfo.FINISHED_COURSE_URI, null, "download_info.tvid = ? and download_user.uid = ?", selectArgs, "vindex asc");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        Log.d(logTag, "onLoadFinished:" + (data != null ? data.getCount() : 0));
        items.clear();

        if (data != null && data.moveToFirst()) {
            do {
                DownloadItem di = new DownloadItem(data);
                items.put(di.index, di);
            } while (data.moveToNext());
        }

        // Posted even when the cursor is null or empty, so listeners also learn when items became
        // empty.
        EventBus.getDefault().post(new TvidChangedEvent(tvid));
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        Log.d(logTag, "onLoaderReset");
        items.clear();
        EventBus.getDefault().post(new TvidChangedEvent(tvid));
    }

    /**
     * Carries the tvid this loader was constructed with.
     */
    public static class TvidChangedEvent {
        public String tvid;

        public TvidChangedEvent(String tvid) {
            this.tvid = tvid;
        }
    }
}
