/*
 * Reads a row carrying both download_info and download_user columns, as a joined query would, into
 * one object and derives an access status from it. The episode fields are read first, then the
 * user's access fields. status is computed last because it depends on vid, vids, expired and
 * isoffline together.
 */
package master.data.db.notify.download;

import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DownloadUserInfo {
	public String uid;
	public String tvid;
	public Date expired;
	public int isOffline;
	public DownloadUser.AccessState status;

	public String vid;
	public String tvname;
	public String vname;
	public int vindex;
	public DownloadInfo.DownloadState state;
	public String filePath;
	public double progress;
	public String clarity;
	public String duration;
	public int fileSize;
	public int speed;
	public int watchAfterVip;
	public int watchAfterBuy;
	public List<String> vids;

	public DownloadUserInfo(Cursor cursor) {
		this.tvid = cursor.getString(cursor.getColumnIndex("tvid"));
		this.vid = cursor.getString(cursor.getColumnIndex("vid"));
		this.tvname = cursor.getString(cursor.getColumnIndex("tvname"));
		this.vname = cursor.getString(cursor.getColumnIndex("vname"));
		this.vindex = cursor.getInt(cursor.getColumnIndex("vindex"));
		this.state = DownloadInfo.DownloadState.valueOf(cursor.getString(cursor.getColumnIndex("state")));
		this.filePath = cursor.getString(cursor.getColumnIndex("file_path"));
		this.progress = cursor.getDouble(cursor.getColumnIndex("progress"));
		this.clarity = cursor.getString(cursor.getColumnIndex("clarity"));
		this.duration = cursor.getString(cursor.getColumnIndex("duration"));
		this.fileSize = cursor.getInt(cursor.getColumnIndex("file_size"));
		this.speed = cursor.getInt(cursor.getColumnIndex("speed"));

		this.uid = cursor.getString(cursor.getColumnIndex("uid"));
		this.tvid = cursor.getString(cursor.getColumnIndex("tvid"));
		// vids is stored as one '|'-separated string, so "12|34" becomes [12, 34]; Arrays.asList
		// returns a fixed-size list, so add and remove throw.
		this.vids = Arrays.asList(cursor.getString(cursor.getColumnIndex("vids")).split("\\|"));
		this.watchAfterVip = cursor.getInt(cursor.getColumnIndex("watch_after_vip"));
		this.watchAfterBuy = cursor.getInt(cursor.getColumnIndex("watch_after_buy"));
		// A missing or badly formatted expired value is only logged and leaves expired null, which
		// the date check below treats as not valid.
		try {
			this.expired = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(cursor.getString(cursor.getColumnIndex("expired")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.isOffline = cursor.getInt(cursor.getColumnIndex("isoffline"));

		// Order matters: offline wins over everything, then an explicit vid in vids, then an
		// unexpired date. Example: isoffline 0, vid not listed and expired an hour ahead gives
		// StateValid.
		if (this.isOffline > 0)
			this.status = DownloadUser.AccessState.StateOffline;
		else if (this.vids.contains(this.vid))
			this.status = DownloadUser.AccessState.StateValid;
		else if (this.expired != null && this.expired.getTime() >= System.currentTimeMillis())
			this.status = DownloadUser.AccessState.StateValid;
		else
			this.status = DownloadUser.AccessState.StateExpire;
	}

}
