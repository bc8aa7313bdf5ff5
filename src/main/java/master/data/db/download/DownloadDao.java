/*
 * Keeps a table of per-video download rows behind a content provider URI, keyed by the pair tvid
 * and vid, and also reads a separate table of user entitlement rows. One process-wide instance
 * holds a weak reference to the application context. Each method resolves that reference on every
 * call, and once it is cleared the method does nothing or returns 0, null or an empty list. Every
 * instance method is synchronized on that one instance, so read-then-write sequences through it do
 * not interleave: adding play time, computing speed, and deleting a file before its row. Several
 * state updates are guarded by the current state, and reaching Finish through updateState is
 * announced on the default EventBus.
 */
package master.data.db.download;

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

public class DownloadDao {
    /**
     * The one shared instance. getInstance creates it lazily and never replaces it.
     */
    private static DownloadDao instance = null;
    /**
     * Weak, so the DAO never keeps the context alive. getInstance stores the application context
     * here, not the caller's.
     */
    private WeakReference<Context> contextRef;

    private DownloadDao(Context context) {
        contextRef = new WeakReference<>(context);
    }

    /**
     * Only the first call's context is used. Later calls return the same instance whatever context
     * they pass.
     */
    public static DownloadDao getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadDao(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Creates a bare Init row holding only tvid and vid, which queryNextInit can then select. If
     * any row for the pair already exists, nothing changes, including its state.
     */
    public synchronized void insertPending(String tvId, String vid) {
        // queryOne also returns null when the context is gone. In that case the context check
        // below skips the insert.
        DownloadInfo exist = queryOne(tvId, vid);
        if (exist == null) {
            Uri uri = DownloadInfo.CONTENT_URI;
            ContentValues values = new ContentValues();
            values.put("tvid", tvId);
            values.put("vid", vid);
            values.put("state", DownloadInfo.DownloadState.StateInit.toString());
            if (contextRef.get() != null) {
                contextRef.get().getContentResolver().insert(uri, values);
            }
        }
    }

    /**
     * Writes every column from info, but only when no row for the pair exists. An existing row is
     * never overwritten here; overwrite does that.
     */
    public synchronized void insertIfAbsent(DownloadInfo info) {
        if (contextRef.get() == null)
            return;

        DownloadInfo exist = queryOne(info.tvId, info.vid);
        if (exist == null) {
            Uri uri = DownloadInfo.CONTENT_URI;
            ContentValues values = new ContentValues();
            values.put("tvid", info.tvId);
            values.put("vid", info.vid);
            values.put("url", info.url);
            values.put("clarity", info.clarity);
            values.put("file_path", info.filePath);
            values.put("source_file_modify_time", info.sourceFileModifyTime);
            values.put("last_visit_time", info.lastVisitTime);
            values.put("state", info.state.toString());
            values.put("image", info.image);
            values.put("teacher", info.teacher);
            values.put("vindex", info.vIndex);
            values.put("progress", info.progress);
            values.put("tvname", info.tvName);
            values.put("vname", info.vName);
            values.put("duration", info.duration);
            values.put("speed", info.speed);
            values.put("unsubmit_playtime", info.unsubmitPlayTime);
            contextRef.get().getContentResolver().insert(uri, values);
            // Runs only after a new row was inserted, never when one already existed.
            AppLauncher.OfflineCacheRefresher.checkVideo(info.tvId);
        }
    }

    /**
     * Replaces every descriptive column of the row matching tvid and vid with info's values. tvid
     * and vid form the key and are not written, and file_size and play_position keep their stored
     * values. If no row matches, nothing happens.
     */
    public synchronized void overwrite(DownloadInfo info) {
        Uri uri = DownloadInfo.CONTENT_URI;
        ContentValues values = new ContentValues();
        values.put("url", info.url);
        values.put("clarity", info.clarity);
        values.put("file_path", info.filePath);
        values.put("source_file_modify_time", info.sourceFileModifyTime);
        values.put("last_visit_time", info.lastVisitTime);
        values.put("state", info.state.toString());
        values.put("image", info.image);
        values.put("teacher", info.teacher);
        values.put("vindex", info.vIndex);
        values.put("progress", info.progress);
        values.put("tvname", info.tvName);
        values.put("vname", info.vName);
        values.put("duration", info.duration);
        values.put("speed", info.speed);
        values.put("unsubmit_playtime", info.unsubmitPlayTime);
        final String where = "tvid = ? and vid = ? ";
        final String[] whereArgs = {info.tvId, info.vid};
        if (contextRef.get() != null) {
            contextRef.get().getContentResolver().update(uri, values, where, whereArgs);
        }
    }

    /**
     * Matches clarity as well as the pair, so a row stored under another clarity is left
     * unchanged.
     */
    public synchronized void updateTimes(String tvId, String vid, String clarity, long modifyTime, long visitTime) {
        Uri uri = DownloadInfo.CONTENT_URI;
        ContentValues values = new ContentValues();
        values.put("last_visit_time", visitTime);
        values.put("source_file_modify_time", modifyTime);
        final String where = "tvid = ? and vid = ? and clarity = ?";
        final String[] whereArgs = {tvId, vid, clarity};
        if (contextRef.get() != null) {
            contextRef.get().getContentResolver().update(uri, values, where, whereArgs);
        }
    }

    /**
     * Stamps the current wall-clock millis. queryAllByVisitTime sorts on this column ascending, so
     * a touched row moves to the end of that list.
     */
    public synchronized void touchVisitTime(String tvid, String vid, String clarity) {
        Uri uri = DownloadInfo.CONTENT_URI;
        ContentValues values = new ContentValues();
        values.put("last_visit_time", System.currentTimeMillis());
        final String where = "tvid = ? and vid = ? and clarity = ?";
        final String[] whereArgs = {tvid, vid, clarity};
        if (contextRef.get() != null) {
            contextRef.get().getContentResolver().update(uri, values, where, whereArgs);
        }
    }

    /**
     * Builds the whole row through the DownloadInfo cursor constructor and returns its
     * unsubmitPlayTime. It returns 0 when the context is gone, the query fails or no row exists,
     * so a missing row looks the same as a zero total.
     */
    public synchronized int getUnsubmitPlaytime(String tvid, String vid) {
        if (contextRef.get() == null) {
            return 0;
        }
        Uri uri = DownloadInfo.CONTENT_URI;
        final String selection = "tvid = ? and vid = ?";
        final String[] values = {tvid, vid};
        Cursor cursor = contextRef.get().getContentResolver().query(uri, null, selection, values, null);
        if (cursor == null)
            return 0;

        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            DownloadInfo info = new DownloadInfo(cursor);
            cursor.close();
            return info.unsubmitPlayTime;
        }

        cursor.close();
        return 0;
    }

