/*
 * Loads one row per downloaded course from DOWNLOAD_URI_1, newest _id first, and keeps them as
 * AlbumInfo objects in the public courses list. onLoadFinished rebuilds the list from the cursor
 * and posts a CourseChangedEvent on the default EventBus. onLoaderReset empties the list and posts
 * the same event, so subscribers re-read courses after each reload or reset.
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

//该加载器是一个容器，用来放着已下载的课程
public class DownloadCourseLoader implements LoaderManager.LoaderCallbacks<Cursor> {
    private static String TAG = "DownloadCourseLoader";
    private WeakReference<Context> contextRef;
    /**
     * Order follows the cursor, which is descending _id, and the list is rebuilt on every load.
     */
    public List<AlbumInfo> courses = new ArrayList<>();
    public DownloadCourseLoader(Context ctx){
        this.contextRef=new WeakReference<>(ctx);
    }
    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        Log.d(TAG, "onCreateLoader");
        // The aggregate count(vid) is aliased as count_part so it can be read by that name next to
        // the course columns.
        String[] projection = new String[]{
                "count(vid) as count_part","tvid", "tvname", "teacher", "_id","image"
        };
        CursorLoader cursorLoader = new CursorLoader(contextRef.get(), DownloadInfo.DOWNLOAD_URI_1, projection, null,
                null, "_id desc");
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        loadCourses(loader, cursor);
    }

    public void loadCourses(Loader<Cursor> loader, Cursor cursor) {
        Log.d(TAG, "onLoadFinished");
        //把列表清空
        courses.clear();
        // A null or empty cursor leaves the list empty, but the change event is still posted.
        if (cursor!=null && cursor.moveToFirst()) {
            do{
                AlbumInfo info = new AlbumInfo(cursor);
                courses.add(info);
            } while (cursor.moveToNext());
        }
        EventBus.getDefault().post(new CourseChangedEvent());
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        Log.d(TAG, "onLoaderReset");
        courses.clear();
        // CourseChangedEvent carries no data; after a reset, subscribers find courses empty.
        EventBus.getDefault().post(new CourseChangedEvent());
    }

    public static class CourseChangedEvent {

    }
}
