package master.data.db.download;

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
import java.util.List;

import master.statistics.PageStatistics;
import master.network.ApiUrls;
import master.network.impl.RequestVideoUrl;
import master.util.Logger;
import master.util.StorageUtil;

import de.greenrobot.event.EventBus;
import tv.yusi.cache.CacheInterface;

/**
 * Implements the library callback so onCallback receives progress, completion and errors for the
 * file passed to httpDownloadfile.
 */
public class CacheUtil implements CacheInterface.DownloadCallback {
    private final static String TAG = CacheUtil.class.getName();

    /**
     * Created by the first init and cleared by uninit; instance() throws while it is null.
     */
    private static CacheUtil mInstance;

    /**
     * Held weakly so the singleton does not keep a Context alive; downloadNext stops the queue
     * once the referent is gone.
     */
    private WeakReference<Context> mContext;
    /**
     * First port tried by startHttpServer, which moves upward from here when a port fails.
     */
    private static int PORT_BEGIN = 12879;

    /**
     * Receives native callback results; it is created in startDownloadService without an explicit
     * Looper, so it handles messages on the thread that called init.
     */
    private Handler mHandler;
    private static final int MSG_COMPLETE = 1;
    private static final int MSG_DOWNLOADING = MSG_COMPLETE + 1;
    private static final int MSG_ERROR = MSG_DOWNLOADING + 1;

    /**
     * Port the server last tried, which getOnlineUrl and getLocalUrl build their URLs from.
     */
    private int mPort;
    //start http server to get download video
    private int mServerContext;
    /**
     * Save path of the file the native downloader is writing; null means idle, and cancel() uses
     * it to stop that file.
     */
    private String mCurrentPath;
    /**
     * Task currently resolving or downloading; while it is non-null, add, pause, resume and delete
     * do not start another.
     */
    private DownloadTask mCurrentTask;

    /**
     * Storage directory with a trailing slash; getSavePath prepends it, and getIdsFromPath relies
     * on the last slash to find the file name.
     */
    private String mRoot;

    /**
     * Set by stopDownloadService so a cancelled task's onCancelled does not start the next
     * download during shutdown.
     */
    private boolean mToStop;

    /**
     * The first call builds the instance and starts the service; later calls only replace the
     * context reference.
     */
    public static void init(Context context) {
        if (mInstance == null) {
            mInstance = new CacheUtil();
            mInstance.mContext = new WeakReference<Context>(context);
            mInstance.startDownloadService();
        } else {
            mInstance.mContext = new WeakReference<Context>(context);
        }

    }

    public static void uninit() {
        if (mInstance != null) {
            // Clear the reference before stopping so any downloadNext reached during shutdown sees
            // no context and returns.
            mInstance.mContext.clear();
            mInstance.stopDownloadService();
            mInstance = null;
        }
    }

    public static CacheUtil instance() throws NullPointerException {
        if (mInstance == null)
            throw new NullPointerException("cache uninitialized");
        return mInstance;

    }

    /**
     * 启动http server
     */
    public boolean startHttpServer() {
        boolean result;
        // The handle is 0 on failure. The post-increment compares the old port, so ports 12879
        // through 12889 are tried (11 attempts); if all fail, mPort ends at 12890 and the method
        // returns false.
        mPort = PORT_BEGIN;
        do {
            mServerContext = CacheInterface.startHttpServer(mPort, StorageUtil.getStorageDir(mContext.get(), ApiUrls.getVideoCacheName(), true).getPath());
            result = mServerContext != 0;
        } while (!result && mPort++ - PORT_BEGIN < 10);
        return mServerContext != 0;

    }

    /**
     * 关闭http server
     */
    public void stopHttpServer() {
        if (mServerContext != 0) {
            // Stops on a separate thread so the native call does not block the caller; the handle
            // is checked again inside because another stop may have cleared it.
            new Thread() {
                @Override
                public void run() {
                    if (mServerContext != 0) {
                        CacheInterface.stopHttpServer(mServerContext);
                        mServerContext = 0;
                    }

                }
            }.start();
        }
    }

