/*
 * Turns one joined row of download and user data into a display item, and works out whether the
 * user may still play that video. Besides the download_info columns, the row must carry uid, vids,
 * watch_after_vip, watch_after_buy, expired and isoffline. FinishedVideoLoader creates one of
 * these for each finished video it loads.
 */
package master.data.db.download;

import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DownloadItem {
    public int index;
    public String clarity;
    public String filePath;
    public int fileSize;
    public int speed;

    public String vName;
    public double progress;
    public String duration;
    public DownloadInfo.DownloadState state;
    public DownloadUser.UserStatus accessState;
    public String uid;
    public String vid;
    public String tvId;
    /**
     * The video ids parsed from the pipe-separated vids column. Membership in this list grants
     * access.
     */
    public List<String> vids;
    /**
     * Stays null when the expired text is missing or cannot be parsed.
     */
    public Date expiredTime;
    public int watchAfterVip;
    public int watchAfterBuy;
    public int isOffline;

    public String tvName;

    public DownloadItem(Cursor cursor) {
        tvId = cursor.getString(cursor.getColumnIndex(DownloadInfo.Columns.tvIdColumn));
        vid = cursor.getString(cursor.getColumnIndex(DownloadInfo.Columns.vidColumn));
        tvName = cursor.getString(cursor.getColumnIndex(DownloadInfo.Columns.tvNameColumn));
        vName = cursor.getString(cursor.getColumnIndex(DownloadInfo.Columns.vNameColumn));
        index = cursor.getInt(cursor.getColumnIndex(DownloadInfo.Columns.vIndexColumn));
        state = DownloadInfo.DownloadState.valueOf(cursor.getString(cursor.getColumnIndex(DownloadInfo.Columns.stateColumn)));
        filePath = cursor.getString(cursor.getColumnIndex(DownloadInfo.Columns.filePathColumn));
        progress = cursor.getDouble(cursor.getColumnIndex(DownloadInfo.Columns.progressColumn));
        clarity = cursor.getString(cursor.getColumnIndex(DownloadInfo.Columns.clarityColumn));
        duration = cursor.getString(cursor.getColumnIndex(DownloadInfo.Columns.durationColumn));
        fileSize = cursor.getInt(cursor.getColumnIndex(DownloadInfo.Columns.fileSizeColumn));
        speed = cursor.getInt(cursor.getColumnIndex(DownloadInfo.Columns.speedColumn));
        // These columns have no constants in DownloadInfo.Columns and are looked up by literal
        // name.
        uid = cursor.getString(cursor.getColumnIndex("uid"));
        tvId = cursor.getString(cursor.getColumnIndex("tvid"));
        String tmp = cursor.getString(cursor.getColumnIndex("vids"));
        // split takes a regex, so the pipe is escaped: "a|b|c" gives [a, b, c]. The column must be
        // non-null here. The list returned by Arrays.asList cannot grow or shrink.
        vids = Arrays.asList(tmp.split("\\|"));
        watchAfterVip = cursor.getInt(cursor.getColumnIndex("watch_after_vip"));
        watchAfterBuy = cursor.getInt(cursor.getColumnIndex("watch_after_buy"));
        try {
            // Expects text like "2020-01-31 23:59:59". Any failure is only printed, and
            // expiredTime stays null.
            expiredTime = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())).parse(cursor.getString(cursor.getColumnIndex("expired")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        isOffline = cursor.getInt(cursor.getColumnIndex("isoffline"));
        // Checks run in order: offline wins, then owning the vid, then an expiry not yet passed.
        // For example, with isoffline 0, a vid absent from vids and a null expiredTime, the result
        // is StateExpire.
        if (isOffline > 0)
            accessState = DownloadUser.UserStatus.StateOffline;
        else if(vids.contains(vid))
            accessState = DownloadUser.UserStatus.StateValid;
        else if(expiredTime != null && expiredTime.getTime() >= System.currentTimeMillis())
            accessState = DownloadUser.UserStatus.StateValid;
        else
            accessState = DownloadUser.UserStatus.StateExpire;
    }


}
