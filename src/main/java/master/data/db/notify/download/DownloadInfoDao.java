/*
 * Routes reads and writes of download records through the ContentResolver:
 * DownloadInfo.CONTENT_URI holds per-video rows keyed by tvid and vid, with some calls also
 * matching clarity, and DownloadUser.CONTENT_URI holds per-user visit times. One lazily created
 * instance holds the application context weakly. Every public method is synchronized on that
 * instance, so read-then-write sequences such as recordPlaytime and updateProgress run as one step
 * for callers of this object. When the context has been collected, writes are skipped and reads
 * return null, 0 or an empty collection. updateFilePath, deleteDownload and deleteByTvid also
 * delete files named in file_path, and updateState posts finished records on EventBus.
 */
package master.data.db.notify.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import de.greenrobot.event.EventBus;
import master.util.AppLauncher;

public class DownloadInfoDao {

    /**
     * Set by the first getInstance call and reused afterwards; the context passed to later calls
     * is ignored.
     */
    private static DownloadInfoDao instance = null;
    private WeakReference<Context> contextRef;

    private DownloadInfoDao(Context ctx) {
        this.contextRef=new WeakReference<>(ctx);
    }

    public static DownloadInfoDao getInstance(Context ctx) {
        if (DownloadInfoDao.instance == null) {
            // Keeps the application context rather than the caller's, so an activity passed in is
            // not the object the weak reference points to.
            DownloadInfoDao.instance = new DownloadInfoDao(ctx.getApplicationContext());
        }
        return DownloadInfoDao.instance;
    }

    //开始下载
    public synchronized void addDownload(String tvid, String vid) {
        // Inserts only when no row exists for this tvid and vid, so repeated calls for the same
        // video do nothing. The new row holds just the keys and StateInit, which is the state
        // findFirstPending selects.
        DownloadInfo info = this.findDownload(tvid, vid);
        if (info == null) {
            Uri uri = DownloadInfo.CONTENT_URI;
            ContentValues values = new ContentValues();
            values.put("tvid", tvid);
            values.put("vid", vid);
            values.put("state", DownloadInfo.DownloadState.StateInit.toString());
            if(contextRef.get()!=null){
                contextRef.get().getContentResolver().insert(uri, values);
            }
        }
    }
    public synchronized void insertDownloadInfo(DownloadInfo src) {
        if(contextRef.get()==null){
            return;
        }
        // Same duplicate check as addDownload: an existing row is left untouched rather than
        // updated, which is what updateDownloadInfo is for.
        DownloadInfo oldInfo = this.findDownload(src.tvId, src.vId);
        if (oldInfo == null) {
            Uri uri = DownloadInfo.CONTENT_URI;
            ContentValues values = new ContentValues();
            values.put("tvid", src.tvId);
            values.put("vid", src.vId);
            values.put("url", src.url);
            values.put("clarity", src.clarity);
            values.put("file_path", src.filePath);
            values.put("source_file_modify_time", src.sourceFileModifyTime);
            values.put("last_visit_time", src.lastVisitTime);
            values.put("state", src.state.toString());
            values.put("image", src.image);
            values.put("teacher", src.teacher);
            values.put("vindex", src.vIndex);
            values.put("progress", src.progress);
            values.put("tvname", src.tvName);
            values.put("vname", src.vName);
            values.put("duration", src.duration);
            values.put("speed", src.speed);
            values.put("unsubmit_playtime", src.unsubmitPlaytime);
           contextRef.get().getContentResolver().insert(uri, values);
            // Runs only when a new row was actually inserted.
            AppLauncher.OfflineCacheRefresher.checkVideo(src.tvId);
        }
    }

//更新下载
    public synchronized void updateDownloadInfo(DownloadInfo src) {
        // Overwrites every stored field except tvid, vid, file_size and play_position on all rows
        // matching the pair. If no row matches, nothing is inserted.
        Uri uri = DownloadInfo.CONTENT_URI;
        ContentValues values = new ContentValues();
        values.put("url", src.url);
        values.put("clarity", src.clarity);
        values.put("file_path", src.filePath);
        values.put("source_file_modify_time", src.sourceFileModifyTime);
        values.put("last_visit_time", src.lastVisitTime);
        values.put("state", src.state.toString());
        values.put("image", src.image);
        values.put("teacher", src.teacher);
        values.put("vindex", src.vIndex);
        values.put("progress", src.progress);
        values.put("tvname", src.tvName);
        values.put("vname", src.vName);
        values.put("duration", src.duration);
        values.put("speed", src.speed);
        values.put("unsubmit_playtime", src.unsubmitPlaytime);
        String[] selectionArgs = new String[]{src.tvId, src.vId};
        if(contextRef.get()!=null) {
            contextRef.get().getContentResolver().update(uri, values, "tvid = ? and vid = ? ", selectionArgs);
        }
    }

