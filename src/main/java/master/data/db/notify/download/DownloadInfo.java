/*
 * Describes one downloadable video item with its download and playback progress, and maps it to
 * and from a content-provider row and an Android Parcel. DownloadInfoColumns names the table
 * columns, which the Cursor constructor reads by name. writeToParcel and the Parcel constructor
 * pass the same fields in one fixed order.
 */
package master.data.db.notify.download;

import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

public class DownloadInfo implements Parcelable {


    public static final String AUTHORITY = "com.master.teach.me";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/download_info");

    public static final Uri DOWNLOAD_URI_1 = Uri.parse("content://" + AUTHORITY + "/download_info/1");
    public static final Uri DOWNLOAD_URI_2 = Uri.parse("content://" + AUTHORITY + "/download_info/2");
    public static final Uri DOWNLOAD_URI_3 = Uri.parse("content://" + AUTHORITY + "/download_info/3");
    public static final Uri DOWNLOAD_URI_4 = Uri.parse("content://" + AUTHORITY + "/download_info/4");
    public static final Uri DOWNLOAD_URI_5 = Uri.parse("content://" + AUTHORITY + "/download_info/5");
    public static final Uri DOWNLOAD_URI_6 = Uri.parse("content://" + AUTHORITY + "/download_info/6");


    public String tvId;
    public String vId;
    public String url;
    public String clarity;

    public String filePath;
    public long sourceFileModifyTime;
    public long lastVisitTime;

    /**
     * Constant names are what the STATE column holds, read back with valueOf, and ordinals are
     * what parcels carry, so renaming constants breaks stored rows and reordering them breaks
     * parcels.
     */
    public enum DownloadState {

        StateInit,
        StateDownloading,
        StateError,
        StateFinish,
        StatePause
    }
    public DownloadState state;

    public String tvName;
    public String vName;
    public int vIndex;
    public String teacher;
    public String image;
    public String duration;
    public double progress;

    public int fileSize;
    public int speed;
    public int unsubmitPlaytime;
    public int playPosition;

    /**
     * Column names of the download_info table; _ID and _COUNT come from BaseColumns.
     */
    public static final class DownloadInfoColumns implements BaseColumns {

        public static final String TVID = "tvid";
        public static final String VID = "vid";
        public static final String URL = "url";
        public static final String CLARITY = "clarity";

        public static final String FILE_PATH = "file_path";
        public static final String SOURCE_FILE_MODIFY_TIME = "source_file_modify_time";
        public static final String LAST_VISIT_TIME = "last_visit_time";

        public static final String STATE = "state";
        public static final String TV_NAME = "tvname";
        public static final String V_NAME = "vname";
        public static final String VINDEX = "vindex";
        public static final String TEACHER = "teacher";
        public static final String IMAGE = "image";
        public static final String PROGRESS = "progress";
        public static final String DURATION = "duration";
        public static final String FILE_SIZE = "file_size";
        public static final String SPEED = "speed";
        public static final String UNSUBMIT_PLAYTIME = "unsubmit_playtime";
        public static final String PLAY_POSITION = "play_position";
        public static final String COUNT_PART = "count_part";

        private DownloadInfoColumns() {}

    }

    /**
     * Builds a new item in StateInit from catalogue data; url, filePath, both times, progress,
     * fileSize, speed, unsubmitPlaytime and playPosition stay null or zero until set elsewhere.
     */
    public DownloadInfo(String tvId, String vId, String clarity, int vIndex, String tvName, String vName, String image, String teacher, String duration) {
        this.tvId = tvId;
        this.vId = vId;
        this.tvName = tvName;
        this.vName = vName;
        this.image = image;
        this.vIndex = vIndex;
        this.teacher = teacher;
        this.duration = duration;
        this.state = DownloadState.StateInit;
        this.clarity = clarity;
    }

