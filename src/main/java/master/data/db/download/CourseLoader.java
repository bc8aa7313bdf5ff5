/*
 * Loads one summary row per course from the download provider into a shared list. onCreateLoader
 * asks COURSE_URI for a count of videos per course alongside the course fields. onLoadFinished and
 * onLoaderReset both rebuild or empty the list and then post a CoursesChangedEvent. Subscribers
 * are expected to read `courses` after that event arrives.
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

public class CourseLoader implements LoaderManager.LoaderCallbacks {
	private static String tag = "DownloadCourseLoader";
	/**
	 * Cleared and refilled in place on every load or reset, so readers should read it again after
	 * each CoursesChangedEvent.
	 */
	public List<CourseInfo> courses = new ArrayList<>();
	/**
	 * A weak reference means the loader holds nothing that stops the context from being collected;
	 * get() can return null once it is.
	 */
	private WeakReference<Context> contextRef;

	public CourseLoader(Context context) {
		contextRef = new WeakReference<Context>(context);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		Log.d(tag, "onCreateLoader");
		// Exposes count(vid) under the alias count_part so that CourseInfo can read it as an
		// ordinary column.
		String[] projection = {
				"count(" + DownloadInfo.Columns.vidColumn + ") as " + DownloadInfo.Columns.countPartColumn,
				DownloadInfo.Columns.tvIdColumn,
				DownloadInfo.Columns.tvNameColumn,
				DownloadInfo.Columns.teacherColumn,
				DownloadInfo.Columns._ID,
				DownloadInfo.Columns.imageColumn,
		};
		// Newest rows by _ID come first.
		String sortOrder = DownloadInfo.Columns._ID + " desc";
		return new CursorLoader(contextRef.get(),
				DownloadInfo.COURSE_URI,
				projection,
				null, null,
				sortOrder);
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		fillCourses(loader, (Cursor) data);
	}

	public void fillCourses(Loader<Cursor> loader, Cursor data) {
		Log.d(tag, "onLoadFinished");
		// Cleared before the null check, so a null or empty cursor leaves an empty list.
		courses.clear();
		if (data != null && data.moveToFirst()) {
			do {
				CourseInfo item = new CourseInfo(data);
				courses.add(item);
			} while (data.moveToNext());
		}
		// Posted even when no rows arrived, so listeners also see a list that has become empty.
		EventBus.getDefault().post(new CoursesChangedEvent());
	}

	@Override
	public void onLoaderReset(Loader loader) {
		Log.d(tag, "onLoaderReset");
		courses.clear();
		EventBus.getDefault().post(new CoursesChangedEvent());
	}

	public static class CoursesChangedEvent {

	}
}
