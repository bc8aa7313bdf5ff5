/*
 * Loads the download rows of one course joined with one user's records, filtered by the tvid and
 * uid given at construction, and keeps them in a SparseArray keyed by vindex. The LoaderManager
 * calls onCreateLoader to build the query, then onLoadFinished, which rebuilds the map and posts a
 * VideosChangedEvent on the default EventBus. onLoaderReset empties the map and posts the same
 * event, so subscribers are told after every reload and every reset.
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

public class CourseVideoLoader implements LoaderManager.LoaderCallbacks<Cursor> {
    private static String TAG = CourseVideoLoader.class.getName();
    /**
     * Weak so this loader does not by itself keep the caller's context reachable.
     */
    private WeakReference<Context> contextRef;
    private final String tvid;
    private final String uid;
    /**
     * Keyed by vindex, so two rows with the same vindex leave only the later one in the map.
     */
    public SparseArray<DownloadUserInfo> videos = new SparseArray<>();
    public CourseVideoLoader(Context ctx, String tvid, String uid) {
        this.contextRef=new WeakReference<>(ctx);
        this.tvid=tvid;
        this.uid=uid;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        Log.d(TAG,"onCreateLoader");
        String[] selectionArgs = new String[]{tvid,uid};
        // The selection names columns of both download_info and download_user, so DOWNLOAD_URI_2
        // must expose both tables. Rows are sorted by vindex ascending.
        CursorLoader cursorLoader = new CursorLoader(contextRef.get(), DownloadInfo.DOWNLOAD_URI_2, null,
                "download_info.tvid = ? and download_user.uid = ?", selectionArgs, "vindex asc");
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        loadVideos(loader, cursor);
    }

    public void loadVideos(Loader<Cursor> loader, Cursor cursor) {
        Log.d(TAG,"onLoadFinished:"+(cursor!=null ? cursor.getCount() : 0));
        // Cleared first so rows removed since the last load disappear. An empty or null cursor
        // leaves the map empty and still posts the event.
        videos.clear();
        if (cursor!=null && cursor.moveToFirst()){
            do {
                DownloadUserInfo userInfo = new DownloadUserInfo(cursor);
                videos.put(userInfo.vindex, userInfo);
            } while (cursor.moveToNext());
        }
        // The event carries only the tvid, so listeners read the videos field themselves.
        EventBus.getDefault().post(new VideosChangedEvent(tvid));
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        Log.d(TAG,"onLoaderReset");
        videos.clear();
        EventBus.getDefault().post(new VideosChangedEvent(tvid));
    }

    public static class VideosChangedEvent {
        public String tvid;
        public VideosChangedEvent(String tvid) {
            this.tvid = tvid;
        }
    }
}
