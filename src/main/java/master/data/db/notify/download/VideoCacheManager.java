/*
 * Runs a one-at-a-time video download queue on top of the native CacheInterface downloader and
 * serves finished files through a loopback HTTP server. init creates the singleton and starts the
 * downloader service. addTask, pauseTask, resumeTask and the remove methods change rows through
 * DownloadInfoDao and call startNextTask when no DownloadTask is active. startNextTask picks the
 * first pending row and runs a DownloadTask, which resolves the video URL, probes it, then hands
 * the file to CacheInterface.httpDownloadfile with this object as callback. Callback events travel
 * as Messages to the handler, which updates the row, posts a DownloadEvent and, on finish or
 * error, starts the next row.
 */
package master.data.db.notify.download;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import master.network.ApiUrls;
import master.network.impl.RequestVideoUrl;
import master.statistics.PageStatistics;
import master.util.Logger;
import master.util.StorageUtil;

import tv.yusi.cache.CacheInterface;

public class VideoCacheManager implements CacheInterface.DownloadCallback {
    /**
     * Held weakly, so the manager does not keep the Context alive; each DAO call dereferences it,
     * and startNextTask does nothing once it has been cleared.
     */
    private WeakReference<Context> contextRef;
    private String downloadRoot;
    /**
     * Path of the file the native downloader is writing, or null. isIdle reads it and
     * cancelCurrentDownload uses it as the cancel key. It stays null while a DownloadTask is still
     * fetching metadata.
     */
    private String currentFilePath;
    /**
     * Set by destroy before cancelling, so that onCancelled does not start another task during
     * shutdown.
     */
    private boolean stopped;
    /**
     * The single task that is fetching metadata or owns the download slot; null means the slot is
     * free and the next call that changes rows may call startNextTask.
     */
    private VideoCacheManager.DownloadTask downloadTask;
    private static VideoCacheManager instance;
    private static final String TAG = VideoCacheManager.class.getName();
    /**
     * The handler and onCallback use the literal values 1, 2 and 3, which match these constants.
     */
    private static final int MSG_FINISH = 1;
    private static final int MSG_PROGRESS = 2;
    private static final int MSG_ERROR = 3;
    private int serverPort;
    /**
     * Native server handle; 0 means no server is running.
     */
    private int serverHandle;
    private static int startPort = 12879;
    /**
     * Built with the default Handler constructor, so messages run on the looper of the thread that
     * creates the instance; DAO updates, EventBus posts and startNextTask for callback events
     * happen there.
     */
    private Handler handler = new Handler() {
        // Time of the previous progress message in ms, starting at 0; each progress update passes
        // the gap since then to updateProgress.
        private long lastTime;

        public void handleMessage(Message msg) {
            String keyString = (String)msg.obj;
            // msg.obj is the file path the callback reported; if it cannot be split into tvid and
            // vid, the message is dropped.
            String[] keys = VideoCacheManager.this.parseTaskKey(keyString);
            if (keys != null) {
                switch(msg.what) {
                    // Finish clears currentFilePath to free the slot, records the state, notifies
                    // listeners, then advances the queue.
                    case 1:
                        VideoCacheManager.this.currentFilePath = null;
                        DownloadInfoDao.getInstance((Context)VideoCacheManager.this.contextRef.get()).updateState(keys[0], keys[1], DownloadInfo.DownloadState.StateFinish);
                        de.greenrobot.event.EventBus.getDefault().post(new VideoCacheManager.DownloadEvent(keys[0], keys[1], DownloadInfo.DownloadState.StateFinish, 0.0D));
                        VideoCacheManager.this.startNextTask();
                        break;
                    case 2:
                        long currTime = System.currentTimeMillis();
                        int progress = msg.arg1;
                        // arg1 is the progress times 100, so dividing by 100 restores the
                        // callback's value: 45.67 arrives as 4567 and is stored as 45.67.
                        DownloadInfoDao.getInstance((Context)VideoCacheManager.this.contextRef.get()).updateProgress(keys[0], keys[1], (double)progress / 100.0D, (int)(currTime - this.lastTime));
                        de.greenrobot.event.EventBus.getDefault().post(new VideoCacheManager.DownloadEvent(keys[0], keys[1], DownloadInfo.DownloadState.StateDownloading, (double)progress / 100.0D));
                        this.lastTime = currTime;
                        break;
                    case 3:
                        // Error takes the same steps as finish but records StateError, so a failed
                        // file does not hold up the rows after it.
                        VideoCacheManager.this.currentFilePath = null;
                        DownloadInfoDao.getInstance((Context)VideoCacheManager.this.contextRef.get()).updateState(keys[0], keys[1], DownloadInfo.DownloadState.StateError);
                        de.greenrobot.event.EventBus.getDefault().post(new VideoCacheManager.DownloadEvent(keys[0], keys[1], DownloadInfo.DownloadState.StateError, 0.0D));
                        VideoCacheManager.this.startNextTask();
                        break;
                    default:
                        break;
                }

            }
        }
    };