    //如果没有正在下缓存资源，为true
    public boolean isIdle() {
        return mCurrentPath == null;
    }

    //cache库填充此回调
    @Override
    public int onCallback(String path, int err_code, int http_code, float progress) {
        // Called by the native library; each outcome is passed to mHandler so DAO and EventBus
        // work runs on the handler's thread.
        Logger.log(TAG, "cache callback, file:" + path + "; err_code:" + err_code + ";http_code:" + http_code + ";progress:" + progress);

        // Callbacks arriving after a pause, delete or stop, when no task is current, are ignored.
        if (mCurrentTask != null) {
            // Code 10000 or 100 percent is treated as complete, 10001 as progress, and any other
            // nonzero code as an error; code 0 sends nothing.
            if (err_code == 10000 || progress == 100f) {
                Logger.log(TAG, "cache callback, file:" + path + "; err_code:" + err_code + ";http_code:" + http_code + ";progress:" + progress);
                mHandler.sendMessage(mHandler.obtainMessage(MSG_COMPLETE, path));
            } else if (err_code == 10001) {
                // Progress is scaled into an int arg. For example, 45.67 becomes 4567, and the
                // handler divides it back to 45.67, keeping two decimals.
                mHandler.sendMessage(mHandler.obtainMessage(MSG_DOWNLOADING, (int) (progress * 100), 0, path));
            } else if (err_code != 0) {
                mHandler.sendMessage(mHandler.obtainMessage(MSG_ERROR, path));
            }
        }

        return 0;
    }

    /**
     * 启动cache库service
     * 如果要添加下载任务，需要在此之前调用
     */
    private boolean startDownloadService() {
        mToStop = false;
        mHandler = new Handler() {
            private long lastTime;

            @Override
            public void handleMessage(Message msg) {
                String file = (String) msg.obj;
                // The tvId and vid come from the file name; messages for a path that cannot be
                // parsed are dropped.
                String[] ids = getIdsFromPath(file);

                if (ids == null)
                    return;

                switch (msg.what) {
                    case MSG_COMPLETE:
                        // Clear the path before downloadNext so isIdle reports true until the next
                        // download actually starts.
                        mCurrentPath = null;
                        DownloadDao.getInstance(mContext.get()).updateState(ids[0], ids[1], DownloadInfo.DownloadState.StateFinish);
                        EventBus.getDefault().post(new CacheEvent(ids[0], ids[1], DownloadInfo.DownloadState.StateFinish, 0));
                        downloadNext();
                        break;
                    case MSG_DOWNLOADING:

                        long now = System.currentTimeMillis();
                        int progress = msg.arg1;
                        // The last argument is the time in milliseconds since the previous
                        // progress message.
                        DownloadDao.getInstance(mContext.get()).updateProgress(ids[0], ids[1], progress / 100., (int) (now - lastTime));
                        EventBus.getDefault().post(new CacheEvent(ids[0], ids[1], DownloadInfo.DownloadState.StateDownloading, progress / 100.));
                        lastTime = now;
                        break;
                    case MSG_ERROR:
                        mCurrentPath = null;
                        DownloadDao.getInstance(mContext.get()).updateState(ids[0], ids[1], DownloadInfo.DownloadState.StateError);
                        EventBus.getDefault().post(new CacheEvent(ids[0], ids[1], DownloadInfo.DownloadState.StateError, 0));
                        downloadNext();
                        break;
                }
            }
        };
        // Set before recoverDownloads and any download, because getSavePath depends on it.
        mRoot = StorageUtil.getStorageDir(mContext.get(), ApiUrls.getVideoCacheName(), true).getPath() + "/";
        recoverDownloads();
        // Returns the native service start result; the handler and recovery are set up whether or
        // not it succeeds.
        return CacheInterface.startDownloaderService();
    }

    /**
     * Resolves the playable URL and source metadata off the main thread, then decides on the main
     * thread whether to resume or restart the file.
     */
    class DownloadTask extends AsyncTask<Void, Void, Object[]> {

        private final String tvId;
        private final String vid;
        /**
         * Not final: the URL lookup may fall back to another clarity and replace it.
         */
        private String clarity;
        private String url;

