/*
 * Loads only finished downloads: it builds a CursorLoader on DOWNLOAD_URI_5, filtered by the tvid
 * and uid given at construction and by StateFinish, and sorted by vindex. onLoadFinished refills
 * the public videos SparseArray, keyed by vindex, and posts a FinishedVideosEvent carrying the
 * tvid on the default EventBus. onLoaderReset empties the map and posts the same event, so
 * subscribers see every reload and every reset.
 */
package master.data.db.notify.download;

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

public class FinishedVideoLoader implements LoaderManager.LoaderCallbacks<Cursor> {
    private static String TAG = FinishedVideoLoader.class.getName();
    /**
     * Weak so this loader does not by itself keep the caller's context reachable.
     */
    private WeakReference<Context> contextRef;
    /**
     * Keyed by vindex; a later row with the same vindex replaces the earlier entry.
     */
    public SparseArray<DownloadUserInfo> videos = new SparseArray<>();
    private final String tvid;
    private final String uid;
    public FinishedVideoLoader(Context ctx,String tvid,String uid) {
        this.contextRef=new WeakReference<>(ctx);
        this.tvid=tvid;
        this.uid=uid;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        Log.d(TAG, "onCreateLoader");
        // The argument order must match the placeholders: tvid, then the StateFinish string
        // compared with download_info.state, then uid.
        String[] selectionArgs = new String[]{tvid,DownloadInfo.DownloadState.StateFinish.toString(),uid};
        // The selection mixes download_info and download_user columns, so DOWNLOAD_URI_5 must
        // expose both tables.
        CursorLoader cursorLoader = new CursorLoader(contextRef.get(), DownloadInfo.DOWNLOAD_URI_5, null, "download_info.tvid = ? and download_info.state = ? and download_user.uid = ?",
                selectionArgs, "vindex asc");
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        loadVideos(loader, cursor);
    }

    public void loadVideos(Loader<Cursor> loader, Cursor cursor) {
        Log.d(TAG, "onLoadFinished");
        // Cleared before refilling, so a null or empty cursor leaves no videos but still notifies
        // subscribers.
        videos.clear();
        if (cursor!=null && cursor.moveToFirst()) {
            do {
                DownloadUserInfo userInfo = new DownloadUserInfo(cursor);
                videos.put(userInfo.vindex, userInfo);
            } while (cursor.moveToNext());
        }
        EventBus.getDefault().post(new FinishedVideosEvent(tvid));
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        Log.d(TAG, "onLoaderReset");
        videos.clear();
        EventBus.getDefault().post(new FinishedVideosEvent(tvid));
    }

    /**
     * A separate type from VideosChangedEvent, so subscribers can tell updates to the finished
     * list apart from updates to the full video list.
     */
    public static class FinishedVideosEvent {
        public String tvid;
        public FinishedVideosEvent(String tvid) {
            this.tvid = tvid;
        }
    }
}
