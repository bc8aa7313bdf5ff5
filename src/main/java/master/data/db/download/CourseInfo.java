/*
 * Builds one course summary from the cursor's current row, reading columns by the names in
 * DownloadInfo.Columns. The cursor must carry all five columns, including count_part, which
 * CourseLoader produces as an alias of a count() expression.
 */
package master.data.db.download;

import android.database.Cursor;

public class CourseInfo {
	public String tvId;
	public String tvName;
	public String teacher;
	public String image;
	public int countPart;

	public CourseInfo(Cursor cursor) {
		tvId = cursor.getString(cursor.getColumnIndex(DownloadInfo.Columns.tvIdColumn));
		tvName = cursor.getString(cursor.getColumnIndex(DownloadInfo.Columns.tvNameColumn));
		teacher = cursor.getString(cursor.getColumnIndex(DownloadInfo.Columns.teacherColumn));
		image = cursor.getString(cursor.getColumnIndex(DownloadInfo.Columns.imageColumn));
		countPart = cursor.getInt(cursor.getColumnIndex(DownloadInfo.Columns.countPartColumn));
	}
}