    /**
     * A second call only swaps in the new Context; the downloader service is started once per
     * instance.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new VideoCacheManager();
            instance.contextRef = new WeakReference(context);
            instance.startDownloaderService();
        } else {
            instance.contextRef = new WeakReference(context);
        }

    }

    public static void release() {
        if (instance != null) {
            instance.contextRef.clear();
            instance.destroy();
            instance = null;
        }

    }

    /**
     * Throws NullPointerException instead of returning null when init has not run or release has
     * cleared the instance.
     */
    public static VideoCacheManager getInstance() throws NullPointerException {
        if (instance == null) {
            throw new NullPointerException("cache uninitialized");
        } else {
            return instance;
        }
    }

    /**
     * Serves the video cache directory on the loopback address. The loop tries ports 12879 through
     * 12889. Because the post-increment also runs on the last failed check, total failure leaves
     * serverPort at 12890 and returns false.
     */
    public boolean startServer() {
        this.serverPort = startPort;
        // Try successive ports, at most ten above the start port.
        do {
            this.serverHandle = CacheInterface.startHttpServer(this.serverPort, StorageUtil.getStorageDir(this.contextRef.get(), ApiUrls.getVideoCacheName(), true).getPath());
        } while(this.serverHandle == 0 && this.serverPort++ - startPort < 10);

        return this.serverHandle != 0;
    }

    /**
     * Stopping runs on a new thread, which resets serverHandle to 0 when done; the handle is
     * checked again there because the field may change before the thread runs.
     */
    public void stopServer() {
        if (this.serverHandle != 0) {
            (new Thread() {
                public void run() {
                    if (VideoCacheManager.this.serverHandle != 0) {
                        CacheInterface.stopHttpServer(VideoCacheManager.this.serverHandle);
                        VideoCacheManager.this.serverHandle = 0;
                    }

                }
            }).start();
        }

    }

    /**
     * True only when no native file download is in flight; it is also true while a DownloadTask is
     * still resolving its URL.
     */
    public boolean isIdle() {
        return this.currentFilePath == null;
    }

    /**
     * Native callback for the file being written. Code 10000 or progress 100 means finished, 10001
     * means progress, any other non-zero code means error, and 0 below 100 is ignored. Each event
     * is passed to the handler instead of being acted on here. Nothing is sent when no
     * DownloadTask exists, and the method always returns 0.
     */
    public int onCallback(String filePath, int err, int http_code, float progress) {
        Logger.debug(TAG, "cache callback, file:" + filePath + "; err_code:" + err + ";http_code:" + http_code + ";progress:" + progress);
        if (this.downloadTask != null) {
            if (err != 10000 && progress != 100.0F) {
                if (err == 10001) {
                    this.handler.sendMessage(this.handler.obtainMessage(2, (int)(progress * 100.0F), 0, filePath));
                } else if (err != 0) {
                    this.handler.sendMessage(this.handler.obtainMessage(3, filePath));
                }
            } else {
                Logger.debug(TAG, "cache callback, file:" + filePath + "; err_code:" + err + ";http_code:" + http_code + ";progress:" + progress);
                this.handler.sendMessage(this.handler.obtainMessage(1, filePath));
            }
        }

        return 0;
    }

