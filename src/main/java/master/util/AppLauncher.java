/*
 * Launches an external app through a chain of fallbacks, and runs a background pass that syncs
 * per-user offline-cache authorization rows with the server. startApp tries a fixed custom-scheme
 * URI, then the package's launch intent, then the first ACTION_MAIN activity in the package.
 * OfflineCacheRefresher starts a CacheCheckTask on its own thread. The task reads cached course
 * ids from the course content provider, deletes authorization rows for ids no longer cached, and
 * queries the server in batches of five, inserting or updating one row per result. A static weak
 * reference tracks the latest task so that a new full scan can cancel it.
 */
package master.util;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import master.app.AppApplication;
import master.data.db.download.DownloadDao;
import master.data.db.download.DownloadInfo;
import master.data.db.download.DownloadUser;
import master.network.impl.RequestOfflineCacheCheck;

public class AppLauncher {

    /**
     * Delegates with a hard-coded package name, which the first strategy in startApp does not use.
     */
    public static void launchApp(Context context) {
        startApp(context, "com.supercell.clashofclans");
    }

    public static void startApp(Context context, String pkgName) {
        try {
            // The URI is fixed and ignores pkgName; when no activity handles it, startActivity
            // throws and control falls to the launch-intent attempt.
            Uri uri = Uri.parse("clashofclans://homepage");
            Intent it = new Intent();
            it.setData(uri);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);
            Logger.log("TaskManager", "start app from schema");
        } catch (Exception e1) {
            e1.printStackTrace();
            try {
                // getLaunchIntentForPackage can return null; the resulting NullPointerException is
                // caught below like any other failure and leads to the query step.
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                Logger.log("TaskManager", "start app from getLaunchIntentForPackage");
            } catch (Exception e2) {
                e2.printStackTrace();
                try {
                    // Throws NameNotFoundException when the package isn't installed; that is the
                    // only exception caught at this level, so the toast appears only in that case.
                    PackageInfo pinfo = context.getPackageManager().getPackageInfo(pkgName, 0);
                    Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
                    resolveIntent.setPackage(pinfo.packageName);

                    List<ResolveInfo> resolveList = context.getPackageManager().queryIntentActivities(resolveIntent, 0);

                    // Takes the first match, if any; with an empty list nothing is launched and no
                    // message is shown.
                    ResolveInfo resolveinfo = resolveList.isEmpty() ? null : resolveList.iterator().next();
                    if (resolveinfo != null) {
                        String packageName = resolveinfo.activityInfo.packageName;
                        String className = resolveinfo.activityInfo.name;
                        Intent i = new Intent(Intent.ACTION_MAIN);
                        i.setComponent(new ComponentName(packageName, className));
                        context.startActivity(i);
                        Logger.log("TaskManager", "start app from query");
                    }
                } catch (PackageManager.NameNotFoundException e3) {
                    Toast.makeText(context, "请先安装", Toast.LENGTH_SHORT).show();
                    e3.printStackTrace();
                }
            }
        }
    }


    /**
     * 离线刷新
     */
    public static class OfflineCacheRefresher {

        /**
         * Weak, so the task stays reachable only while its thread runs; afterwards get() may
         * return null and restartFullScan() cancels nothing.
         */
        static WeakReference<CacheCheckTask> taskRef;

        /**
         * One refresh pass per instance; the constructor starts its worker thread at once, so
         * constructing a task is what runs it.
         */
        private static class CacheCheckTask {

            /**
             * Set by cancel() on the caller's thread and polled only before each server batch and
             * each row write, so a pass stops at the next such point rather than immediately.
             */
            private boolean cancelled = false;

            private class CacheCheckRunnable implements Runnable {
                @Override
                public void run() {
                    refreshCache();
                }
            }

            /**
             * Null means a full scan of all cached courses; otherwise only this id is checked and
             * nothing is deleted.
             */
            private String targetVid;

            private CacheCheckTask(String targetVid) {
                this.targetVid = targetVid;
                new Thread(new CacheCheckRunnable()).start();
            }

            private void cancel() {
                cancelled = true;
            }

            private void refreshCache() {
                Context ctx = AppApplication.getInstance();
                if (ctx == null) {
                    return;
                }
                // Skips the pass when login is required or there is no user id or session id,
                // because rows are written with the uid and requests carry the sid.
                boolean active = LoginUtil.needLogin();
                String sid = AppSettings.getUserSessionId();
                String userId = master.live.manager.LiveManager.getInstance().getUserId();
                if (active || (null == userId || userId.length() == 0 || sid == null)) {
                    return;
                }

                // Map from tvid to a stored time for this user; its keys later decide whether a
                // result row is updated or inserted.
                HashMap<String, Date> cachedItems = DownloadDao.getInstance(ctx).queryUserExpiry(userId);

                /**
                 * 加上video里面的缓存进来
                 */

                ArrayList<String> cached = new ArrayList<>();
                Cursor cursor = null;
                String[] PROJECTION = new String[]{
                        "count(vid) as count_part", // 只是获取到数量的
                        "tvid",
                        "tvname",
                        "teacher",
                        "_id",
                        "image"
                };
                // Collects one tvid per returned row of the course table, newest _id first; this
                // list is what counts as still cached.
                cursor = ctx.getContentResolver().query(DownloadInfo.COURSE_URI, PROJECTION,
                        null, null, "_id desc");

                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            final String cachedTvid = cursor.getString(cursor.getColumnIndex("tvid"));
                            cached.add(cachedTvid);
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }


                ArrayList<String> toRemove = new ArrayList<>();
                ArrayList<String> toCheck = new ArrayList<>();

                if (targetVid != null) {
                    toCheck.add(targetVid);
                } else {
                    Iterator<Map.Entry<String, Date>> it = cachedItems.entrySet().iterator();
                    while(it.hasNext()) {
                        Map.Entry<String, Date> entry = it.next();
                        if (!cached.contains(entry.getKey())) {
                            toRemove.add(entry.getKey());
                            continue;
                        }

                        // Age in whole seconds; for example, a time 90000 s ago gives 90000 >
                        // 86400, so that tvid is queued in this loop.
                        long timeSubNow = System.currentTimeMillis()/1000 - entry.getValue().getTime()/1000;
                        if (timeSubNow > 24*3600) { // 大于一天的检查
                            toCheck.add(entry.getKey());
                        }
                    }

                    // Appends every remaining cached tvid, so all cached ids get checked; ids
                    // whose records are older than a day simply come first.
                    for (String key : cached) {
                        if (toCheck.contains(key)) {
                            continue;
                        }
                        toCheck.add(key);
                    }
                    // 删除已经不在缓存中的授权
                    for (String vid : toRemove) {
                        String[] selectionArgs = {vid};
                        ctx.getContentResolver().delete(DownloadUser.CONTENT_URI,
                                "tvid = ? ", selectionArgs);
                    }
                }

                ArrayList<String> needCheck = new ArrayList<>();
                // Groups ids into batches of at most five and sends one request per batch,
                // flushing the remainder at the last index; for example, 12 ids give batches of 5,
                // 5 and 2, and an empty list sends nothing.
                for (int i = 0; i < toCheck.size(); i ++) {
                    String tvid = toCheck.get(i);
                    if (needCheck.size() < 5) {
                        needCheck.add(tvid);
                    }
                    if (needCheck.size() == 5 || i + 1 == toCheck.size()) {
                        if (cancelled) {
                            return;
                        }
                        RequestOfflineCacheCheck checkRequest = new RequestOfflineCacheCheck();
                        checkRequest.setParams(sid, needCheck);
                        checkRequest.request(true);
                        // A failed batch is skipped without retry; needCheck is still cleared
                        // below, so the next batch starts empty.
                        if (checkRequest.isSuccess()) {
                            for (int j = 0; j < checkRequest.getCount(); j++) {
                                if (cancelled) {
                                    return;
                                }
                                RequestOfflineCacheCheck.StructBean.ItemBean item = checkRequest.getItem(j);
                                ContentValues value = new ContentValues();
                                // Stores the item's vid list as one pipe-separated string, so [a,
                                // b] becomes "a|b".
                                value.put("vids", TextUtils.join("|", item.list));
                                value.put("isoffline", item.offline);
                                value.put("expired", item.expired);
                                value.put("watch_after_vip", item.vip);
                                value.put("watch_after_buy", item.buy);
                                value.put("uid", userId);
                                // Local-time stamp in the device's default locale, written on both
                                // update and insert.
                                String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                                        Locale.getDefault()).format(Calendar.getInstance().getTime());
                                value.put("update_time", now);

                                // Decided against the map loaded at the start of the pass: a tvid
                                // without a row gets a new row that includes the tvid, and an
                                // existing row is updated in place by tvid.
                                if (cachedItems.containsKey(item.tvid)) { // 更新
                                    String[] whereArgs = {item.tvid};
                                    ctx.getContentResolver().update(DownloadUser.CONTENT_URI,
                                            value, "tvid = ? ", whereArgs);
                                } else { // 插入数据
                                    value.put("tvid", item.tvid);
                                    ctx.getContentResolver().insert(DownloadUser.CONTENT_URI,
                                            value);

                                }
                            }
                        }
                        needCheck.clear();
                    }
                }
            }
        }

        /**
         * Starts a single-id check at once; the previous task is not cancelled, so both may run
         * side by side.
         */
        public static void checkVideo(String vid) {
            taskRef = new WeakReference<>(new CacheCheckTask(vid));
        }

        /**
         * Cancels the last task if it is still referenced, then starts a fresh full scan; the
         * cancelled task stops only at its next check point, so its current write may still land.
         */
        public static void restartFullScan() {
            CacheCheckTask task = taskRef == null ? null : taskRef.get();
            if (task != null) {
                task.cancel();
            }
            taskRef = new WeakReference<>(new CacheCheckTask(null));
        }
    }
}
