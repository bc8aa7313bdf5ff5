/*
 * Reads a lightweight progress snapshot of one video (ids, index, speed, state and progress) from
 * the cursor's current row.
 */
package master.data.db.download;

import android.database.Cursor;

public class DownloadProgress {
    public int index;
    public double progress;
    public int speed;
    public String vid;
    public String tvId;
    public DownloadInfo.DownloadState state;

    public DownloadProgress(Cursor cursor) {
        tvId = cursor.getString(cursor.getColumnIndex(DownloadInfo.Columns.tvIdColumn));
        vid = cursor.getString(cursor.getColumnIndex(DownloadInfo.Columns.vidColumn));
        index = cursor.getInt(cursor.getColumnIndex(DownloadInfo.Columns.vIndexColumn));
        speed = cursor.getInt(cursor.getColumnIndex(DownloadInfo.Columns.speedColumn));
        // Throws if the state column's text does not exactly match a DownloadState constant name.
        state = DownloadInfo.DownloadState.valueOf(cursor.getString(cursor.getColumnIndex(DownloadInfo.Columns.stateColumn)));
        progress = cursor.getDouble(cursor.getColumnIndex(DownloadInfo.Columns.progressColumn));
    }
}
