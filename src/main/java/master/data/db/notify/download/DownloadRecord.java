/*
 * Copies one download row's ids, index, speed, progress and state out of a positioned cursor. The
 * state text must name a DownloadInfo.DownloadState constant, or valueOf throws
 * IllegalArgumentException.
 */
package master.data.db.notify.download;

import android.database.Cursor;

public class DownloadRecord {
	public String tvid;
	public String vid;
	public int vindex;
	public DownloadInfo.DownloadState state;
	public double progress;
	public int speed;

	public DownloadRecord(Cursor cursor) {
		this.tvid = cursor.getString(cursor.getColumnIndex("tvid"));
		this.vid = cursor.getString(cursor.getColumnIndex("vid"));
		this.vindex = cursor.getInt(cursor.getColumnIndex("vindex"));
		this.speed = cursor.getInt(cursor.getColumnIndex("speed"));
		this.state = DownloadInfo.DownloadState.valueOf(cursor.getString(cursor.getColumnIndex("state")));
		this.progress = cursor.getDouble(cursor.getColumnIndex("progress"));
	}
}
