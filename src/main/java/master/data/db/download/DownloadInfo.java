/*
 * Describes one downloadable video and the content-provider URIs and column names used to store
 * it. A row can be read from a cursor or built from course and video fields, and the object can be
 * passed between components as a Parcelable. The Parcel constructor and writeToParcel must handle
 * fields in the same order and with the same types, or unparceled objects get shifted values. The
 * enum constant names double as the stored text of the state column.
 */
package master.data.db.download;

import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

public class DownloadInfo implements Parcelable {

	/**
	 * Authority shared by every URI below. It must match the authority of the provider that serves
	 * download_info.
	 */
	public final static String AUTHORITY = "com.master.teach.me";
	public final static Uri CONTENT_URI = Uri.parse("content://"+AUTHORITY+"/download_info");
	/**
	 * These URIs differ only in a trailing number under download_info. In this code, CourseLoader
	 * queries COURSE_URI and FinishedVideoLoader queries COURSE_VIDEO_URI.
	 */
	public final static Uri COURSE_URI = Uri.parse("content://"+AUTHORITY+"/download_info/1");
	public final static Uri FINISHED_COURSE_URI = Uri.parse("content://"+AUTHORITY+"/download_info/2");
	public final static Uri DOWNLOADING_COURSE_URI = Uri.parse("content://"+AUTHORITY+"/download_info/3");
	public final static Uri FINISHED_VIDEO_URI = Uri.parse("content://"+AUTHORITY+"/download_info/4");
	public final static Uri COURSE_VIDEO_URI = Uri.parse("content://"+AUTHORITY+"/download_info/5");
	public final static Uri STORAGE_URI = Uri.parse("content://"+AUTHORITY+"/download_info/6");

	/**
	 * Column names for cursor lookups. BaseColumns supplies _ID, which CourseLoader uses for
	 * sorting.
	 */
	public final static class Columns implements BaseColumns {
		private Columns() {
		}

		public final static String tvIdColumn = "tvid";
		public final static String vidColumn = "vid";
		public final static String urlColumn = "url";
		public final static String clarityColumn = "clarity";
		public final static String filePathColumn = "file_path";
		public final static String sourceFileModifyTimeColumn = "source_file_modify_time";
		public final static String lastVisitTimeColumn = "last_visit_time";
		public final static String stateColumn = "state";
		public final static String tvNameColumn = "tvname";
		public final static String vNameColumn = "vname";
		public final static String vIndexColumn = "vindex";
		public final static String teacherColumn = "teacher";
		public final static String imageColumn = "image";
		public final static String progressColumn = "progress";
		public final static String durationColumn = "duration";
		public final static String fileSizeColumn = "file_size";
		public final static String speedColumn = "speed";
		public final static String unsubmitPlayTimeColumn = "unsubmit_playtime";
		public final static String playPositionColumn = "play_position";
		/**
		 * Not read by the Cursor constructor here. CourseLoader uses it as the alias of its
		 * count() projection.
		 */
		public final static String countPartColumn = "count_part";
	}

