/*
 * Shows a single status-bar notification for the download passed in most recently. Callers start
 * it with a DownloadInfo parcelable under the extra "info". It then listens on EventBus for
 * CacheUtil.CacheEvent updates, and applies only those whose tvId and vid match the tracked item.
 * Each update rebuilds the notification: an ongoing progress bar while downloading, a dismissible
 * status icon otherwise, and a cancelled notification when paused. Tapping the notification opens
 * the download screen above the main activity.
 */
package master.data.db.download;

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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import java.text.DecimalFormat;

import de.greenrobot.event.EventBus;
import master.R;
import master.ui.impl.activity.MineDownloadActivity;
import master.util.Logger;

public class DownloadService extends Service {
	private final static String tag = "DownloadService";
	/**
	 * Tag and id together identify the one notification. Each notify replaces it, and cancel
	 * removes it.
	 */
	private final static String notifyTag = "NotifyTagDownload";
	private final static int notifyId = 1;
	private final static int requestCode = 111;
	/**
	 * The only download tracked. Each start command carrying an "info" extra replaces it, and
	 * events are matched against it.
	 */
	private DownloadInfo downloadInfo;

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null makes the service unbindable, so it is driven only through start
		// commands.
		return null;
	}

	public void onCreate() {
		super.onCreate();
		// Registration is what routes CacheEvent posts to onEvent. It is undone in onDestroy so
		// the bus stops holding this service.
		EventBus.getDefault().register(this);

		Logger.log(tag, "onCreate");
	}

	public void onDestroy() {
		EventBus.getDefault().unregister(this);

		super.onDestroy();

		Logger.log(tag, "onDestroy");
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		DownloadInfo info = null;
		// The intent can be null when the system restarts the service, so the extra is read only
		// when one exists.
		if (intent != null) {
			info = intent.getParcelableExtra("info");
		}
		Logger.log(tag, "onStartCommand");
		if (info != null) {
			downloadInfo = info;
			updateNotification();
		}
		// 0 is Service.START_STICKY_COMPATIBILITY.
		return 0;
	}

	private NotificationCompat.Builder createNotificationBuilder() {

		PendingIntent pendingIntent;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Intent mainIntent = Intent.makeRestartActivityTask(
					new ComponentName(this, master.ui.impl.activity.MainActivity.class));
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			Intent downloadIntent = new Intent(this, MineDownloadActivity.class);
			downloadIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			downloadIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// A unique action makes each intent differ from the previous one, so the PendingIntent
			// lookup does not match an older entry.
			downloadIntent.setAction(Long.toString(System.currentTimeMillis()));
			// Build an Array of intents
			Intent[] intents = {mainIntent, downloadIntent};
			// getActivities will schedule multiple activities if the parent stack
			// doesn't exist
			pendingIntent = PendingIntent.getActivities(this, requestCode, intents, PendingIntent.FLAG_UPDATE_CURRENT);
		} else {
			Intent intent = new Intent(this, MineDownloadActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			intent.setAction(Long.toString(System.currentTimeMillis()));
			pendingIntent = PendingIntent.getActivity(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}

		// setContentTitle reads downloadInfo, so this must only run while downloadInfo is
		// non-null, as updateNotification ensures.
		return new NotificationCompat.Builder(this)
				.setContentTitle(downloadInfo.tvName)
				.setAutoCancel(false)
				.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher))
				.setCategory(NotificationCompat.CATEGORY_PROGRESS)
				.setContentIntent(pendingIntent);
	}

	public void onEvent(CacheUtil.CacheEvent event) {
		Logger.log(tag, "onEvent " + event.state.toString());
		// The tracked item's tvId and vid must be non-null because equals is called on them.
		// Events for other videos are ignored.
		if (downloadInfo != null && downloadInfo.tvId.equals(event.tvId) && downloadInfo.vid.equals(event.vid)) {
			downloadInfo.state = event.state;
			if (event.state == DownloadInfo.DownloadState.StateDownloading) {
				// Progress is taken from the event only while downloading. A finish forces 100,
				// and other states keep the last value.
				downloadInfo.progress = event.progress;
			}else if(event.state == DownloadInfo.DownloadState.StateFinish){
				downloadInfo.progress = 100.0d;
			}
			updateNotification();
		}
	}

	private void updateNotification() {
		if (downloadInfo != null) {
			NotificationCompat.Builder builder = createNotificationBuilder();
			// Built from the string resource with the video's index and name. The state text is
			// then appended after it.
			String prefix = this.getString(R.string.download_part_index, downloadInfo.vIndex, downloadInfo.vName);
			if (downloadInfo.state == DownloadInfo.DownloadState.StateDownloading) {
				builder.setOngoing(true);
				// Progress is a percentage scaled to a 0–10000 bar: for example, 42.37 becomes
				// 4237.
				builder.setProgress(10000, (int) (downloadInfo.progress * 100), false);
				builder.setSmallIcon(android.R.drawable.stat_sys_download);
			} else {
				builder.setOngoing(false);
				builder.setProgress(0, 0, false);
				if(downloadInfo.state == DownloadInfo.DownloadState.StateFinish){
					builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
				}else if(downloadInfo.state == DownloadInfo.DownloadState.StateError){
					builder.setSmallIcon(android.R.drawable.stat_notify_error);
				}else if(downloadInfo.state == DownloadInfo.DownloadState.StatePause){
					builder.setSmallIcon(android.R.drawable.ic_media_pause);
				}else{
					builder.setSmallIcon(android.R.drawable.stat_sys_download);
				}
			}

			// Each branch colours only the appended state suffix, from prefix.length() to the end.
			// A null state matches no branch and leaves span null.
			SpannableString span = null;
			if (downloadInfo.state == DownloadInfo.DownloadState.StateInit) {
				String suffix = " " + this.getString(R.string.download_state_init);
				String s = prefix + suffix;
				span = new SpannableString(s);
				span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)),
						prefix.length(), prefix.length() + suffix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else if(downloadInfo.state == DownloadInfo.DownloadState.StatePause){
				String suffix = " " + this.getString(R.string.download_state_pause);
				String s = prefix + suffix;
				span = new SpannableString(s);
				span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)),
						prefix.length(), prefix.length() + suffix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else if(downloadInfo.state == DownloadInfo.DownloadState.StateError){
				String suffix = " " + this.getString(R.string.download_state_error);
				String s = prefix + suffix;
				span = new SpannableString(s);
				span.setSpan(new ForegroundColorSpan(getResources().getColor(android.R.color.holo_red_light)),
						prefix.length(), prefix.length() + suffix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else if(downloadInfo.state == DownloadInfo.DownloadState.StateFinish){
				String suffix = " " + this.getString(R.string.download_state_finish);
				String s = prefix + suffix;
				span = new SpannableString(s);
				span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green)),
						prefix.length(), prefix.length() + suffix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}else if(downloadInfo.state == DownloadInfo.DownloadState.StateDownloading){
				// "#.#" keeps at most one decimal: 42.37 shows as "42.4%", and 100.0 as "100%".
				DecimalFormat format = new DecimalFormat("#.#");
				String suffix = " " + this.getString(R.string.download_state_downloading)+format.format(downloadInfo.progress) + "%";
				String s = prefix + suffix;
				span = new SpannableString(s);
				span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)),
						prefix.length(), prefix.length() + suffix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			builder.setContentText(span);

			Notification notification = builder.build();
			// Set after build() to make sure the flags match the state: a download in progress
			// cannot be swiped away, while other states clear on tap.
			if (downloadInfo.state == DownloadInfo.DownloadState.StateDownloading) {
				notification.flags |= NotificationCompat.FLAG_NO_CLEAR;
				notification.flags &= ~NotificationCompat.FLAG_AUTO_CANCEL;
			} else {
				notification.flags &= ~NotificationCompat.FLAG_NO_CLEAR;
				notification.flags |= NotificationCompat.FLAG_AUTO_CANCEL;
			}
			NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
			// A pause removes the notification instead of showing it, even though a pause icon and
			// text were prepared above.
			if(downloadInfo.state == DownloadInfo.DownloadState.StatePause) {
				notificationManager.cancel(notifyTag, notifyId);
			} else {
				notificationManager.notify(notifyTag, notifyId, notification);
			}
		}
	}
}
