/*
 * Builds an album summary from the current row of a positioned cursor, reading tvid, name,
 * teacher, image and count_part by column name, so the query must select columns with exactly
 * those names.
 */
package master.data.db.notify.download;

import android.database.Cursor;

public class AlbumInfo {
    public String tvid;
    public String tvname;
    public String teacher;
    public String image;
    public int countPart;

    public AlbumInfo(Cursor cursor) {
        this.tvid = cursor.getString(cursor.getColumnIndex("tvid"));
        this.tvname = cursor.getString(cursor.getColumnIndex("tvname"));
        this.teacher = cursor.getString(cursor.getColumnIndex("teacher"));
        this.image = cursor.getString(cursor.getColumnIndex("image"));
        this.countPart = cursor.getInt(cursor.getColumnIndex("count_part"));
    }
}