    /**
     * Reads the cursor's current row by column name; every column read here must be in the
     * projection, since getColumnIndex returns -1 for a missing one.
     */
    public DownloadInfo(Cursor cursor) {
        this.tvId = cursor.getString(cursor.getColumnIndex(DownloadInfoColumns.TVID));
        this.vId = cursor.getString(cursor.getColumnIndex(DownloadInfoColumns.VID));
        this.url = cursor.getString(cursor.getColumnIndex(DownloadInfoColumns.URL));
        this.clarity = cursor.getString(cursor.getColumnIndex(DownloadInfoColumns.CLARITY));

        this.filePath = cursor.getString(cursor.getColumnIndex(DownloadInfoColumns.FILE_PATH));
        this.sourceFileModifyTime = cursor.getLong(cursor.getColumnIndex(DownloadInfoColumns.SOURCE_FILE_MODIFY_TIME));
        this.lastVisitTime = cursor.getLong(cursor.getColumnIndex(DownloadInfoColumns.LAST_VISIT_TIME));

        // The STATE column holds an enum constant name; valueOf throws IllegalArgumentException
        // for any other text and NullPointerException for a null value.
        this.state = DownloadState.valueOf(cursor.getString(cursor.getColumnIndex(DownloadInfoColumns.STATE)));
        this.tvName = cursor.getString(cursor.getColumnIndex(DownloadInfoColumns.TV_NAME));
        this.vIndex = cursor.getInt(cursor.getColumnIndex(DownloadInfoColumns.VINDEX));
        this.vName = cursor.getString(cursor.getColumnIndex(DownloadInfoColumns.V_NAME));
        this.teacher = cursor.getString(cursor.getColumnIndex(DownloadInfoColumns.TEACHER));
        this.image = cursor.getString(cursor.getColumnIndex(DownloadInfoColumns.IMAGE));
        this.progress = cursor.getDouble(cursor.getColumnIndex(DownloadInfoColumns.PROGRESS));
        this.duration = cursor.getString(cursor.getColumnIndex(DownloadInfoColumns.DURATION));
        this.fileSize = cursor.getInt(cursor.getColumnIndex(DownloadInfoColumns.FILE_SIZE));
        this.speed = cursor.getInt(cursor.getColumnIndex(DownloadInfoColumns.SPEED));
        this.unsubmitPlaytime = cursor.getInt(cursor.getColumnIndex(DownloadInfoColumns.UNSUBMIT_PLAYTIME));
        this.playPosition = cursor.getInt(cursor.getColumnIndex(DownloadInfoColumns.PLAY_POSITION));
    }

    /**
     * 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields go out in a fixed order that the Parcel constructor reads back exactly; a new field
     * has to be added at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tvId);
        dest.writeString(this.vId);
        dest.writeString(this.url);
        dest.writeString(this.clarity);
        dest.writeString(this.filePath);
        dest.writeLong(this.sourceFileModifyTime);
        dest.writeLong(this.lastVisitTime);
        // A null state is written as -1, otherwise as its ordinal, e.g. StateError is 2.
        dest.writeInt(this.state == null ? -1 : this.state.ordinal());
        dest.writeString(this.tvName);
        dest.writeString(this.vName);
        dest.writeInt(this.vIndex);
        dest.writeString(this.teacher);
        dest.writeString(this.image);
        dest.writeString(this.duration);
        dest.writeDouble(this.progress);
        dest.writeInt(this.fileSize);
        dest.writeInt(this.speed);
        dest.writeInt(this.unsubmitPlaytime);
        dest.writeInt(this.playPosition);
    }

    /**
     * Reads fields in writeToParcel's order; reached through CREATOR.
     */
    protected DownloadInfo(Parcel in) {
        this.tvId = in.readString();
        this.vId = in.readString();
        this.url = in.readString();
        this.clarity = in.readString();
        this.filePath = in.readString();
        this.sourceFileModifyTime = in.readLong();
        this.lastVisitTime = in.readLong();
        int tmpState = in.readInt();
        // -1 restores a null state; any other value indexes values(), so an ordinal from a
        // differently ordered enum picks the wrong state or throws ArrayIndexOutOfBoundsException.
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
        this.unsubmitPlaytime = in.readInt();
        this.playPosition = in.readInt();
    }

    /**
     * Required by Parcelable for unpacking: createFromParcel delegates to the Parcel constructor
     * and newArray returns an array of nulls of the given size.
     */
    public static final Parcelable.Creator<DownloadInfo> CREATOR = new Parcelable.Creator<DownloadInfo>() {
        @Override
        public DownloadInfo createFromParcel(Parcel source) {
            return new DownloadInfo(source);
        }

        @Override
        public DownloadInfo[] newArray(int size) {
            return new DownloadInfo[size];
        }
    };
}
