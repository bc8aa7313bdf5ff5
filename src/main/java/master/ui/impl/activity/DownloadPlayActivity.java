/*
 * Plays downloaded course episodes, starting in landscape, and serves each file through
 * CacheUtil's local HTTP server. onCreate starts a DownloadInfoLoader for the course and user,
 * then plays the vid from the intent. Later episodes are chosen by key in the loader's items,
 * either from the directory popup or by moving to the next key. playEpisode checks the record's
 * access state and then either shows a buy or VIP dialog or calls playClarity, which stops
 * playback and the server and restarts both after a short delay. Player controls reach this screen
 * through EventBus events, registered from onCreate to onDestroy.
 */
package master.ui.impl.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import master.R;
import master.data.db.download.CacheUtil;
import master.data.db.download.DownloadInfo;
import master.data.db.download.DownloadInfoLoader;
import master.data.db.download.DownloadItem;
import master.data.db.download.DownloadUser;
import master.network.impl.RequestAddPlayTime;
import master.player.BasePlayerController;
import master.player.BasePlayerPopup;
import master.player.CourseDirectoryPopup;
import master.player.MediaController2;
import master.player.MediaControllerLocal;
import master.player.PlayerSeekBar;
import master.player.ProgressPopup;
import master.player.VideoView;
import master.ui.base.BaseActivity;
import master.util.AppSettings;
import master.util.Logger;
import master.util.ScreenRotationHelper;

import de.greenrobot.event.EventBus;

/**
 * 下载的视频播放
 */
public class DownloadPlayActivity extends BaseActivity {
    @BindView(R.id.video)
    VideoView mVideoView;
    @BindView(R.id.controller)
    MediaControllerLocal mController;
    @BindView(R.id.seekbar)
    PlayerSeekBar seekBar;

    private BasePlayerPopup episodeSwitcher;
    private ProgressPopup brightnessIndicator;
    private ProgressPopup volumeIndicator;

    /**
     * Download records for this course and user, keyed by the same number that currentIndex holds.
     * playEpisode, playNextEpisode and the progress report all read it.
     */
    public DownloadInfoLoader downloadLoader;
    /**
     * -1 means no episode has been chosen yet, and progress reports are skipped while it is -1.
     */
    private int currentIndex = -1;
    private String courseId;
    private ScreenRotationHelper screenHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Landscape is requested after super.onCreate, which locks every screen to portrait.
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        screenHelper = new ScreenRotationHelper(this);
        EventBus.getDefault().register(this);

        mVideoView.setMediaController(mController);
        courseId = getIntent().getStringExtra("id");
        String vid = getIntent().getStringExtra("vid");
        // The starting key defaults to 0 when the extra is missing.
        int index = getIntent().getIntExtra("vindex", 0);
        mController.setVideoTitle(getIntent().getStringExtra("title"));

        downloadLoader = new DownloadInfoLoader(this, courseId, master.live.manager.LiveManager.getInstance().getUserId());
        getSupportLoaderManager().initLoader(0, null, downloadLoader);

