/*
 * Loads the finished videos of one course for one user, and keeps them in a sparse array keyed by
 * video index. The query runs against COURSE_VIDEO_URI, filtered on tvid, on a finished state and
 * on download_user.uid. After every load or reset it posts a VideoListEvent carrying the course
 * id.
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

public class FinishedVideoLoader implements LoaderManager.LoaderCallbacks {
	private static String tag = FinishedVideoLoader.class.getName();
	/**
	 * Keyed by vIndex. If two rows share an index, the later row in ascending order replaces the
	 * earlier one.
	 */
	public SparseArray<DownloadItem> videos = new SparseArray<>();
	private WeakReference<Context> contextRef;
	private final String tvId;
	private final String uid;

	public FinishedVideoLoader(Context context, String tvId, String uid) {
		contextRef = new WeakReference<Context>(context);
		this.tvId = tvId;
		this.uid = uid;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		Log.d(tag, "onCreateLoader");
		// Refers to both download_info and download_user by table name, so it relies on the URI's
		// query joining those tables. The state is compared as the enum constant's name, e.g.
		// "StateFinish".
		String selection = "download_info.tvid = ? and download_info.state = ? and download_user.uid = ?";
		String[] selectionArgs = {tvId, DownloadInfo.DownloadState.StateFinish.toString(), uid};
		String sortOrder = DownloadInfo.Columns.vIndexColumn + " asc";
		// A null projection returns every column, which DownloadItem needs for its user and access
		// fields.
		return new CursorLoader(contextRef.get(),
				DownloadInfo.COURSE_VIDEO_URI,
				null,
				selection, selectionArgs
				, sortOrder);
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		fillVideos(loader, (Cursor) data);
	}

	public void fillVideos(Loader<Cursor> loader, Cursor data) {
		Log.d(tag, "onLoadFinished");
		// Cleared first, so a null or empty cursor leaves no videos.
		videos.clear();
		if (data != null && data.moveToFirst()) {
			do {
				DownloadItem item = new DownloadItem(data);
				videos.put(item.index, item);
			} while (data.moveToNext());
		}
		// Carries tvId so that listeners showing other courses can ignore the event.
		EventBus.getDefault().post(new VideoListEvent(tvId));
	}

	@Override
	public void onLoaderReset(Loader loader) {
		Log.d(tag, "onLoaderReset");
		videos.clear();
		EventBus.getDefault().post(new VideoListEvent(tvId));
	}

	public static class VideoListEvent {
		public String tvId;

		public VideoListEvent(String tvId) {
			this.tvId = tvId;
		}
	}
}
