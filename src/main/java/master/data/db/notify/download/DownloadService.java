/*
 * Runs as a started service that keeps one status-bar notification in step with a single download.
 * A start command may carry a DownloadInfo parcel under the key "info", which replaces the tracked
 * download and redraws the notification. Between starts the service listens on the default
 * EventBus, registered in onCreate and removed in onDestroy, for VideoCacheManager.DownloadEvent.
 * It copies state and progress from events that match the tracked tvId and vId and redraws again.
 * updateNotification picks the icon, progress bar, coloured status text and clear flags from the
 * state, and a pause removes the notification instead of showing it.
 */
package master.data.db.notify.download;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.text.DecimalFormat;

import de.greenrobot.event.EventBus;
import master.R;
import master.ui.impl.activity.MainActivity;
import master.ui.impl.activity.MineDownloadActivity;
import master.util.Logger;

public class DownloadService extends Service {
    private static final String TAG = "DownloadService";
    /**
     * Tag and id together name the single notification, so each notify replaces the previous one
     * and cancel removes it.
     */
    private static final String NOTIFY_TAG = "NotifyTagDownload";
    private static final int NOTIFICATION_ID = 1;
    private static final int REQUEST_CODE =    111;


    /**
     * The download being shown; it stays null until a start command delivers one, and events are
     * ignored while it is null.
     */
    private DownloadInfo downloadInfo;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        EventBus.getDefault().register(this);

        Logger.log(TAG, "onCreate");
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
        Logger.log(TAG, "onDestroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DownloadInfo info = null;
        // With START_STICKY_COMPATIBILITY the system may restart the service with a null intent,
        // so the extra is read only when an intent exists; a start without info keeps the current
        // download and notification.
        if (intent != null) {
            info = intent.getParcelableExtra("info");
        }
        Logger.log(TAG, "onStartCommand");
        if (info != null) {
            downloadInfo = info;
            updateNotification();
        }
        return START_STICKY_COMPATIBILITY;
    }

    /**
     * Builds the part shared by every state; it reads downloadInfo.tvName and so expects
     * downloadInfo to be non-null, which updateNotification checks before calling it.
     */
    private NotificationCompat.Builder createNotificationBuilder() {
        PendingIntent pendingIntent;

        // On API 11 and above a tap opens a two-activity stack with MainActivity under
        // MineDownloadActivity, so Back from the download list returns to the main screen; older
        // versions open MineDownloadActivity alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Intent[] mainActivityIntent = new Intent[2];

            // makeRestartActivityTask clears any existing task, so the new stack starts with
            // MainActivity at its root.
            Intent homeActivityIntent = Intent.makeRestartActivityTask(new ComponentName(this, MainActivity.class));
            homeActivityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            homeActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Intent downloadingIntent = new Intent(this, MineDownloadActivity.class);
            downloadingIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            downloadingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Using the current time as the action makes this intent differ from earlier ones when
            // the system compares intents, so an older PendingIntent is not matched to it.
            downloadingIntent.setAction(Long.toString(System.currentTimeMillis()));

            mainActivityIntent[0] = homeActivityIntent;
            mainActivityIntent[1] = downloadingIntent;
            pendingIntent = PendingIntent.getActivities(this,REQUEST_CODE, mainActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            Intent resultIntent = new Intent(this, MineDownloadActivity.class);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            resultIntent.setAction(Long.toString(System.currentTimeMillis()));
            pendingIntent = PendingIntent.getActivity(this,REQUEST_CODE, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // Auto-cancel starts off here; updateNotification sets the final clear flags on the built
        // notification.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setContentTitle(downloadInfo.tvName)
                .setAutoCancel(false)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))
                .setCategory(NotificationCompat.CATEGORY_PROGRESS)
                .setContentIntent(pendingIntent);
        return builder;
    }

    public void onEvent(VideoCacheManager.DownloadEvent event) {
        Logger.log(TAG, "onEvent " + event.state.toString());
        // Events for any other tvId and vId pair are dropped, so only the tracked download moves
        // the notification.
        if (downloadInfo!= null && downloadInfo.tvId.equals(event.tvId) && downloadInfo.vId.equals(event.vId)) {
            downloadInfo.state = event.state;
            // Progress is copied only while downloading; finishing forces 100.0, and any other
            // state keeps the last progress value.
            if (event.state == DownloadInfo.DownloadState.StateDownloading) {
                downloadInfo.progress = event.progress;
            } else if (event.state == DownloadInfo.DownloadState.StateFinish) {
                downloadInfo.progress = 100.0;
            }
            updateNotification();
        }
    }