        public DownloadTask(String tvId, String vid, String clarity) {
            this.tvId = tvId;
            this.vid = vid;
            this.clarity = clarity;
        }

        /**
         * Marks the row Downloading first, then requests the URL. It returns {lastModified as
         * Long, contentLength as Integer}, or null on a failed request, missing URL or connection
         * error.
         */
        protected Object[] prepare(Void... params) {
            DownloadDao.getInstance(mContext.get()).updateState(tvId, vid, DownloadInfo.DownloadState.StateDownloading);
            EventBus.getDefault().post(new CacheEvent(tvId, vid, DownloadInfo.DownloadState.StateDownloading, 0));
            RequestVideoUrl request = new RequestVideoUrl();
            request.setTvidAndId(tvId, vid);
            // Checked before the network request so a pause or delete made right after start skips
            // the lookup.
            if (isCancelled()) {
                return null;
            }
            if (request.request(true)) {

                // Element 0 is the clarity actually chosen and element 1 the URL; both replace the
                // task's fields.
                String[] urlinfo = request.getUrlWithFallback(clarity);
                if (urlinfo == null) {
                    return null;
                } else {
                    clarity = urlinfo[0];
                    url = urlinfo[1];
                }

                try {
                    URL url = new URL(urlinfo[1]);
                    URLConnection conn = url.openConnection();
                    conn.setConnectTimeout(20000);
                    conn.setReadTimeout(20000);
                    // Reading header values opens the connection. getContentLength gives -1 when
                    // the length is unknown, which handleResult skips.
                    long modifyTime = conn.getLastModified();
                    int fileSize = conn.getContentLength();
                    return new Object[]{modifyTime, fileSize};
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            // Pause and delete null mCurrentTask and call downloadNext themselves, so this only
            // advances the queue when the task is still current and no shutdown is under way.
            if (!mToStop && mCurrentTask == this)
                downloadNext();
        }

        @Override
        protected Object[] doInBackground(Void... params) {
            return prepare(params);
        }

        @Override
        protected void onPostExecute(Object[] objects) {
            handleResult(objects);
        }

        /**
         * A null result marks the row as an error. Otherwise a partial file is resumed only if the
         * row is still Downloading, the source modification time matches the stored one, and the
         * stored path is empty or equal to the new one; any other Downloading row gets a fresh
         * path and time. A row that changed state while the URL was being resolved is marked as an
         * error.
         */
        protected void handleResult(Object[] objects) {
            if (isCancelled())
                return;
            Long modifyTime = objects == null ? null : (Long) objects[0];
            Integer fileSize = objects == null ? null : (Integer) objects[1];
            if (fileSize != null && fileSize != -1) {
                DownloadDao.getInstance(mContext.get()).updateFileSize(tvId, vid, fileSize);
            }
            if (modifyTime == null) {
                DownloadDao.getInstance(mContext.get()).updateState(tvId, vid, DownloadInfo.DownloadState.StateError);
                EventBus.getDefault().post(new CacheEvent(tvId, vid, DownloadInfo.DownloadState.StateError, 0));
            } else {
                DownloadInfo info = DownloadDao.getInstance(mContext.get()).queryOne(tvId, vid);
                if (info != null) {
                    String filePath = getSavePath(tvId, vid, clarity);
                    if (info.state == DownloadInfo.DownloadState.StateDownloading) {
                        if (info.sourceFileModifyTime == modifyTime && (info.filePath == null || info.filePath.equals(filePath))) {
                            download(tvId, vid, url, clarity);
                        } else {
                            // The old partial file is removed because the source changed or the
                            // clarity, and so the path, differs.
                            if (info.filePath != null)
                                new File(info.filePath).delete();
                            DownloadDao.getInstance(mContext.get()).updateFilePath(tvId, vid, filePath, clarity);
                            DownloadDao.getInstance(mContext.get()).updateSourceModifyTime(tvId, vid, clarity, modifyTime);
                            download(tvId, vid, url, clarity);
                        }
                        // After download starts, the next queue step comes from the native
                        // completion or error callback, not from here.
                        return;
                    } else {
                        DownloadDao.getInstance(mContext.get()).updateState(tvId, vid, DownloadInfo.DownloadState.StateError);
                        EventBus.getDefault().post(new CacheEvent(tvId, vid, DownloadInfo.DownloadState.StateError, 0));
                    }
                }
            }
            // Reached on failure or when the row has vanished, so the queue keeps moving.
            downloadNext();

        }
    }

    /**
     * 停止cache库service
     */
    public void stopDownloadService() {
        // Set before cancelling so onCancelled does not start a new task.
        mToStop = true;
        if (mCurrentTask != null) {
            mCurrentTask.cancel(true);
        }

        cancel();

        mCurrentTask = null;


        // Stops the native service off the calling thread.
        new Thread() {
            @Override
            public void run() {
                CacheInterface.stopDownloaderService();
            }
        }.start();
    }

    /**
     * On a background thread, moves rows left Downloading or Init by an earlier run to Pause, so
     * queryNextInit does not pick them up until add or resume resets them.
     */
    private void recoverDownloads() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                List<DownloadInfo> infoList = DownloadDao.getInstance(mContext.get()).queryAllByVisitTime();
                for (final DownloadInfo info : infoList) {
                    if (info.state == DownloadInfo.DownloadState.StateDownloading || info.state == DownloadInfo.DownloadState.StateInit) {
                        DownloadDao.getInstance(mContext.get()).updateState(info.tvId, info.vid, DownloadInfo.DownloadState.StatePause);
                    }
                }
            }
        }).start();

    }

    /**
     * 开始下载
     */
    private void download(String tvid, String id, String url, String clarity) {
        // Stops any file still being written, so only one native download runs at a time.
        cancel();
        Logger.log(TAG, "download");
        String filePath = getSavePath(tvid, id, clarity);
        // The path is recorded after the call, so callbacks are matched by the path they carry,
        // not by this field.
        CacheInterface.httpDownloadfile(url, filePath, this);
        mCurrentPath = filePath;
        DownloadDao.getInstance(mContext.get()).updateFilePath(tvid, id, filePath, clarity);
    }

    /**
     * Returns the row only when it is Finish, has a path, and that file still exists on disk;
     * otherwise it returns null.
     */
    public DownloadInfo getDownloadInfoWithClarity(String tvid, String vid) {
        DownloadInfo info = DownloadDao.getInstance(mContext.get()).queryOne(tvid, vid);
        if (info == null) {
            return null;
        } else if (info.state != DownloadInfo.DownloadState.StateFinish) {
            return null;
        } else if (info.filePath == null) {
            return null;
        } else {
            File file = new File(info.filePath);
            if (file.exists()) {
                return info;
            } else {
                return null;
            }
        }

    }

    /**
     * Returns {clarity, local server URL of the file, vName}.
     */
    public String[] getPlayInfo(DownloadInfo info) {
        return new String[]{info.clarity, getLocalUrl(info.filePath), info.vName};

    }

    /**
     * 取消正在下载的任务
     */
    private void cancel() {
        if (mCurrentPath != null) {
            CacheInterface.cancelHttpDownloadfile(mCurrentPath);
        }
    }

    /**
     * For example, root "/sd/cache/", tvid "12", id "34" and clarity "hd" give
     * "/sd/cache/12_34_hd". getIdsFromPath reverses this split.
     */
    private String getSavePath(String tvid, String id, String clarity) {
        return mRoot + tvid + "_" + id + "_" + clarity;
    }

    /**
     * For "/sd/cache/12_34_hd", it takes the text between the last slash and the first underscore
     * ("12"), then up to the next underscore ("34"). Any parse exception, including a null path,
     * yields null.
     */
    private String[] getIdsFromPath(String path) {
        String[] result;
        try {
            int slash = path.lastIndexOf('/');
            int firstUnderscore = path.indexOf('_', slash);
            int secondUnderscore = path.indexOf('_', firstUnderscore + 1);
            String tvid = path.substring(slash + 1, firstUnderscore);
            String id = path.substring(firstUnderscore + 1, secondUnderscore);
            result = new String[]{tvid, id};
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }

    public String getOnlineUrl(String url) {
        // The video is proxied through the local server; the target URL is appended without
        // encoding.
        return "http://127.0.0.1:" + mPort + "/videoplay?uri=" + url;
    }


    public String getLocalUrl(String filePath) {
        int cursor = filePath.lastIndexOf('/');
        return "http://127.0.0.1:" + mPort + filePath.substring(cursor);
    }

    /**
     * 添加下载任务
     */
    public boolean add(DownloadInfo info) {
        Logger.log(TAG, "cache tvid:" + info.tvId + ", vid:" + info.vid);
        DownloadInfo oldInfo = DownloadDao.getInstance(mContext.get()).queryOne(info.tvId, info.vid);
        if (oldInfo != null) {
            if (oldInfo.state == DownloadInfo.DownloadState.StatePause || oldInfo.state == DownloadInfo.DownloadState.StateError || oldInfo.state == DownloadInfo.DownloadState.StateInit) {
                resume(info.tvId, info.vid);
                return false;
            } else if (oldInfo.state == DownloadInfo.DownloadState.StateDownloading || oldInfo.state == DownloadInfo.DownloadState.StateFinish) {
                return false;
            }
        }
        DownloadDao.getInstance(mContext.get()).insertIfAbsent(info);
        PageStatistics.onDownloadAdded(mContext.get(), info.tvId, info.tvName, info.vid, info.vIndex);
        // Starts the queue only when it is idle; otherwise the new row waits for downloadNext.
        if (mCurrentTask == null) {
            downloadNext();
        }

        return true;
    }

    /**
     * 暂停下载任务
     */
    public void pause(String tvId, String vid) {
        if (mCurrentTask != null && mCurrentTask.tvId.equals(tvId) && mCurrentTask.vid.equals(vid)) {
            mCurrentTask.cancel(true);
            cancel();
            // The event is posted before mCurrentTask is nulled because the event's ids come from
            // it.
            EventBus.getDefault().post(new CacheEvent(mCurrentTask.tvId, mCurrentTask.vid, DownloadInfo.DownloadState.StatePause, 0));
            mCurrentTask = null;
        }
        // The DAO pause runs even when the item is not current, so queued rows are paused too.
        DownloadDao.getInstance(mContext.get()).pause(tvId, vid);
        if (mCurrentTask == null) {
            downloadNext();
        }
    }

    /**
     * 重新下载下载任务
     */
    public void resume(String tvId, String vid) {
        // Resetting to Init makes queryNextInit eligible to return the row, now or after the
        // current task ends.
        DownloadDao.getInstance(mContext.get()).resetToInit(tvId, vid);
        if (mCurrentTask == null) {
            downloadNext();
        }
    }

    /**
     * 删除下载任务
     */
    public void delete(String tvId, String vid) {
        if (mCurrentTask != null && mCurrentTask.tvId.equals(tvId) && mCurrentTask.vid.equals(vid)) {
            mCurrentTask.cancel(true);
            cancel();
            mCurrentTask = null;
        }
        DownloadDao.getInstance(mContext.get()).deleteOne(tvId, vid);
        if (mCurrentTask == null) {
            downloadNext();
        }
    }

    /**
     * 删除某数据串的所有下载任务（包括已下载完成的）
     */
    public void delete(String tvId) {
        // Stops the current download only when it belongs to this tvId; other series keep
        // downloading.
        if (mCurrentTask != null && mCurrentTask.tvId.equals(tvId)) {
            mCurrentTask.cancel(true);
            cancel();
            mCurrentTask = null;
        }
        DownloadDao.getInstance(mContext.get()).deleteByTvid(tvId);
        if (mCurrentTask == null) {
            downloadNext();
        }
    }

    /**
     * 删除所有下载任务（包括已下载完成的）
     */
    public void deleteAll() {
        if (mCurrentTask != null) {
            mCurrentTask.cancel(true);
            cancel();
            mCurrentTask = null;
        }
        // No downloadNext here, since every row has been removed.
        DownloadDao.getInstance(mContext.get()).deleteAll();
    }

    public boolean hasNone(String tvId) {
        return DownloadDao.getInstance(mContext.get()).countByTvid(tvId) == 0;
    }

    //下载状态和进度的事件
    public static class CacheEvent {
        public final String tvId;
        public final String vid;
        public final DownloadInfo.DownloadState state;
        /**
         * Percent progress for Downloading events; 0 for state changes.
         */
        public final double progress;

        public CacheEvent(String tvId, String vid, DownloadInfo.DownloadState state, double progress) {
            this.tvId = tvId;
            this.vid = vid;
            this.state = state;
            this.progress = progress;
        }
    }

    public void error(String tvId, String vid) {
        DownloadDao.getInstance(mContext.get()).setError(tvId, vid);
    }

    //删除已下载的缓存文件
    private boolean checkCacheSize(boolean deleteIncluded) {
        // Free space is available blocks times block size. For example, with 1 GB free and 6 GB
        // used, used/free is 6 > 4, so it clears 6 GB − (7 GB/5×3 ≈ 4.2 GB) ≈ 1.8 GB. Otherwise,
        // above 1 GiB used, it clears down to 858993456 bytes (1073741824/5×4).
        StatFs sf = new StatFs(mRoot);
        Logger.log(TAG, "root:" + mRoot);
        Logger.log(TAG, "available blocks:" + sf.getAvailableBlocks());
        Logger.log(TAG, "total blocks:" + sf.getBlockCount());

        long blockSize = sf.getBlockSize();
        long blockCount = sf.getAvailableBlocks();
        long availHadb = blockCount * blockSize;
        File folder = new File(mRoot);
        long used = getFolderSize(folder);

        if (availHadb > 0 && used / availHadb > 4) {
            return clearSize(used - (availHadb + used) / 5 * 3, deleteIncluded);

        } else if (used > 1024 * 1024 * 1024) {
            return clearSize(used - 1024 * 1024 * 1024 / 5 * 4, deleteIncluded);
        } else {
            return true;
        }

    }

    private boolean checkCacheSize() {
        return checkCacheSize(false);
    }

    /**
     * Walks rows in the DAO's visit-time order and deletes files until the freed bytes exceed
     * size, returning true; it returns false if the list runs out first. Rows whose file is
     * already gone are removed only when deleteIncluded is set.
     */
    private boolean clearSize(long size, boolean deleteIncluded) {
        long deleted = 0;
        List<DownloadInfo> list = DownloadDao.getInstance(mContext.get()).queryAllByVisitTime();
        for (DownloadInfo info : list) {
            File localFile = new File(info.filePath);
            if (!localFile.exists()) {
                if (deleteIncluded)
                    DownloadDao.getInstance(mContext.get()).deleteByClarity(info.tvId, info.vid, info.clarity);
                continue;
            }
            long fileSize = localFile.length();
            boolean succeed = localFile.delete();
            if (succeed) {
                deleted += fileSize;
                DownloadDao.getInstance(mContext.get()).deleteByClarity(info.tvId, info.vid, info.clarity);
            }
            if (deleted > size)
                return true;
        }
        return false;
    }

    /**
     * Sums file lengths recursively through subdirectories.
     */
    private static long getFolderSize(File folder) {
        long length = 0;
        File[] files = folder.listFiles();
        for (File file : files) {
            if (file.isDirectory()) {
                length += getFolderSize(file);
            } else {
                length += file.length();
            }
        }
        return length;
    }

    /**
     * Clears mCurrentTask first so callers see the queue as free. It then starts a task for the
     * next Init row, if any, and starts DownloadService with that row as the "info" extra.
     */
    private void downloadNext() {

        mCurrentTask = null;
        if (mContext.get() == null)
            return;

        DownloadInfo info = DownloadDao.getInstance(mContext.get()).queryNextInit();

        if (info != null) {
            mCurrentTask = new DownloadTask(info.tvId, info.vid, info.clarity);
            mCurrentTask.execute();

            Intent intent = new Intent(mContext.get(), DownloadService.class);
            intent.putExtra("info", info);
            mContext.get().startService(intent);
        }

    }

}