        // The first episode is played from the vid extra rather than through playEpisode, so it
        // skips the access-state dialogs. currentIndex is set to the vindex key afterwards.
        playClarity(courseId, vid);
        currentIndex = index;
    }

    public void onEventMainThread(MediaController2.FullscreenEvent event) {
        // Switches to portrait only if the current orientation differs.
        screenHelper.switchIfDifferent(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download_play;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the requested orientation rather than newConfig, so the fullscreen toggle follows
        // what the activity asked for.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mController.setFullScreenVis(View.GONE);
        } else {
            mController.setFullScreenVis(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the player before the server it reads from. It also drops pending delayed starts,
        // so a queued playClarity runnable cannot run after destruction.
        mVideoView.stopPlayback();
        CacheUtil.instance().stopHttpServer();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private boolean playEpisode(final int index) {
        currentIndex = index;
        // index is a key of items, not a position. A missing key returns false with no dialog.
        final DownloadItem download = downloadLoader.items.get(index);
        if (download == null) {
            return false;
        }
        if (download.accessState == DownloadUser.UserStatus.StateExpire) {
            // If both options apply, the dialog offers buy and VIP; if only one applies, only that
            // button is shown; if neither applies, no dialog appears. Every expired case returns
            // false.
            if (download.watchAfterBuy > 0 && download.watchAfterVip > 0) {
                new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.video_out_data))
                        .setPositiveButton(getString(R.string.buy), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                openCourseDetails(download);
                            }
                        })
                        .setNeutralButton(getString(R.string.down_open_vip), (dialog, which) -> openVip())
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            } else if (download.watchAfterBuy > 0) {
                new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.out_of_date_rebuy))
                        .setPositiveButton(getString(R.string.buy), (dialog, which) -> openCourseDetails(download))
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            } else if (download.watchAfterVip > 0) {
                new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.out_of_date_openvip))
                        .setNeutralButton(getString(R.string.down_open_vip), (dialog, which) -> openVip())
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            }
            return false;

        } else if (download.accessState == DownloadUser.UserStatus.StateOffline) {
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.video_offline))
                    .setNegativeButton(android.R.string.ok, null)
                    .show();
            return false;

        } else if (download.accessState == DownloadUser.UserStatus.StateValid) {
            // Only a valid record reaches playback; any other state returns false.
            return playClarity(download.tvId, download.vid);
        }
        return false;
    }

    final void openVip() {
        startActivity(new Intent(this, OpenVipActivity.class));
    }

    private void openCourseDetails(DownloadItem download) {
        Intent intent = new Intent(this, CourseDetailsActivity.class);
        intent.putExtra("id", download.tvId);
        startActivity(intent);
    }

    private boolean playClarity(String tvId, String vid) {
        DownloadInfo downloadInfo = CacheUtil.instance().getDownloadInfoWithClarity(tvId, vid);
        // When the lookup gives null, nothing is stopped and false is returned.
        if (downloadInfo != null) {
            mVideoView.stopPlayback();
            CacheUtil.instance().stopHttpServer();
            mController.reset();

            final DownloadInfo finalDownloadInfo = downloadInfo;
            // The server restart and the new path run 100 ms later on the main-thread handler,
            // after the old playback and server have been stopped. onDestroy removes this callback
            // if it is still pending.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CacheUtil.instance().startHttpServer();
                    // playInfo is read as clarity at 0, path at 1 and title at 2. A shorter array
                    // throws, and the error is only logged.
                    String[] playInfo = CacheUtil.instance().getPlayInfo(finalDownloadInfo);
                    try {
                        mController.setVideoTitle(playInfo[2]);
                        mVideoView.setVideoPath(playInfo[1]);
                        mVideoView.start();
                        mController.setVideoClarity(playInfo[0]);

                        // The seek bar maximum can be set only once the player knows the duration,
                        // so this waits for onPrepared.
                        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                syncSeekBarMax();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 100);
            return true;
        }
        return false;
    }

    private Handler handler = new Handler();
    private static final long BACK_PRESS_INTERVAL = 2000;
    private long lastBackPressTime;

    @Override
    public void onBackPressed() {
        if (mController.isShowing()) {
            mController.hide();
        } else {
            long now = System.currentTimeMillis();
            // Leaving needs two presses within 2000 ms. A first press at time t shows the toast, a
            // press at t+1500 exits, and a press at t+2500 shows the toast again instead.
            if (now - lastBackPressTime > BACK_PRESS_INTERVAL) {
                lastBackPressTime = now;
                Toast.makeText(this, R.string.press_again_quit_player, Toast.LENGTH_SHORT).show();
            } else {
                super.onBackPressed();
            }
        }
    }

    public void onEventMainThread(BasePlayerController.BrightnessChangedEvent event) {
        if (brightnessIndicator == null) {
            brightnessIndicator = new ProgressPopup(this, R.drawable.ic_brightness);
        }
        brightnessIndicator.show();
        brightnessIndicator.setProgress(event.value);
    }

    public void onEventMainThread(BasePlayerController.VolumeChangedEvent event) {
        if (volumeIndicator == null) {
            volumeIndicator = new ProgressPopup(this, R.drawable.ic_volumn);
        }
        volumeIndicator.show();
        volumeIndicator.setProgress(event.value);
    }

    public void onEventMainThread(MediaController2.SelectPartEvent event) {
        if (episodeSwitcher == null) {
            episodeSwitcher = new CourseDirectoryPopup(this);
            episodeSwitcher.setOnEpisodeSelectListener(new BasePlayerPopup.OnEpisodeSelectListener() {
                @Override
                public void onItemSelected(int index) {
                    // Picking the episode that is already playing does nothing.
                    if (index != currentIndex) {
                        playEpisode(index);
                    }
                }
            });
        }
        episodeSwitcher.show(courseId, currentIndex);
        mController.hide();
    }

    private void syncSeekBarMax() {
        // Looks the seek bar up inside the controller instead of using the bound field, and leaves
        // its maximum unchanged while the duration is not positive.
        PlayerSeekBar progress = (PlayerSeekBar) mController.findViewById(R.id.seekbar);
        if (mVideoView.getDuration() > 0) {
            progress.setMax(mVideoView.getDuration());
            Logger.debug("xxxxxxxxxxxx", progress.getMax() + "");
        }
    }

    public void onEventMainThread(MediaController2.NextEvent event) {
        playNextEpisode();
    }

    private boolean playNextEpisode() {
        try {
            // Moves to the next key in the order of items. For example, with keys 1, 2, 5 and
            // current 2, this gives position 2 and key 5.
            int nextIndex = downloadLoader.items.indexOfKey(currentIndex) + 1;
            if (nextIndex < downloadLoader.items.size()) {
                int keyIndex = downloadLoader.items.keyAt(nextIndex);
                // If that episode cannot play, false is returned without trying later keys.
                if (playEpisode(keyIndex)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void onEventMainThread(MediaController2.PlayerReadyEvent event) {
        // The player closes when no next episode starts.
        if (!playNextEpisode()) supportFinishAfterTransition();
    }

    public void onEventMainThread(MediaController2.BackEvent event) {
        // Calls the base back handling directly, which skips the double-press check.
        super.onBackPressed();
    }

    public void onEventMainThread(MediaController2.ProgressEvent event) {
        if (currentIndex != -1) {
            try {
                DownloadItem download = downloadLoader.items.get(currentIndex);
                // Duration and progress are raised to at least 1, so a duration of 0 is sent as 1.
                // The position is sent unchanged, and failures are only logged.
                new RequestAddPlayTime(courseId, download.vid, event.position
                        , Math.max(1, event.duration), Math.max(1, event.progress), false).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