    /**
     * Read-modify-write: the stored total and time are summed, so 30 stored plus time 15 writes
     * 45, while play_position is replaced rather than summed. The lock is held across the nested,
     * reentrant synchronized read, so concurrent adds through this instance cannot lose an
     * increment. With no row, cur is 0 and the update matches nothing.
     */
    public synchronized void addUnsubmitPlaytime(String tvid, String vid, int time, int playPosition) {
        if (contextRef.get() != null) {
            int cur = getUnsubmitPlaytime(tvid, vid);
            ContentValues values = new ContentValues();
            values.put("unsubmit_playtime", cur + time);
            values.put("play_position", playPosition);
            Uri uri = DownloadInfo.CONTENT_URI;
            final String where = "tvid = ? and vid = ? ";
            final String[] selectionArgs = {tvid, vid};
            if (contextRef.get() != null) {
                contextRef.get().getContentResolver().update(uri, values, where, selectionArgs);
            }
        }
    }

    /**
     * Setting the total to 0 drops the row from queryUnsubmitted's results, which select only
     * totals above 0.
     */
    public synchronized void clearUnsubmitPlaytime(String tvid, String vid) {
        if (contextRef.get() != null) {
            ContentValues values = new ContentValues();
            values.put("unsubmit_playtime", 0);
            Uri uri = DownloadInfo.CONTENT_URI;
            final String where = "tvid = ? and vid = ? ";
            final String[] selectionArgs = {tvid, vid};
            if (contextRef.get() != null) {
                contextRef.get().getContentResolver().update(uri, values, where, selectionArgs);
            }
        }
    }