    /**
     * Sets downloadRoot with a trailing slash for buildFilePath, resets rows left running by an
     * earlier session, then starts the native service and reports whether it started.
     */
    private boolean startDownloaderService() {
        this.stopped = false;
        this.downloadRoot = StorageUtil.getStorageDir(this.contextRef.get(), ApiUrls.getVideoCacheName(), true).getPath() + "/";
        this.pauseUnfinishedTasks();
        return CacheInterface.startDownloaderService();
    }

    /**
     * stopped is set before the cancel so that the task's onCancelled does not pick up another
     * row; the native service is stopped on a new thread rather than the caller's.
     */
    public void destroy() {
        this.stopped = true;
        if (this.downloadTask != null) {
            this.downloadTask.cancel(true);
        }

        this.cancelCurrentDownload();
        this.downloadTask = null;
        (new Thread() {
            public void run() {
                CacheInterface.stopDownloaderService();
            }
        }).start();
    }

    /**
     * Runs on a new thread; every row left in Downloading or Init is set to Pause.
     */
    private void pauseUnfinishedTasks() {
        (new Thread(new Runnable() {
            public void run() {
                for (DownloadInfo downloadInfo : DownloadInfoDao.getInstance((Context)VideoCacheManager.this.contextRef.get()).getAllDownloads()) {
                    if (downloadInfo.state == DownloadInfo.DownloadState.StateDownloading || downloadInfo.state == DownloadInfo.DownloadState.StateInit) {
                        DownloadInfoDao.getInstance((Context)VideoCacheManager.this.contextRef.get()).updateState(downloadInfo.tvId, downloadInfo.vId, DownloadInfo.DownloadState.StatePause);
                    }
                }

            }
        })).start();
    }

    /**
     * Cancels any file already in flight first, because only one native download is tracked. It
     * then records the new path, so isIdle turns false and later cancels target this file, and
     * saves the path on the row.
     */
    private void startDownload(String tvid, String vid, String url, String mPageUrl) {
        this.cancelCurrentDownload();
        Logger.debug(TAG, "download");
        String filePath = this.buildFilePath(tvid, vid, mPageUrl);
        CacheInterface.httpDownloadfile(url, filePath, this);
        this.currentFilePath = filePath;
        DownloadInfoDao.getInstance(this.contextRef.get()).updateFilePath(tvid, vid, filePath, mPageUrl);
    }

    /**
     * Returns the row only when it exists, is finished, has a path and that file is still on disk;
     * any failed check gives null.
     */
    public DownloadInfo getCompletedInfo(String tvid, String vid) {
        DownloadInfo info = DownloadInfoDao.getInstance(this.contextRef.get()).findDownload(tvid, vid);
        if (info == null) {
            info = null;
        } else if (info.state != DownloadInfo.DownloadState.StateFinish) {
            info = null;
        } else if (info.filePath == null) {
            info = null;
        } else if (!(new File(info.filePath)).exists()) {
            info = null;
        }

        return info;
    }

    /**
     * Returns {clarity, loopback URL of the file, episode name}; info.filePath must be non-null,
     * which getCompletedInfo ensures.
     */
    public String[] getPlayUrls(DownloadInfo info) {
        String url = this.getLocalUrl(info.filePath);
        return new String[]{info.clarity, url, info.vName};
    }

    private void cancelCurrentDownload() {
        if (this.currentFilePath != null) {
            CacheInterface.cancelHttpDownloadfile(this.currentFilePath);
        }

    }