    public synchronized void updateModifyAndVisitTimes(String tvid, String vid, String clarity, long sourceFileModifyTime,
                                                       long lastVisitTime) {
        // Matches on clarity as well, so rows of the same video in another clarity keep their
        // times.
        Uri uri = DownloadInfo.CONTENT_URI;
        ContentValues values = new ContentValues();
        values.put("last_visit_time", lastVisitTime);
        values.put("source_file_modify_time", sourceFileModifyTime);
        String[] selectionArgs = new String[]{tvid, vid, clarity};
        if(contextRef.get()!=null) {
            contextRef.get().getContentResolver().update(uri, values, "tvid = ? and vid = ? and clarity = ?", selectionArgs);
        }
    }

    public synchronized void updateLastVisitTime(String tvid, String vid,String clarity) {
        Uri uri = DownloadInfo.CONTENT_URI;
        ContentValues values = new ContentValues();
        // Stamps the current time in milliseconds. getAllDownloads orders by this column
        // ascending, so a video just visited moves to the end of that list.
        values.put("last_visit_time", System.currentTimeMillis());
        String[] selectionArgs = new String[]{tvid, vid,clarity};
        if(contextRef.get()!=null) {
            contextRef.get().getContentResolver().update(uri, values, "tvid = ? and vid = ? and clarity = ?", selectionArgs);
        }
    }