	/**
	 * Required by Parcelable. It rebuilds instances through the protected Parcel constructor.
	 */
	public static final Creator<DownloadInfo> CREATOR = new Creator<DownloadInfo>() {
		public DownloadInfo createFromParcel(Parcel p_source) {
			return new DownloadInfo(p_source);
		}

		public DownloadInfo[] newArray(int p_size) {
			return new DownloadInfo[p_size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(tvId);
		dest.writeString(vid);
		dest.writeString(url);
		dest.writeString(clarity);
		dest.writeString(filePath);
		dest.writeLong(sourceFileModifyTime);
		dest.writeLong(lastVisitTime);
		// A null state is encoded as -1, and any other state as its ordinal, e.g. StateFinish
		// becomes 3.
		dest.writeInt(state == null ? -1 : state.ordinal());
		dest.writeString(tvName);
		dest.writeString(vName);
		dest.writeInt(vIndex);
		dest.writeString(teacher);
		dest.writeString(image);
		dest.writeString( duration);
		dest.writeDouble(progress);
		dest.writeInt(fileSize);
		dest.writeInt(speed);
		dest.writeInt(unsubmitPlayTime);
		dest.writeInt(playPosition);
	}

	/**
	 * Constant names are parsed from the state column with valueOf, and ordinals are used in
	 * parcels. Renaming a constant breaks reading stored rows, and reordering the constants
	 * changes parcel contents.
	 */
	public enum DownloadState {
		StateInit,
		StateDownloading,
		StateError,
		StateFinish,
		StatePause,
	}

	/**
	 * Starts a new download in StateInit. url, filePath, progress, the sizes and the times keep
	 * their Java defaults (null or zero).
	 */
	public DownloadInfo(String tvId, String vid, String clarity, int index, String tvName, String vName, String image, String teacher, String duration) {
		this.tvId = tvId;
		this.vid = vid;

		this.tvName = tvName;
		this.vName = vName;
		this.image = image;

		this.vIndex = index;
		this.teacher = teacher;
		this.duration = duration;

		state = DownloadState.StateInit;

		this.clarity = clarity;
	}

	public DownloadInfo(Cursor cursor) {
		tvId = cursor.getString(cursor.getColumnIndex(Columns.tvIdColumn));
		vid = cursor.getString(cursor.getColumnIndex(Columns.vidColumn));
		url = cursor.getString(cursor.getColumnIndex(Columns.urlColumn));
		clarity = cursor.getString(cursor.getColumnIndex(Columns.clarityColumn));
		filePath = cursor.getString(cursor.getColumnIndex(Columns.filePathColumn));
		sourceFileModifyTime = cursor.getLong(cursor.getColumnIndex(Columns.sourceFileModifyTimeColumn));
		lastVisitTime = cursor.getLong(cursor.getColumnIndex(Columns.lastVisitTimeColumn));
		// valueOf throws if the stored text is null or does not match a constant name exactly.
		state = DownloadState.valueOf(cursor.getString(cursor.getColumnIndex(Columns.stateColumn)));
		tvName = cursor.getString(cursor.getColumnIndex(Columns.tvNameColumn));
		vIndex = cursor.getInt(cursor.getColumnIndex(Columns.vIndexColumn));
		vName = cursor.getString(cursor.getColumnIndex(Columns.vNameColumn));
		teacher = cursor. getString(cursor.getColumnIndex(Columns.teacherColumn));
		image = cursor.getString(cursor.getColumnIndex(Columns.imageColumn));
		progress = cursor.getDouble(cursor.getColumnIndex(Columns.progressColumn));
		duration = cursor.getString(cursor.getColumnIndex(Columns.durationColumn));
		fileSize = cursor.getInt(cursor.getColumnIndex(Columns.fileSizeColumn));
		speed = cursor.getInt(cursor.getColumnIndex(Columns.speedColumn));
		unsubmitPlayTime = cursor.getInt(cursor.getColumnIndex(Columns.unsubmitPlayTimeColumn));
		playPosition = cursor.getInt(cursor.getColumnIndex(Columns.playPositionColumn));
	}

	public String tvId;
	public String vid;
	public String url;
	public String filePath;
	public long lastVisitTime;
	public long sourceFileModifyTime;
	public String tvName;
	public int vIndex;
	public String vName;
	public String teacher;
	public DownloadState state;
	public String clarity;
	public String image;
	public double progress;
	public int speed;
	public String duration;
	public int fileSize;
	public int unsubmitPlayTime;
	public int playPosition;

	protected DownloadInfo(Parcel in) {
		this.tvId = in.readString();
		this.vid = in.readString();
		this.url = in.readString();
		this.clarity = in.readString();
		this.filePath = in.readString();
		this.sourceFileModifyTime = in.readLong();
		this.lastVisitTime = in.readLong();
		int tmpState = in.readInt();
		// Reverses the writeToParcel encoding: -1 becomes null, and anything else indexes
		// values(), so 3 gives StateFinish.
		this.state = tmpState == -1 ? null : DownloadState.values()[tmpState];
		this.tvName = in.readString();
		this.vName = in.readString();
		this.vIndex = in.readInt();
		this.teacher = in.readString();
		this.image = in.readString();
		this.duration = in.readString();
		this.progress = in.readDouble();
		this.fileSize = in.readInt();
		this.speed = in.readInt();
		this.unsubmitPlayTime = in.readInt();
		this.playPosition = in.readInt();
	}
}