    /**
     * pageUrl here starts as the clarity given to DownloadTask and is later replaced by the first
     * value from getUrlWithFallback. Example: root /c/, tvid 12, vid 34 and hd give /c/12_34_hd,
     * which parseTaskKey reads back.
     */
    private String buildFilePath(String tvid, String vid, String mPageUrl) {
        return this.downloadRoot + tvid + "_" + vid + "_" + mPageUrl;
    }

    // Cache files are named <root>/<tvid>_<vid>_<clarity>; returns {tvid, vid}.
    private String[] parseTaskKey(String keyString) {
        try {
            // 47 and 95 are the character codes of '/' and '_'. For /c/12_34_hd, s is the last
            // slash, the first '_' after it ends tvid 12 and the next one ends vid 34. A name
            // without two underscores after the slash makes substring throw, and null is returned.
            int s = keyString.lastIndexOf(47);
            int e = keyString.indexOf(95, s);
            String tvid = keyString.substring(s + 1, e);
            s = e;
            e = keyString.indexOf(95, e + 1);
            String vid = keyString.substring(s + 1, e);
            return new String[]{tvid, vid};
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public String getPlayUrl(String fileName) {
        return "http://127.0.0.1:" + this.serverPort + "/videoplay?uri=" + fileName;
    }

    public String getLocalUrl(String fullName) {
        int s = fullName.lastIndexOf(47);
        return "http://127.0.0.1:" + this.serverPort + fullName.substring(s);
    }

    /**
     * Returns true only when a new row is inserted. A row in Pause, Error or Init is resumed
     * instead, a Downloading or Finish row is left alone, and a row in any other state falls
     * through to insertion. The queue is started only if no task is active.
     */
    public boolean addTask(DownloadInfo info) {
        Logger.debug(TAG, "cache tvid:" + info.tvId + ", vid:" + info.vId);
        DownloadInfo local = DownloadInfoDao.getInstance(this.contextRef.get()).findDownload(info.tvId, info.vId);
        if (local != null) {
            if (local.state != DownloadInfo.DownloadState.StatePause && local.state != DownloadInfo.DownloadState.StateError && local.state != DownloadInfo.DownloadState.StateInit) {
                if (local.state == DownloadInfo.DownloadState.StateDownloading || local.state == DownloadInfo.DownloadState.StateFinish) {
                    return false;
                }
            } else {
                this.resumeTask(info.tvId, info.vId);
                return false;
            }
        }

        DownloadInfoDao.getInstance(this.contextRef.get()).insertDownloadInfo(info);
        PageStatistics.onDownloadAdded(this.contextRef.get(), info.tvId, info.tvName, info.vId, info.vIndex);
        if (this.downloadTask == null) {
            this.startNextTask();
        }

        return true;
    }

    /**
     * Updates the row even when it is not the active task; startNextTask then runs only if the
     * slot ended up empty.
     */
    public void pauseTask(String tvid, String vid) {
        if (this.downloadTask != null && this.downloadTask.tvid.equals(tvid) && this.downloadTask.vid.equals(vid)) {
            // cancel(true) can also make AsyncTask call onCancelled, which starts the next row
            // only if this task is still current and not stopped.
            this.downloadTask.cancel(true);
            this.cancelCurrentDownload();
            // The event is posted before downloadTask is cleared because its ids are read from the
            // task.
            de.greenrobot.event.EventBus.getDefault().post(new VideoCacheManager.DownloadEvent(this.downloadTask.tvid, this.downloadTask.vid, DownloadInfo.DownloadState.StatePause, 0.0D));
            this.downloadTask = null;
        }

        DownloadInfoDao.getInstance(this.contextRef.get()).pauseDownload(tvid, vid);
        if (this.downloadTask == null) {
            this.startNextTask();
        }

    }

    /**
     * Resets the row through the DAO and, only when no task is active, starts the next pending
     * row.
     */
    public void resumeTask(String tvid, String vid) {
        DownloadInfoDao.getInstance(this.contextRef.get()).resetDownload(tvid, vid);
        if (this.downloadTask == null) {
            this.startNextTask();
        }

    }

    /**
     * Cancels only when the removed episode is the active one; the row is deleted either way, and
     * the queue advances if the slot is free.
     */
    public void removeTask(String tvid, String vid) {
        if (this.downloadTask != null && this.downloadTask.tvid.equals(tvid) && this.downloadTask.vid.equals(vid)) {
            this.downloadTask.cancel(true);
            this.cancelCurrentDownload();
            this.downloadTask = null;
        }

        DownloadInfoDao.getInstance(this.contextRef.get()).deleteDownload(tvid, vid);
        if (this.downloadTask == null) {
            this.startNextTask();
        }

    }

    /**
     * Works like removeTask but matches on tvid alone and deletes every row with that tvid.
     */
    public void removeTvidTasks(String tvid) {
        if (this.downloadTask != null && this.downloadTask.tvid.equals(tvid)) {
            this.downloadTask.cancel(true);
            this.cancelCurrentDownload();
            this.downloadTask = null;
        }

        DownloadInfoDao.getInstance(this.contextRef.get()).deleteByTvid(tvid);
        if (this.downloadTask == null) {
            this.startNextTask();
        }

    }

    /**
     * Does not call startNextTask, because deleteAll leaves no row to run.
     */
    public void removeAllTasks() {
        if (this.downloadTask != null) {
            this.downloadTask.cancel(true);
            this.cancelCurrentDownload();
            this.downloadTask = null;
        }

        DownloadInfoDao.getInstance(this.contextRef.get()).deleteAll();
    }

    public boolean isTvidAbsent(String tvid) {
        return DownloadInfoDao.getInstance(this.contextRef.get()).countByTvid(tvid) == 0;
    }

    /**
     * Only marks the row through markError; no task is cancelled and no event is posted.
     */
    public void updateTaskPosition(String tvid, String vid) {
        DownloadInfoDao.getInstance(this.contextRef.get()).markError(tvid, vid);
    }

    /**
     * Compares the cache footprint with free space. If the footprint is at least five times the
     * available space (integer division above 4), it frees enough to bring the footprint to 3/5 of
     * footprint plus available: 10000 used and 2000 free give 10000 - 12000/5*3 = 2800. Otherwise
     * a footprint above 1073741824 bytes is cut down to 858993456. Returns true when nothing needs
     * freeing.
     */
    private boolean hasEnoughSpace(boolean withChecking) {
        StatFs statFs = new StatFs(this.downloadRoot);
        Logger.debug(TAG, "root:" + this.downloadRoot);
        Logger.debug(TAG, "available blocks:" + statFs.getAvailableBlocks());
        Logger.debug(TAG, "total blocks:" + statFs.getBlockCount());
        long blockSize = (long)statFs.getBlockSize();
        long available = (long)statFs.getAvailableBlocks() * blockSize;
        long footprint = computeDirectorySize(new File(this.downloadRoot));
        if (available > 0L && footprint / available > 4L) {
            long requred = footprint - (footprint + available) / 5L * 3L;
            return this.freeDiskSpace(requred, withChecking);
        } else {
            return footprint > 1073741824L ? this.freeDiskSpace(footprint - 858993456L, withChecking) : true;
        }
    }

    private boolean checkFreeSpace() {
        return this.hasEnoughSpace(false);
    }

    /**
     * Walks all rows in DAO order, deleting each existing file and its row and summing the freed
     * bytes. It returns true as soon as the sum exceeds requred, and false if the rows run out.
     * Rows whose file is already gone are deleted only when withChecking is true.
     */
    private boolean freeDiskSpace(long requred, boolean withChecking) {
        long available = 0L;
        for (DownloadInfo info : DownloadInfoDao.getInstance(this.contextRef.get()).getAllDownloads()) {
            File file = new File(info.filePath);
            if (!file.exists()) {
                if (withChecking) {
                    DownloadInfoDao.getInstance(this.contextRef.get()).deleteDownloadByClarity(info.tvId, info.vId, info.clarity);
                }
            } else {
                long fileSize = file.length();
                if (file.delete()) {
                    available += fileSize;
                    DownloadInfoDao.getInstance(this.contextRef.get()).deleteDownloadByClarity(info.tvId, info.vId, info.clarity);
                }

                if (available > requred) {
                    return true;
                }
            }
        }

        return false;
    }

    private static long computeDirectorySize(File dir) {
        long dirSize = 0L;
        File[] files = dir.listFiles();

        for (File file : files) {
            if (file.isDirectory()) {
                dirSize += computeDirectorySize(file);
            } else {
                dirSize += file.length();
            }
        }

        return dirSize;
    }

    /**
     * Clears downloadTask first, so the slot is left empty when no pending row exists or the
     * context is gone. Otherwise it starts the task and DownloadService, with the row as the info
     * extra.
     */
    private void startNextTask() {
        this.downloadTask = null;
        if (this.contextRef.get() != null) {
            DownloadInfo info = DownloadInfoDao.getInstance(this.contextRef.get()).findFirstPending();
            if (info != null) {
                this.downloadTask = new VideoCacheManager.DownloadTask(info.tvId, info.vId, info.clarity);
                this.downloadTask.execute(new Void[0]);
                Intent intent = new Intent(this.contextRef.get(), DownloadService.class);
                intent.putExtra("info", info);
                this.contextRef.get().startService(intent);
            }

        }
    }
    
    /**
     * One task per row: doInBackground resolves the URL and probes the file, then onPostExecute
     * decides whether the native download starts or the queue moves on.
     */
    class DownloadTask extends AsyncTask<Void, Void, Object[]> {
        private String videoUrl;

        protected Object[] doInBackground(Void... params) {
            return this.fetchMetadata(params);
        }

        protected void onPostExecute(Object[] result) {
            this.handleResult(result);
        }

        public DownloadTask(String tvid, String vid, String clarity) {
            this.tvid = tvid;
            this.vid = vid;
            this.pageUrl = clarity;
        }

        /**
         * Runs off the main thread. It marks the row Downloading and posts the event before any
         * network work, checks for cancellation once, then resolves {pageUrl, videoUrl}. The probe
         * returns {Last-Modified, Content-Length}; URLConnection reports 0 and -1 when those
         * headers are absent. Any failure returns null.
         */
        protected Object[] fetchMetadata(Void... voids) {
            DownloadInfoDao.getInstance((Context)VideoCacheManager.this.contextRef.get()).updateState(this.tvid, this.vid, DownloadInfo.DownloadState.StateDownloading);
            de.greenrobot.event.EventBus.getDefault().post(new VideoCacheManager.DownloadEvent(this.tvid, this.vid, DownloadInfo.DownloadState.StateDownloading, 0.0D));
            RequestVideoUrl request = new RequestVideoUrl();
            request.setTvidAndId(this.tvid, this.vid);
            if (this.isCancelled()) {
                return null;
            } else if (request.request(true)) {
                String[] urls = request.getUrlWithFallback(this.pageUrl);
                if (urls == null) {
                    return null;
                } else {
                    this.pageUrl = urls[0];
                    this.videoUrl = urls[1];
                    try {
                        URL url = new URL(urls[1]);
                        URLConnection connection = url.openConnection();
                        connection.setConnectTimeout(20000);
                        connection.setReadTimeout(20000);
                        return new Object[]{connection.getLastModified(), connection.getContentLength()};
                    } catch (MalformedURLException ex) {
                        ex.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    return null;
                }
            } else {
                return null;
            }
        }

        /**
         * Advances the queue unless destroy set stopped or another task has replaced this one.
         */
        protected void onCancelled() {
            if (!VideoCacheManager.this.stopped && VideoCacheManager.this.downloadTask == this) {
                VideoCacheManager.this.startNextTask();
            }

        }

        /**
         * Runs on the main thread and does nothing once cancelled, because pause and remove have
         * already cleared the slot. A null result marks the row Error. If the row is still
         * Downloading, a changed modify time or path deletes the old file and stores the new path
         * and time before the download starts. The method then returns without advancing the
         * queue, which the callbacks do later.
         */
        protected void handleResult(Object[] result) {
            if (!this.isCancelled()) {
                Long time = result == null ? null : (Long)result[0];
                Integer fileSize = result == null ? null : (Integer)result[1];
                // -1 is URLConnection's value for an unknown length, so it is not stored.
                if (fileSize != null && fileSize != -1) {
                    DownloadInfoDao.getInstance((Context)VideoCacheManager.this.contextRef.get()).updateFileSize(this.tvid, this.vid, fileSize);
                }

                if (time == null) {
                    DownloadInfoDao.getInstance((Context)VideoCacheManager.this.contextRef.get()).updateState(this.tvid, this.vid, DownloadInfo.DownloadState.StateError);
                    de.greenrobot.event.EventBus.getDefault().post(new VideoCacheManager.DownloadEvent(this.tvid, this.vid, DownloadInfo.DownloadState.StateError, 0.0D));
                } else {
                    DownloadInfo info = DownloadInfoDao.getInstance((Context)VideoCacheManager.this.contextRef.get()).findDownload(this.tvid, this.vid);
                    if (info != null) {
                        String cmpFilePath = VideoCacheManager.this.buildFilePath(this.tvid, this.vid, this.pageUrl);
                        if (info.state == DownloadInfo.DownloadState.StateDownloading) {
                            if (info.sourceFileModifyTime != time || info.filePath != null && !info.filePath.equals(cmpFilePath)) {
                                if (info.filePath != null) {
                                    new File(info.filePath).delete();
                                }

                                DownloadInfoDao.getInstance((Context)VideoCacheManager.this.contextRef.get()).updateFilePath(this.tvid, this.vid, cmpFilePath, this.pageUrl);
                                DownloadInfoDao.getInstance((Context)VideoCacheManager.this.contextRef.get()).updateSourceModifyTime(this.tvid, this.vid, this.pageUrl, time);
                            }

                            VideoCacheManager.this.startDownload(this.tvid, this.vid, this.videoUrl, this.pageUrl);
                            return;
                        }

                        // The row is no longer Downloading, although fetchMetadata set it so, and
                        // it is marked Error.
                        DownloadInfoDao.getInstance((Context)VideoCacheManager.this.contextRef.get()).updateState(this.tvid, this.vid, DownloadInfo.DownloadState.StateError);
                        de.greenrobot.event.EventBus.getDefault().post(new VideoCacheManager.DownloadEvent(this.tvid, this.vid, DownloadInfo.DownloadState.StateError, 0.0D));
                    }
                }

                // Reached on error or when the row has vanished, so a failed probe still moves the
                // queue on.
                VideoCacheManager.this.startNextTask();
            }
        }

        private final String tvid;
        private final String vid;
        private String pageUrl;
    }

    /**
     * Posted on EventBus for each state change and progress step; progress uses the same 0 to 100
     * scale the handler stores. Every construction in this class passes the vid as the second
     * argument.
     */
    public static class DownloadEvent {
        public final String tvid;
        public final String tvname;
        public final DownloadInfo.DownloadState state;
        public final double progress;

        public DownloadEvent(String tvid, String tvname, DownloadInfo.DownloadState state, double progress) {
            this.tvid = tvid;
            this.tvname = tvname;
            this.state = state;
            this.progress = progress;
        }
    }
}