    /**
     * Reads the first row for the pair. It returns 0 when there is no row, when the query gives no
     * cursor or when the context is gone.
     */
    public synchronized int getUnsubmitPlaytime(String tvid, String vid) {//未提交的播放时长
        if (contextRef.get()==null) {
            return 0;
        }
        int ret = 0;
        Uri uri = DownloadInfo.CONTENT_URI;
        String[] selectionArgs = new String[]{tvid, vid};
        Cursor cursor = contextRef.get().getContentResolver().query(uri, null, "tvid = ? and vid = ?", selectionArgs, null);
        if (cursor == null) {
            return ret;
        }
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                DownloadInfo tmp = new DownloadInfo(cursor);
                ret = tmp.unsubmitPlaytime;
            }
        }
        cursor.close();
        return ret;
    }

    public synchronized void recordPlaytime(String tvid, String vid, int delta, int position) {//记录播放时长
        if (contextRef.get()==null)
            return;
        // The read and the write happen within one synchronized call, so concurrent recordPlaytime
        // calls through this instance do not lose increments. Example: stored 30 plus delta 15
        // writes 45. The position replaces play_position rather than being added to it.
        int old = this.getUnsubmitPlaytime(tvid, vid);
        ContentValues values = new ContentValues();
        values.put("unsubmit_playtime", old + delta);
        values.put("play_position", position);
        Uri uri = DownloadInfo.CONTENT_URI;
        String[] selectionArgs = new String[]{tvid, vid};
        if(contextRef.get()!=null) {
            contextRef.get().getContentResolver().update(uri, values, "tvid = ? and vid = ? ", selectionArgs);
        }
    }

   //清除播放时长
    public synchronized void clearUnsubmitPlaytime(String tvid, String vid) {
        // Sets the counter to 0 for the pair, which removes the row from getUnsubmittedDownloads
        // results; play_position is left as it is.
        if(contextRef.get()!=null) {
            ContentValues values = new ContentValues();
            values.put("unsubmit_playtime", 0);
            Uri uri = DownloadInfo.CONTENT_URI;
            String[] selectionArgs = new String[]{tvid, vid};
            if(contextRef.get()!=null) {
                contextRef.get().getContentResolver().update(uri, values, "tvid = ? and vid = ? ", selectionArgs);
            }
        }
    }

    public synchronized ArrayList<DownloadInfo> getUnsubmittedDownloads() {
        ArrayList<DownloadInfo> ret = new ArrayList<DownloadInfo>();
        if(contextRef.get()!=null) {
            Uri uri = DownloadInfo.CONTENT_URI;
            // Selects every row with a positive counter, across all courses and clarities, in
            // provider order.
            Cursor cursor = contextRef.get().getContentResolver().query(uri, null, "unsubmit_playtime > 0 ", null, null);
            if (cursor == null) {
                return ret;
            }
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        ret.add(new DownloadInfo(cursor));
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
        }
        return ret;
    }

    public synchronized void updateSourceModifyTime(String tvid, String vid, String clarity, long time) {
        if(contextRef.get()!=null) {
            // Scoped by clarity like updateModifyAndVisitTimes, but changes only the modify time.
            Uri uri = DownloadInfo.CONTENT_URI;
            ContentValues values = new ContentValues();
            values.put("source_file_modify_time", time);
            String[] selectionArgs = new String[]{tvid, vid, clarity};
            contextRef.get().getContentResolver().update(uri, values, "tvid = ? and vid = ? and clarity = ?", selectionArgs);
        }
    }

    //更新状态
    public synchronized void updateState(String tvid, String vid, DownloadInfo.DownloadState state) {
        if(contextRef.get()!=null) {
            Uri uri = DownloadInfo.CONTENT_URI;
            ContentValues values = new ContentValues();
            values.put("state", state.toString());
            // A finished download is written with progress 100, whatever value updateProgress
            // stored last.
            if (state == DownloadInfo.DownloadState.StateFinish) {
                values.put("progress", 100f);
            }
            String[] selectionArgs = new String[]{tvid, vid};
            contextRef.get().getContentResolver().update(uri, values, "tvid = ? and vid = ? ", selectionArgs);
            // Re-reads the row after the update and hands it to EventBus.getDefault().post; this happens only on
            // StateFinish and only if the row still exists.
            if (state == DownloadInfo.DownloadState.StateFinish) {
                DownloadInfo info = this.findDownload(tvid, vid);
                if (info != null) {
                    EventBus.getDefault().post(info);
                }
            }
        }
    }

    //更新下载文件大小
    public synchronized void updateFileSize(String tvid, String vid, int fileSize) {
        if(contextRef.get()!=null) {
            Uri uri = DownloadInfo.CONTENT_URI;
            ContentValues values = new ContentValues();
            // This size is what updateProgress later uses to estimate speed.
            values.put("file_size", fileSize);
            String[] selectionArgs = new String[]{tvid, vid};
            contextRef.get().getContentResolver().update(uri, values, "tvid = ? and vid = ? ", selectionArgs);
        }
    }

    //更新路径
    public synchronized void updateFilePath(String tvid, String vid, String filePath, String clarity) {
        if(contextRef.get()!=null) {
            Uri uri = DownloadInfo.CONTENT_URI;
            DownloadInfo info = this.findDownload(tvid, vid);
            // The old file is deleted only when the path really changes; passing the same path
            // keeps it. The row's file_path and clarity are then overwritten in either case.
            if (info != null && info.filePath != null && !filePath.equals(info.filePath)) {
                File file = new File(info.filePath);
                file.delete();
            }
            ContentValues values = new ContentValues();
            values.put("file_path", filePath);
            values.put("clarity", clarity);
            String[] selectionArgs = new String[]{tvid, vid};
            contextRef.get().getContentResolver().update(uri, values, "tvid = ? and vid = ? ", selectionArgs);
        }
    }

    //更新进度
    public synchronized void updateProgress(String tvid, String vid, double progress, int duration) {
        if(contextRef.get()!=null) {
            // Speed stays 0 when the row is missing or duration is not positive. Example: fileSize
            // 2000000, stored progress 40, new progress 50, duration 500 gives 0.1 of the file,
            // 200000 / 500 = 400, times 1000 = 400000. A new progress lower than the stored one
            // gives a negative speed.
            int speed = 0;
            DownloadInfo info = this.findDownload(tvid, vid);
            if (info != null) {
                if (duration > 0) {
                    //按进度增量和时间间隔估算下载速度
                    double downloadPercent = (progress - info.progress) / 100;
                    speed = (int) (info.fileSize * downloadPercent / duration * 1000);
                }
            }
            Uri uri = DownloadInfo.CONTENT_URI;
            ContentValues values = new ContentValues();
            values.put("progress", progress);
            values.put("speed", speed);
            // Every progress write also sets the state to StateDownloading, whatever the previous
            // state was.
            values.put("state", DownloadInfo.DownloadState.StateDownloading.toString());
            String[] selectionArgs = new String[]{tvid, vid};
            contextRef.get().getContentResolver().update(uri, values, "tvid = ? and vid = ? ", selectionArgs);
        }
    }

    //该tvid下的下载总数
    public synchronized int countByTvid(String tvid) {
        if(contextRef.get()==null){
            return 0;
        }
        int ret = 0;
        Uri uri = DownloadInfo.CONTENT_URI;
        String[] selectionArgs = new String[]{tvid};
        // Counts matching rows, and gives 0 when there are none, when the query gives no cursor or
        // when the context is gone.
        Cursor cursor = contextRef.get().getContentResolver().query(uri, null, "tvid = ? ", selectionArgs, null);
        if (cursor == null) {
            return ret;
        }
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
               ret=cursor.getCount();
            }
        }
        cursor.close();
        return ret;
    }

    //获取该tvid下的每一个视频
    public synchronized ArrayList<DownloadInfo> getDownloadsByTvid(String tvid) {
        ArrayList<DownloadInfo> ret = new ArrayList<DownloadInfo>();
        if(contextRef.get()==null){
            return ret;
        }
        Uri uri = DownloadInfo.CONTENT_URI;
        String[] selectionArgs = new String[]{tvid};
        // Rows come in provider order; deleteByTvid uses this list to find the files to delete.
        Cursor cursor = contextRef.get().getContentResolver().query(uri, null, "tvid = ? ", selectionArgs, null);
        if (cursor == null) {
            return ret;
        }
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    ret.add(new DownloadInfo(cursor));

                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return ret;
    }

    //按tvid和vid查找下载记录
    public synchronized DownloadInfo findDownload(String tvid, String vid) {
        if(contextRef.get()==null){
            return null;
        }
        Uri uri = DownloadInfo.CONTENT_URI;
        String[] selectionArgs = new String[]{tvid, vid};
        // If several rows share the pair, only the first one the provider returns is used.
        Cursor cursor = contextRef.get().getContentResolver().query(uri, null, "tvid = ? and vid = ? ", selectionArgs, null);
        if (cursor == null) {
            return null;
        }
        DownloadInfo ret = null;
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                ret = new DownloadInfo(cursor);
            }
        }
        cursor.close();
        return ret;
    }

    public synchronized DownloadInfo findDownloadByClarity(String tvid, String vid, String clarity) {
        if(contextRef.get()==null){
            return null;
        }
        Uri uri = DownloadInfo.CONTENT_URI;
        String[] selectionArgs = new String[]{tvid, vid, clarity};
        // Unlike findDownload, a row stored under another clarity for the same video gives null.
        Cursor cursor = contextRef.get().getContentResolver().query(uri, null, "tvid = ? and vid = ? and clarity = ?", selectionArgs, null);
        if (cursor == null) {
            return null;
        }
        DownloadInfo ret = null;
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                ret = new DownloadInfo(cursor);
            }
        }
        cursor.close();
        return ret;
    }

    public synchronized ArrayList<DownloadInfo> getAllDownloads() {
        ArrayList<DownloadInfo> ret = new ArrayList<DownloadInfo>();
        Uri uri = DownloadInfo.CONTENT_URI;
        if(contextRef.get()!=null) {
            // Sorted by last_visit_time ascending, so the least recently visited download comes
            // first.
            Cursor cursor = contextRef.get().getContentResolver().query(uri, null, null, null, "last_visit_time asc");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        ret.add(new DownloadInfo(cursor));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        }
        return ret;
    }

    //下载暂停
    public synchronized void pauseDownload(String tvid, String vid) {
        if(contextRef.get()!=null) {
            Uri uri = DownloadInfo.CONTENT_URI;
            ContentValues values = new ContentValues();
            values.put("state", DownloadInfo.DownloadState.StatePause.toString());
            // Only rows in StateInit or StateDownloading become StatePause; finished, failed or
            // already paused rows are unchanged.
            String[] selectionArgs = new String[]{tvid, vid, DownloadInfo.DownloadState.StateInit.toString(),
                    DownloadInfo.DownloadState.StateDownloading.toString()};
            contextRef.get().getContentResolver().update(uri, values, "tvid = ? and vid = ? and (state = ? or state = ? )", selectionArgs);
        }
    }

    //下载出错
    public synchronized void markError(String tvid, String vid) {
        if(contextRef.get()!=null) {
            Uri uri = DownloadInfo.CONTENT_URI;
            ContentValues values = new ContentValues();
            values.put("state", DownloadInfo.DownloadState.StateError.toString());
            String[] selectionArgs = new String[]{tvid, vid};
            // Unconditional: a row in any state, StateFinish included, becomes StateError.
            contextRef.get().getContentResolver().update(uri, values, "tvid = ? and vid = ? ", selectionArgs);
        }
    }

    //重置为待下载状态
    public synchronized void resetDownload(String tvid, String vid) {
        if(contextRef.get()!=null) {
            Uri uri = DownloadInfo.CONTENT_URI;
            ContentValues values = new ContentValues();
            values.put("state", DownloadInfo.DownloadState.StateInit.toString());
            // Only rows in StatePause, StateInit or StateError go back to StateInit. A finished or
            // downloading row keeps its state, so findFirstPending will not pick it up.
            String[] selectionArgs = new String[]{tvid, vid, DownloadInfo.DownloadState.StatePause.toString(), DownloadInfo.DownloadState.StateInit.toString(),
                    DownloadInfo.DownloadState.StateError.toString()};
            contextRef.get().getContentResolver().update(uri, values, "tvid = ? and vid = ? and (state = ? or state = ? or state = ? )", selectionArgs);
        }
    }

    public synchronized void deleteDownloadByClarity(String tvid, String vid, String clarity) {
        Uri uri = DownloadInfo.CONTENT_URI;
        String[] selectionArgs = new String[]{tvid, vid, clarity};
        if(contextRef.get()!=null) {
            // Removes only the matching row; unlike deleteDownload, the file on disk is kept.
            contextRef.get().getContentResolver().delete(uri, "tvid = ? and vid = ? and clarity = ?", selectionArgs);
        }
    }

