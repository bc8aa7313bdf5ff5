/*
 * Creates and migrates the SQLite schema that holds the download, exercise, search history,
 * notification history, upload, download-user and ad records. SQLiteOpenHelper calls onCreate on a
 * fresh database and onUpgrade when the stored version is below DB_VERSION. onCreate builds all
 * eight tables with their current columns. onUpgrade reissues create-if-not-exists for some tables
 * and adds columns according to the old version. tableForVersion is a separate static lookup that
 * reuses the same version constants as keys to pick a table name.
 */
package master.data.db.notify.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class DownloadDbHelper extends SQLiteOpenHelper {
    /**
     * These are the names the DDL below creates; other code can query with the same public
     * constants, and tableForVersion returns them.
     */
    public static final String DOWNLOAD_INFO_TABLE = "download_info";
    public static final String EXERCISE_INFO_TABLE = "exercise_info";
    public static final String SEARCH_HISTORY_TABLE = "search_history";
    public static final String SEARCH_TEACHER_HISTORY_TABLE = "search_teacher_history";
    public static final String NOTIFY_HISTORY_TABLE = "notify_history";
    public static final String UPLOAD_WORKS_TABLE = "upload_works";
    public static final String DOWNLOAD_USER_TABLE = "download_user";
    public static final String AD_INFO_TABLE = "ad_info";

    /**
     * The VERSION_ constants have two roles: schema version numbers compared in onUpgrade, and
     * keys for tableForVersion. They are not declared in numeric order; only their values matter.
     */
    public static final int VERSION_1 = 1;
    public static final int VERSION_2 = 2;
    public static final int VERSION_3 = 3;
    public static final int VERSION_4 = 4;
    public static final int VERSION_5 = 5;
    public static final int VERSION_8 = 8;
    public static final int VERSION_6 = 6;
    public static final int VERSION_7 = 7;
    public static final int VERSION_9 = 9;
    public static final int VERSION_10 = 10;
    public static final int VERSION_11 = 11;
    public static final int VERSION_12 = 12;
    public static final int VERSION_13 = 13;
    public static final int VERSION_14 = 14;

    /**
     * Database file name handed to SQLiteOpenHelper, which keeps the file in the app's database
     * directory.
     */
    private static final String DB_NAME = "yusi.db";
    /**
     * Schema version 11. Raising it makes SQLiteOpenHelper call onUpgrade on existing installs,
     * with their stored version as oldVersion. VERSION_12 to VERSION_14 are read only by
     * tableForVersion, not by the migration in this class.
     */
    private static final int DB_VERSION = VERSION_11;
    private static final String TAG = DownloadDbHelper.class.getName();

    /**
     * Passing null as the factory means the default cursor factory is used.
     */
    public DownloadDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Runs only when the database has no schema yet and creates every table with its full column
     * set, so a fresh install never goes through onUpgrade's alter statements. Each table gets an
     * autoincrement _id key from BaseColumns, and "if not exists" turns a statement into a no-op
     * where the table is already present.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // download_info holds one row per downloaded episode: ids, source URL, clarity, local file
        // path, state, progress and playback bookkeeping. Its last four columns (file_size, speed,
        // unsubmit_playtime, play_position) are the ones onUpgrade adds to older databases.
        db.execSQL(new StringBuilder()
                .append("create table if not exists ")
                .append(DOWNLOAD_INFO_TABLE).append("(")
                .append(BaseColumns._ID).append(" integer PRIMARY KEY AUTOINCREMENT,  ")
                .append("tvid char, vid char, url char, clarity char, file_path char, source_file_modify_time integer, ")
                .append("last_visit_time integer, state integer, tvname char, vname char, vindex integer, teacher char, image char, duration char, ")
                .append("progress float, file_size integer, speed integer, ")
                .append("unsubmit_playtime integer, play_position integer)")
                .toString());

        // exercise_info stores, per tvid and vid, whether the last answer to an exercise was
        // right; onUpgrade neither creates nor alters this table.
        db.execSQL(new StringBuilder()
                .append("create table if not exists ")
                .append(EXERCISE_INFO_TABLE).append("(")
                .append(BaseColumns._ID).append(" integer PRIMARY KEY AUTOINCREMENT, ")
                .append("tvid char, vid char, exercise_id char, if_last_answer_right integer)")
                .toString());

        // Search history keeps the search key and its time as text; the teacher search table below
        // has the same columns.
        db.execSQL(new StringBuilder()
                .append("create table if not exists ")
                .append(SEARCH_HISTORY_TABLE).append("(")
                .append(BaseColumns._ID).append(" integer PRIMARY KEY AUTOINCREMENT, ")
                .append("key char, search_time char)")
                .toString());

        db.execSQL(new StringBuilder()
                .append("create table if not exists ")
                .append(SEARCH_TEACHER_HISTORY_TABLE).append("(")
                .append(BaseColumns._ID).append(" integer PRIMARY KEY AUTOINCREMENT, ")
                .append("key char, search_time char)")
                .toString());

        // notify_history records notification ids with an integer time.
        db.execSQL(new StringBuilder()
                .append("create table if not exists ")
                .append(NOTIFY_HISTORY_TABLE).append("(")
                .append(BaseColumns._ID).append(" integer PRIMARY KEY AUTOINCREMENT, ")
                .append("notify_id integer, notify_time integer)")
                .toString());

        // upload_works tracks uploads with path, metadata, state, progress and speed; tid, tvid
        // and oid are the columns that onUpgrade adds for versions 5 to 7.
        db.execSQL(new StringBuilder()
                .append("create table if not exists ")
                .append(UPLOAD_WORKS_TABLE).append("(")
                .append(BaseColumns._ID).append(" integer PRIMARY KEY AUTOINCREMENT, ")
                .append("path char, title char, message char, duration integer, time char, ")
                .append("screenshot char, state integer, upload_id integer, progress float, speed integer, tid integer, tvid integer, oid char)")
                .toString());

        // download_user keeps per-user access to a tvid; vids is one text column that
        // DownloadUserInfo splits on '|', and expired is text that it parses as yyyy-MM-dd
        // HH:mm:ss.
        db.execSQL(new StringBuilder()
                .append("create table if not exists ")
                .append(DOWNLOAD_USER_TABLE).append("(")
                .append(BaseColumns._ID).append(" integer PRIMARY KEY AUTOINCREMENT, ")
                .append("uid char, tvid char, vids char, watch_after_vip integer, ")
                .append("watch_after_buy integer, expired char, isoffline integer, update_time char)")
                .toString());
        // ad_info stores ad picture and link, a start and end time as text, and two integers that
        // the DDL names lastime and hasshow.
        db.execSQL(new StringBuilder()
                .append("create table if not exists ")
                .append(AD_INFO_TABLE).append("(")
                .append(BaseColumns._ID).append(" integer PRIMARY KEY AUTOINCREMENT, ")
                .append("picture char, url char, startime char, endtime char, lastime integer, hasshow integer)")
                .toString());
    }

    /**
     * Runs every needed statement in one pass rather than step by step: first the unconditional
     * creates, then three independent version checks. newVersion is not read. SQLiteOpenHelper
     * wraps this in a transaction, so an exception from any statement rolls back the whole upgrade
     * and leaves the stored version unchanged. Example: an install at version 6 gets the four
     * creates, then unsubmit_playtime and play_position (6 is not below 4 but is below 9), then
     * oid on upload_works (not below 5 or 6, but below 8), then ad_info (below 11).
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // These four creates run for every old version; where the table already exists each one
        // does nothing.
        db.execSQL(new StringBuilder()
                .append("create table if not exists ")
                .append(SEARCH_HISTORY_TABLE).append("(")
                .append(BaseColumns._ID).append(" integer PRIMARY KEY AUTOINCREMENT, ")
                .append("key char, search_time char)")
                .toString());

        db.execSQL(new StringBuilder()
                .append("create table if not exists ")
                .append(NOTIFY_HISTORY_TABLE).append("(")
                .append(BaseColumns._ID).append(" integer PRIMARY KEY AUTOINCREMENT, ")
                .append("notify_id integer, notify_time integer)")
                .toString());

        db.execSQL(new StringBuilder()
                .append("create table if not exists ")
                .append(SEARCH_TEACHER_HISTORY_TABLE).append("(")
                .append(BaseColumns._ID).append(" integer PRIMARY KEY AUTOINCREMENT, ")
                .append("key char, search_time char)")
                .toString());

        db.execSQL(new StringBuilder()
                .append("create table if not exists ")
                .append(DOWNLOAD_USER_TABLE).append("(")
                .append(BaseColumns._ID).append(" integer PRIMARY KEY AUTOINCREMENT, ")
                .append("uid char, tvid char, vids char, watch_after_vip integer, ")
                .append("watch_after_buy integer, expired char, isoffline integer, update_time char)")
                .toString());

        // Versions 1 to 3 lack all four trailing download_info columns. The else branch covers 4
        // to 8, which already have file_size and speed. Versions 9 and up get nothing here. Each
        // added column defaults to 0, so existing rows read as zero.
        if (oldVersion < VERSION_4) {
            db.execSQL(new StringBuilder()
                    .append("alter table ")
                    .append(DOWNLOAD_INFO_TABLE)
                    .append(" add file_size integer default 0")
                    .toString());
            db.execSQL(new StringBuilder()
                    .append("alter table ")
                    .append(DOWNLOAD_INFO_TABLE)
                    .append(" add speed integer default 0")
                    .toString());
            db.execSQL(new StringBuilder()
                    .append("alter table ")
                    .append(DOWNLOAD_INFO_TABLE)
                    .append(" add unsubmit_playtime integer default 0")
                    .toString());
            db.execSQL(new StringBuilder()
                    .append("alter table ")
                    .append(DOWNLOAD_INFO_TABLE)
                    .append(" add play_position integer default 0")
                    .toString());
        } else if (oldVersion < VERSION_9) {
            db.execSQL(new StringBuilder()
                    .append("alter table ")
                    .append(DOWNLOAD_INFO_TABLE)
                    .append(" add unsubmit_playtime integer default 0")
                    .toString());
            db.execSQL(new StringBuilder()
                    .append("alter table ")
                    .append(DOWNLOAD_INFO_TABLE)
                    .append(" add play_position integer default 0")
                    .toString());
        }

        // Below 5 the upload table is created whole with all its columns. Version 5 gets tid, tvid
        // and oid, versions 6 and 7 get only oid, and 8 and up get nothing.
        if (oldVersion < VERSION_5) {
            db.execSQL(new StringBuilder()
                    .append("create table if not exists ")
                    .append(UPLOAD_WORKS_TABLE).append("(")
                    .append(BaseColumns._ID).append(" integer PRIMARY KEY AUTOINCREMENT, ")
                    .append("path char, title char, message char, duration integer, time char, ")
                    .append("screenshot char, state integer, upload_id integer, progress float, speed integer, tid integer, tvid integer, oid char)")
                    .toString());
        } else if (oldVersion < VERSION_6) {
            db.execSQL(new StringBuilder()
                    .append("alter table ")
                    .append(UPLOAD_WORKS_TABLE)
                    .append(" add tid integer default 0")
                    .toString());
            db.execSQL(new StringBuilder()
                    .append("alter table ")
                    .append(UPLOAD_WORKS_TABLE)
                    .append(" add tvid integer default 0")
                    .toString());
            db.execSQL(new StringBuilder()
                    .append("alter table ")
                    .append(UPLOAD_WORKS_TABLE)
                    .append(" add oid char")
                    .toString());
        } else if (oldVersion < VERSION_8) {
            db.execSQL(new StringBuilder()
                    .append("alter table ")
                    .append(UPLOAD_WORKS_TABLE)
                    .append(" add oid char")
                    .toString());
        }

        // With DB_VERSION at 11, every upgrade path falls below 11, so each upgraded install gets
        // ad_info.
        if (oldVersion < VERSION_11) {
            db.execSQL(new StringBuilder()
                    .append("create table if not exists ")
                    .append(AD_INFO_TABLE).append("(")
                    .append(BaseColumns._ID).append(" integer PRIMARY KEY AUTOINCREMENT, ")
                    .append("picture char, url char, startime char, endtime char, lastime integer, hasshow integer)")
                    .toString());
        }
    }

    /**
     * Looks a version constant up in a switch. Versions 1, 3, 4, 5, 8, 10 and 11 all map to
     * download_info, the other listed values map one to one, and any other value returns null,
     * which callers must handle. Example: 9 gives upload_works, 12 gives search_teacher_history, 0
     * gives null.
     */
    public static String tableForVersion(int version) {
        String table;
        switch (version) {
            case VERSION_1:
                table = DOWNLOAD_INFO_TABLE;
                break;
            case VERSION_2:
                table = EXERCISE_INFO_TABLE;
                break;
            case VERSION_6:
                table = SEARCH_HISTORY_TABLE;
                break;
            case VERSION_7:
                table = NOTIFY_HISTORY_TABLE;
                break;
            case VERSION_5:
            case VERSION_3:
            case VERSION_4:
            case VERSION_8:
            case VERSION_10:
            case VERSION_11:
                table = DOWNLOAD_INFO_TABLE;
                break;
            case VERSION_12:
                table = SEARCH_TEACHER_HISTORY_TABLE;
                break;
            case VERSION_13:
                table = DOWNLOAD_USER_TABLE;
                break;
            case VERSION_14:
                table = AD_INFO_TABLE;
                break;
            case VERSION_9:
                table = UPLOAD_WORKS_TABLE;
                break;
            default:
                table = null;
        }
        return table;
    }
}