    /**
     * Returns every row with a positive unsubmitted total, in provider order, since no sort is
     * passed. The list is empty when none match or the context is gone.
     */
    public synchronized ArrayList<DownloadInfo> queryUnsubmitted() {
        ArrayList<DownloadInfo> ret = new ArrayList<>();
        if (contextRef.get() != null) {
            Uri uri = DownloadInfo.CONTENT_URI;
            final String where = "unsubmit_playtime > 0 ";
            Cursor cursor = contextRef.get().getContentResolver().query(uri, null, where, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    DownloadInfo info = new DownloadInfo(cursor);
                    ret.add(info);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * Same write as the modify-time half of updateTimes, likewise keyed by clarity as well as the
     * pair.
     */
    public synchronized void updateSourceModifyTime(String tvId, String vid, String clarity, long time) {
        if (contextRef.get() != null) {
            Uri uri = DownloadInfo.CONTENT_URI;
            ContentValues values = new ContentValues();
            values.put("source_file_modify_time", time);
            final String where = "tvid = ? and vid = ? and clarity = ?";
            final String[] whereArgs = {tvId, vid, clarity};
            contextRef.get().getContentResolver().update(uri, values, where, whereArgs);
        }
    }

    /**
     * Sets the state unconditionally, unlike pause and resetToInit. For StateFinish it also forces
     * progress to 100, the top of the 0 to 100 scale that updateProgress divides by.
     */
    public synchronized void updateState(String tvId, String vid, DownloadInfo.DownloadState state) {
        if (contextRef.get() != null) {
            Uri uri = DownloadInfo.CONTENT_URI;
            ContentValues values = new ContentValues();
            values.put("state", state.toString());
            if (state == DownloadInfo.DownloadState.StateFinish) {
                values.put("progress", 100.0F);
            }
            final String where = "tvid = ? and vid = ? ";
            final String[] whereArgs = {tvId, vid};
            contextRef.get().getContentResolver().update(uri, values, where, whereArgs);

            if (state == DownloadInfo.DownloadState.StateFinish) {
                // Read back after the update, so EventBus.getDefault().post gets the stored row with its new state
                // and progress.
                DownloadInfo info = queryOne(tvId, vid);
                if (info != null) {
                    EventBus.getDefault().post(info);
                }
            }
        }
    }

    /**
     * updateProgress multiplies this stored size by the progress gained. Until it is set to a
     * nonzero value, the computed speed stays 0.
     */
    public synchronized void updateFileSize(String tvid, String vid, int fileSize) {
        if (contextRef.get() != null) {
            Uri uri = DownloadInfo.CONTENT_URI;
            ContentValues values = new ContentValues();
            values.put("file_size", fileSize);
            final String where = "tvid = ? and vid = ? ";
            final String[] whereArgs = {tvid, vid};
            contextRef.get().getContentResolver().update(uri, values, where, whereArgs);
        }
    }

    /**
     * If a different path was stored, that file is deleted from disk before the row is pointed at
     * the new path and clarity, and the delete's result is ignored. path must be non-null whenever
     * a stored path exists, because path.equals is called on it.
     */
    public synchronized void updateFilePath(String tvid, String vid, String path, String clarity) {
        if (contextRef.get() != null) {
            Uri uri = DownloadInfo.CONTENT_URI;
            DownloadInfo old = queryOne(tvid, vid);
            if (old != null && old.filePath != null && !path.equals(old.filePath)) {
                File delete = new File(old.filePath);
                delete.delete();
            }

            ContentValues values = new ContentValues();
            values.put("file_path", path);
            values.put("clarity", clarity);
            final String where = "tvid = ? and vid = ? ";
            final String[] whereArgs = {tvid, vid};
            contextRef.get().getContentResolver().update(uri, values, where, whereArgs);
        }
    }

    /**
     * Also forces the state to Downloading whatever it was before, since this update has no state
     * condition.
     */
    public synchronized void updateProgress(String tvid, String vid, double progress, int speedBase) {
        if (contextRef.get() != null) {
            int speed = 0;
            DownloadInfo old = queryOne(tvid, vid);
            // speed stays 0 when no row exists or speedBase is not positive, which also keeps the
            // division below from dividing by zero.
            if (old != null && speedBase > 0) {
                // Progress is on a 0 to 100 scale, so this is the fraction of the file gained
                // since the stored value. It is negative if progress went backwards.
                double precent = (progress - old.progress) / 100;
                // Speed is file size times fraction gained, divided by speedBase, times 1000,
                // truncated to int. Example: fileSize 10000000, progress 40 to 50, speedBase 2000
                // gives 10000000 × 0.1 = 1000000, then / 2000 = 500, then × 1000 = 500000.
                speed = (int) (old.fileSize * precent / speedBase * 1000);
            }

            Uri uri = DownloadInfo.CONTENT_URI;
            ContentValues values = new ContentValues();
            values.put("progress", progress);
            values.put("speed", speed);
            values.put("state", DownloadInfo.DownloadState.StateDownloading.toString());
            final String where = "tvid = ? and vid = ? ";
            final String[] whereArgs = {tvid, vid};
            contextRef.get().getContentResolver().update(uri, values, where, whereArgs);
        }
    }

    /**
     * Counts rows for the tvid across all its vids and clarities. Returns 0 when the context is
     * gone, the query fails or nothing matches.
     */
    public synchronized int countByTvid(String tvid) {
        if (contextRef.get() == null) {
            return 0;
        }

        Uri uri = DownloadInfo.CONTENT_URI;
        final String selection = "tvid = ? ";
        final String[] selectionArgs = {tvid};

        Cursor cursor = contextRef.get().getContentResolver().query(uri, null, selection, selectionArgs, null);
        if (cursor != null && cursor.moveToFirst()) {
            int ret = cursor.getCount();
            cursor.close();
            return ret;
        }
        if (cursor != null) {
            cursor.close();
        }
        return 0;
    }

    /**
     * Returns all rows for the tvid in provider order, or an empty list.
     */
    public synchronized ArrayList<DownloadInfo> queryByTvid(String tvid) {
        ArrayList<DownloadInfo> ret = new ArrayList<>();
        if (contextRef.get() != null) {
            Uri uri = DownloadInfo.CONTENT_URI;
            final String selection = "tvid = ? ";
            final String[] selectionArgs = {tvid};
            Cursor cursor = contextRef.get().getContentResolver().query(uri, null, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    DownloadInfo info = new DownloadInfo(cursor);
                    ret.add(info);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * Returns the first matching row. No sort order is passed, so if several clarities are stored
     * for the pair, the provider decides which comes first.
     */
    public synchronized DownloadInfo queryOne(String tvid, String vid) {
        if (contextRef.get() == null) {
            return null;
        }

        Uri uri = DownloadInfo.CONTENT_URI;
        final String selection = "tvid = ? and vid = ? ";
        final String[] selectionArgs = {tvid, vid};
        Cursor cursor = contextRef.get().getContentResolver().query(uri, null, selection, selectionArgs, null);
        if (cursor != null && cursor.moveToFirst()) {
            DownloadInfo ret = new DownloadInfo(cursor);
            cursor.close();
            return ret;
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    /**
     * Narrower than queryOne: tvid, vid and clarity must all match.
     */
    public synchronized DownloadInfo queryOneByClarity(String tvid, String vid, String clarity) {
        if (contextRef.get() == null) {
            return null;
        }

        Uri uri = DownloadInfo.CONTENT_URI;
        final String selection = "tvid = ? and vid = ? and clarity = ?";
        final String[] selectionArgs = {tvid, vid, clarity};
        Cursor cursor = contextRef.get().getContentResolver().query(uri, null, selection, selectionArgs, null);
        if (cursor != null && cursor.moveToFirst()) {
            DownloadInfo ret = new DownloadInfo(cursor);
            cursor.close();
            return ret;
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    /**
     * Returns every row, least recently visited first, by the last_visit_time that touchVisitTime
     * and updateTimes write.
     */
    public synchronized ArrayList<DownloadInfo> queryAllByVisitTime() {
        ArrayList<DownloadInfo> ret = new ArrayList<>();

        Uri uri = DownloadInfo.CONTENT_URI;
        if (contextRef.get() != null) {
            Cursor cursor = contextRef.get().getContentResolver().query(uri, null, null, null, "last_visit_time asc");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        DownloadInfo info = new DownloadInfo(cursor);
                        ret.add(info);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        }

        return ret;
    }

    /**
     * Only rows in Init or Downloading become Pause. Finished, errored and already paused rows
     * keep their state.
     */
    public synchronized void pause(String tvId, String vid) {
        if (contextRef.get() != null) {
            Uri uri = DownloadInfo.CONTENT_URI;
            ContentValues values = new ContentValues();
            values.put("state", DownloadInfo.DownloadState.StatePause.toString());

            final String where = "tvid = ? and vid = ? and (state = ? or state = ? )";
            final String[] whereArgs = {tvId, vid, DownloadInfo.DownloadState.StateInit.toString(), DownloadInfo.DownloadState.StateDownloading.toString()};

            contextRef.get().getContentResolver().update(uri, values, where, whereArgs);
        }
    }

    /**
     * Unconditional, so even a finished row can be marked Error.
     */
    public synchronized void setError(String tvId, String vid) {
        if (contextRef.get() != null) {
            Uri uri = DownloadInfo.CONTENT_URI;
            ContentValues values = new ContentValues();
            values.put("state", DownloadInfo.DownloadState.StateError.toString());
            final String where = "tvid = ? and vid = ? ";
            final String[] whereArgs = {tvId, vid};
            contextRef.get().getContentResolver().update(uri, values, where, whereArgs);
        }
    }

    /**
     * Only Pause, Init and Error rows go back to Init, so a Downloading or Finish row is never
     * requeued here. Because Init is included, calling this on an already queued row changes
     * nothing.
     */
    public synchronized void resetToInit(String tvId, String vid) {
        if (contextRef.get() != null) {
            Uri uri = DownloadInfo.CONTENT_URI;
            ContentValues values = new ContentValues();
            values.put("state", DownloadInfo.DownloadState.StateInit.toString());

            final String where = "tvid = ? and vid = ? and (state = ? or state = ? or state = ? )";
            final String[] whereArgs = {tvId, vid, DownloadInfo.DownloadState.StatePause.toString(), DownloadInfo.DownloadState.StateInit.toString(), DownloadInfo.DownloadState.StateError.toString()};
            contextRef.get().getContentResolver().update(uri, values, where, whereArgs);
        }
    }

    /**
     * Removes only the row. Unlike deleteOne, it deletes no file on disk.
     */
    public synchronized void deleteByClarity(String tvid, String vid, String clarity) {
        Uri uri = DownloadInfo.CONTENT_URI;
        final String where = "tvid = ? and vid = ? and clarity = ?";
        final String[] selectionArgs = {tvid, vid, clarity};

        if (contextRef.get() != null) {
            contextRef.get().getContentResolver().delete(uri, where, selectionArgs);
        }
    }

    /**
     * Deletes the stored file first, then every row for the pair. If the context is gone, queryOne
     * returns null, so neither the file nor the row is removed.
     */
    public synchronized void deleteOne(String tvid, String vid) {
        DownloadInfo old = queryOne(tvid, vid);
        if (old != null && old.filePath != null) {
            File delete = new File(old.filePath);
            delete.delete();
        }

        Uri uri = DownloadInfo.CONTENT_URI;
        final String where = "tvid = ? and vid = ? ";
        final String[] selectionArgs = {tvid, vid};

        if (contextRef.get() != null) {
            contextRef.get().getContentResolver().delete(uri, where, selectionArgs);
        }
    }

    /**
     * Deletes each row's file, then removes all rows for the tvid in a single provider call.
     */
    public synchronized void deleteByTvid(String tvid) {
        ArrayList<DownloadInfo> duplicate = queryByTvid(tvid);
        for (DownloadInfo item : duplicate) {
            if (item != null && item.filePath != null) {
                File delete = new File(item.filePath);
                delete.delete();
            }
        }

        Uri uri = DownloadInfo.CONTENT_URI;
        final String where = "tvid = ?";
        final String[] selectionArgs = {tvid};

        if (contextRef.get() != null) {
            contextRef.get().getContentResolver().delete(uri, where, selectionArgs);
        }
    }

    /**
     * Removes every row but deletes no files.
     */
    public synchronized void deleteAll() {
        Uri uri = DownloadInfo.CONTENT_URI;
        if (contextRef.get() != null) {
            contextRef.get().getContentResolver().delete(uri, null, null);
        }
    }

    /**
     * Maps tvid to the parsed update_time of each of the user's entitlement rows. A later row with
     * the same tvid replaces an earlier one, and a value is null when its date failed to parse.
     * The map is empty when the context is gone or nothing matches.
     */
    public synchronized HashMap<String, Date> queryUserExpiry(String uid) {
        HashMap<String, Date> ret = new HashMap<>();

        if (contextRef.get() != null) {
            Uri uri = DownloadUser.CONTENT_URI;
            final String selection = DownloadUser.Columns.UID + " = ? ";
            final String[] selectionArgs = {uid};

            Cursor cursor = contextRef.get().getContentResolver().query(uri, null, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    DownloadUser u = new DownloadUser(cursor);
                    ret.put(u.tvid, u.updateTime);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        return ret;
    }

    /**
     * Returns the Init row with the lowest _id, so queued downloads come out first in, first out.
     * Returns null when nothing is queued.
     */
    public synchronized DownloadInfo queryNextInit() {
        if (contextRef.get() == null) {
            return null;
        }

        Uri uri = DownloadInfo.CONTENT_URI;
        final String selection = "state = ? ";
        final String[] selectionArgs = {DownloadInfo.DownloadState.StateInit.toString()};
        Cursor cursor = contextRef.get().getContentResolver().query(uri, null, selection, selectionArgs, "_id asc");
        if (cursor != null && cursor.moveToFirst()) {
            DownloadInfo ret = new DownloadInfo(cursor);
            cursor.close();
            return ret;
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }
}