//删除下载
    public synchronized void deleteDownload(String tvid, String vid) {
        // The file is deleted before the row so its path can still be read from the row. If the
        // context is gone, findDownload returns null and neither the file nor the row is touched.
        DownloadInfo info = this.findDownload(tvid, vid);
        if (info != null) {
            if (info.filePath != null) {
                File file = new File(info.filePath);
                file.delete();
            }
        }
        Uri uri = DownloadInfo.CONTENT_URI;
        String[] selectionArgs = new String[]{tvid, vid};
        if(contextRef.get()!=null) {
            contextRef.get().getContentResolver().delete(uri, "tvid = ? and vid = ? ", selectionArgs);
        }
    }

    public synchronized void deleteByTvid(String tvid) {
        // Deletes each file of the course first, then all of its rows in a single delete.
        for (DownloadInfo info : this.getDownloadsByTvid(tvid)) {
            if (info != null && info.filePath != null) {
                File file = new File(info.filePath);
                file.delete();
            }
        }
        Uri uri = DownloadInfo.CONTENT_URI;
        String[] selectionArgs = new String[]{tvid};
        if(contextRef.get()!=null) {
            contextRef.get().getContentResolver().delete(uri, "tvid = ?", selectionArgs);
        }
    }


    public synchronized void deleteAll() {
        Uri uri = DownloadInfo.CONTENT_URI;
        if(contextRef.get()!=null) {
            // Deletes every row but leaves the downloaded files on disk.
            contextRef.get().getContentResolver().delete(uri, null, null);
        }
    }

