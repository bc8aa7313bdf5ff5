/*
 * Each start runs one cycle: reload the update request, offer a newer version in a dialog,
 * download the APK when the user says yes, then launch the installer. Dialog answers arrive as
 * EventBus events on the main thread. arguments carries the version details from step to step and
 * gains file_path after the download. Each dead end calls stopSelf, while a true return from
 * showUpdateDialog or showInstallDialog keeps the service alive for the next event.
 */
package master.update;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import master.R;
import master.network.base.BaseRequest;
import master.network.base.NetworkRequest;
import master.network.impl.RequestUpdate;
import master.util.StorageUtil;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The update check that UpdateManager starts (extra "passive": a check the user didn't ask for,
 * which stays silent unless there is a new version). A server version above the installed
 * versionCode is offered in UpdateManager's dialog; on the user's yes the APK (ver_path) is
 * downloaded into the app's storage and offered for installing, and the installer is started
 * when the user agrees. An installed versionCode below ver_force_version makes the update forced.
 */
public class UpdateService extends Service implements NetworkRequest.RequestListener {
    private final RequestUpdate updateRequest = new RequestUpdate();
    /**
     * This main-thread handler brings OkHttp's background callbacks back to the thread where
     * arguments, downloading and the toasts are handled.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean passive;
    /** The dialogs' arguments for the version on offer; null while none is. */
    private Bundle arguments;
    /** True while the APK of the version on offer is downloading. */
    private boolean downloading;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered here and removed in onDestroy, so results and events reach this service only
        // while it exists.
        updateRequest.addListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Read on every start, so a later passive start also makes a check that is already running
        // silent.
        passive = intent != null && intent.getBooleanExtra("passive", false);
        // A check or download that is running already answers this start too.
        if (!updateRequest.isLoading() && !downloading) {
            // Clearing arguments first makes a choice event from an older dialog do nothing until
            // the new result arrives.
            arguments = null;
            updateRequest.reload();
        } else if (downloading) {
            UpdateManager.getInstance().dismissProgress();
        }
        // The service is not restarted after being killed, so an interrupted check waits for the
        // next start.
        return START_NOT_STICKY;
    }

    @Override
    public void onRequestResult(NetworkRequest request, NetworkRequest.RequestStatus status, String message) {
        UpdateManager.getInstance().dismissProgress();
        boolean success = status == NetworkRequest.RequestStatus.Success;
        RequestUpdate.StructBean.DataBean data = success && updateRequest.getData() != null ? updateRequest.getData().data : null;
        if (data != null && UpdateManager.isUpdateAvailable(this, data.version)) {
            arguments = new Bundle();
            arguments.putString("version_name", data.ver_name);
            arguments.putString("version_desc", data.ver_desc);
            // Uses the same version test against ver_force_version: with that value at 5 and an
            // installed versionCode of 4, the update is forced.
            arguments.putBoolean("force", UpdateManager.isUpdateAvailable(this, data.ver_force_version));
            if (UpdateManager.getInstance().showUpdateDialog(arguments)) {
                return;
            }
        } else if (!passive) {
            // A check the user asked for always gets an answer: the up-to-date text on success, or
            // the request's message on failure.
            Toast.makeText(this, success ? getString(R.string.update_latest) : message, Toast.LENGTH_SHORT).show();
        }
        stopSelf();
    }

    public void onEventMainThread(UpdateEvents.UserChoiceEvent event) {
        if (arguments == null) {
            return;
        }
        if (event.confirmed) {
            // Reads ver_path from the request's current data, which is the result this dialog was
            // built from.
            download(updateRequest.getData().data.ver_path);
        } else {
            // Turning down a forced update closes the app (UpdateManager does so for a passive check).
            if (arguments.getBoolean("force")) {
                UpdateManager.getInstance().finishApp();
            }
            stopSelf();
        }
    }

    public void onEventMainThread(UpdateEvents.InstallFileEvent event) {
        File file = new File(event.filePath);
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file) : Uri.fromFile(file);
        startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
        stopSelf();
    }

    private void download(String url) {
        // The file name never changes, so each download overwrites the last one.
        final File file = new File(StorageUtil.getStorageDir(this, "apk", true), "update.apk");
        downloading = true;
        Request request;
        try {
            request = new Request.Builder().url(BaseRequest.resolveUrl(url)).build();
        } catch (RuntimeException e) {
            downloaded(file, false);
            return;
        }
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(file, false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean saved = false;
                // Both streams close before post runs; a non-2xx response leaves the file created
                // but empty, with saved still false.
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    if (response.isSuccessful()) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                        saved = true;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Closing the response releases its connection whether or not the copy
                    // succeeded.
                    response.close();
                }
                post(file, saved);
            }
        });
    }

    private void post(final File file, final boolean saved) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                downloaded(file, saved);
            }
        });
    }

    private void downloaded(File file, boolean saved) {
        // Cleared first, so a new start may run another check however this download ends.
        downloading = false;
        if (saved) {
            arguments.putString("file_path", file.getAbsolutePath());
            if (UpdateManager.getInstance().showInstallDialog(arguments)) {
                return;
            }
        } else {
            // Removes the partial or empty file that a failed download leaves behind.
            file.delete();
            Toast.makeText(this, R.string.update_download_failed, Toast.LENGTH_SHORT).show();
        }
        stopSelf();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        updateRequest.removeListener(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
