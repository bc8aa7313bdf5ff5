/*
 * Loader callbacks that read tvid, vid and state for every row whose state is anything but Finish,
 * and group the vids under their tvid in vidsByTvid. The map is cleared and rebuilt on each load
 * and emptied on reset. Both times a LoadedEvent is posted on the default EventBus so listeners
 * can reread it.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

public class FinishedDownloadLoader implements LoaderManager.LoaderCallbacks<Cursor> {
    private static String logTag = "DownloadFinishLoader";
    private WeakReference<Context> contextRef;

    // what this loader produces
    public Map<String, List<String>> vidsByTvid = new HashMap<>();

    public FinishedDownloadLoader(Context context) {
        contextRef = new WeakReference<>(context);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loader, Bundle arg1) {
        Log.d(logTag, "onCreateLoader");
        String[] projection = new String[]{"tvid", "vid", "state"};
        String[] selectionArgs = new String[]{DownloadInfo.DownloadState.StateFinish.toString()};
        // Matches rows in any state other than Finish. A row whose state is NULL is not matched,
        // because != with NULL is never true in SQL.
        return new CursorLoader(contextRef.get(), DownloadInfo.DOWNLOADING_COURSE_URI, projection, "state != ?", selectionArgs, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        Log.d(logTag, "onLoadFinished");
        vidsByTvid.clear();

        if (data != null && data.moveToFirst()) {
            do {
                String tvid = data.getString(data.getColumnIndex("tvid"));
                String vid = data.getString(data.getColumnIndex("vid"));
                String state = data.getString(data.getColumnIndex("state"));
                DownloadInfo.DownloadState.valueOf(state);

                // 按tvid填好vid数组
                List<String> vids = vidsByTvid.get(tvid);
                // The first vid seen for a tvid creates that tvid's list.
                if (vids == null) {
                    vids =  new ArrayList<>();
                    vidsByTvid.put(tvid, vids);
                }
                vids.add(vid);
            } while (data.moveToNext());
        }

        EventBus.getDefault().post(new LoadedEvent());
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        Log.d(logTag, "onLoaderReset");
        vidsByTvid.clear();
        EventBus.getDefault().post(new LoadedEvent());
    }

    /**
     * Carries no data; receivers read the loader's vidsByTvid map.
     */
    public static class LoadedEvent {

    }
}