//查找第一个待下载的记录
    public synchronized DownloadInfo findFirstPending() {
        if(contextRef.get()==null){
            return null;}
        Uri uri = DownloadInfo.CONTENT_URI;
        String[] selectionArgs = new String[]{DownloadInfo.DownloadState.StateInit.toString()};
        // Pending rows are ordered by _id ascending, so the oldest insert is returned first.
        Cursor cursor = contextRef.get().getContentResolver().query(uri, null, "state = ? ", selectionArgs, "_id asc");
        if (cursor == null) {
            return null;
        }
        DownloadInfo ret = null;
        if (cursor.moveToFirst()) {
            ret = new DownloadInfo(cursor);
            cursor.close();
        } else {
            cursor.close();
        }
        return ret;
    }
//按uid获取每个tvid的更新时间
    public synchronized HashMap<String, Date> getVisitTimesByUid(String uid) {
        if(contextRef.get()==null){
            return new HashMap<>();
        }
        HashMap<String, Date> ret = new HashMap<String, Date>();
        // Reads the per-user table, not download_info. Each row maps its tvId to its updateTime,
        // and a later row with the same tvid overwrites an earlier one.
        Uri uri = DownloadUser.CONTENT_URI;
        String[] selectionArgs = new String[]{uid};
        Cursor cursor = contextRef.get().getContentResolver().query(uri, null, "uid = ? ", selectionArgs, null);
        if (cursor == null) {
            return ret;
        }
        if (cursor.moveToFirst()) {
            do {
                DownloadUser user = new DownloadUser(cursor);
                ret.put(user.tvId, user.updateTime);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return ret;
    }
}