    private void updateNotification() {
        if (downloadInfo != null) {
            NotificationCompat.Builder builder = createNotificationBuilder();
            String partText = getString(R.string.download_part_index, downloadInfo.videoIndex, downloadInfo.videoName);
            String partState;
            if (downloadInfo.state == DownloadInfo.DownloadState.StateDownloading) {
                builder.setOngoing(true); //ProgressBar可以显示，ongoing会自动处理不受swipe clear影响。需要在后面添加FLAG_NO_CLEAR
                // progress is a percentage with decimals; scaling it by 100 against a maximum of
                // 10000 keeps two decimal places, e.g. 45.67 becomes 4567 of 10000.
                builder.setProgress(10000, (int) (downloadInfo.progress * 100), false);
                builder.setSmallIcon(android.R.drawable.stat_sys_download);
            } else {
                builder.setOngoing(false);
                // A maximum of 0 hides the progress bar.
                builder.setProgress(0, 0, false);


                if (downloadInfo.state == DownloadInfo.DownloadState.StateFinish) {
                    builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
                } else if (downloadInfo.state == DownloadInfo.DownloadState.StateError) {
                    builder.setSmallIcon(android.R.drawable.stat_notify_error);
                } else if (downloadInfo.state == DownloadInfo.DownloadState.StatePause) {
                    builder.setSmallIcon(android.R.drawable.ic_media_pause);
                } else {
                    builder.setSmallIcon(android.R.drawable.stat_sys_download);
                }
            }

            // Each handled state appends a space and its label to the part text and colours only
            // that appended suffix; a state not handled below leaves ss null, and the notification
            // then has no content text.
            SpannableString ss = null;
            if (downloadInfo.state == DownloadInfo.DownloadState.StateInit) {
                partState = " " + getString(R.string.download_state_init);
                partText += partState;
                ss = new SpannableString(partText);
                // The span starts at partText.length() - partState.length(), e.g. a 12-character
                // part text plus a 5-character suffix colours characters 12 to 17.
                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), partText.length() - partState.length(), partText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (downloadInfo.state == DownloadInfo.DownloadState.StatePause) {
                partState = " " + getString(R.string.download_state_pause);
                partText += partState;
                ss = new SpannableString(partText);
                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), partText.length() - partState.length(), partText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (downloadInfo.state == DownloadInfo.DownloadState.StateError) {
                partState = " " + getString(R.string.download_state_error);
                partText += partState;
                ss = new SpannableString(partText);
                ss.setSpan(new ForegroundColorSpan(getResources().getColor(android.R.color.holo_red_light)), partText.length() - partState.length(), partText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (downloadInfo.state == DownloadInfo.DownloadState.StateFinish) {
                partState = " " + getString(R.string.download_state_finish);
                partText += partState;
                ss = new SpannableString(partText);
                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green)), partText.length() - partState.length(), partText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (downloadInfo.state == DownloadInfo.DownloadState.StateDownloading) {
                // DecimalFormat("#.#") keeps at most one decimal and drops a trailing zero, e.g.
                // 45.67 shows as 45.7 and 50.0 as 50.
                partState = " " + getString(R.string.download_state_downloading) + new DecimalFormat("#.#").format(downloadInfo.progress) + "%";
                partText += partState;
                ss = new SpannableString(partText);
                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), partText.length() - partState.length(), partText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            builder.setContentText(ss);

            Notification notification = builder.build();

            // These flags are set after build, so they override the builder: a running download
            // cannot be swiped or cleared, while any other state can be cleared and is dismissed
            // when tapped.
            if (downloadInfo.state == DownloadInfo.DownloadState.StateDownloading) {
                notification.flags |= Notification.FLAG_NO_CLEAR;
                notification.flags &= ~Notification.FLAG_AUTO_CANCEL;
            } else {
                notification.flags &= ~Notification.FLAG_NO_CLEAR;
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
            }
            NotificationManagerCompat nm = NotificationManagerCompat.from(this);
            // A paused download removes the notification, and the notification just built is
            // discarded.
            if (downloadInfo.state == DownloadInfo.DownloadState.StatePause) {
                nm.cancel(NOTIFY_TAG, NOTIFICATION_ID);
            } else {
                nm.notify(NOTIFY_TAG, NOTIFICATION_ID, notification);
            }
        }
    }
}
