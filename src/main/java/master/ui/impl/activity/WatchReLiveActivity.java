/*
 * Plays back a recorded live session that is split into several video segments. handleIntent
 * resets playback, reads the session id from an extra or a URI, and runs RequestReLive;
 * onRequestResult then fills the teacher header and starts the first segment, and the completion
 * listener advances currentVideoIndex to play each later segment in turn. Events from
 * MediaControllerReLive, delivered through the default EventBus, trigger sharing, leaving the
 * screen and progress reports via RequestSysReWatchLivieTime. The activity registers with the
 * EventBus in onCreate and unregisters in onDestroy.
 */
package master.ui.impl.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import master.R;
import master.inject.ContextScopedCache;
import master.network.base.NetworkRequest;
import master.network.impl.RequestReLive;
import master.network.impl.RequestSysReWatchLivieTime;
import master.player.MediaControllerReLive;
import master.player.PlayerSeekBar;
import master.player.VideoView;
import master.ui.base.BaseActivity;
import master.util.ImageLoader;
import master.util.ShareHelper;

public class WatchReLiveActivity extends BaseActivity implements MediaPlayer.OnErrorListener, NetworkRequest.RequestListener {
    private static final String TAG = "WatchReLiveActivity";

    /**
     * handleIntent uses these views right after super.onCreate returns, so they must already be
     * bound by then; WatchReLiveActivity_ViewBinding fills and clears them.
     */
    @BindView(R.id.video)
    VideoView mVideoView;

    @BindView(R.id.controller)
    MediaControllerReLive mController;

    @BindView(R.id.video_area)
    View mVideoArea;
    @BindView(R.id.head_icon)
    ImageView head_icon;
    @BindView(R.id.member_counts)
    TextView member_count;
    @BindView(R.id.heart_counts)
    TextView heart_count;
    @BindView(R.id.text_name)
    TextView textname;

    /**
     * One request object serves the whole activity; its response supplies the segment URLs,
     * teacher info, counts and share text, and every handler checks isSuccess before reading it.
     */
    RequestReLive reLiveRequest = new RequestReLive();
    /**
     * Index into the response's video_url array of the segment now playing; reset to 0 each time
     * handleIntent runs.
     */
    int currentVideoIndex = 0;

    /**
     * Written only when the id comes from a URI: reset to false, then set from the "autoplay"
     * query parameter if present.
     */
    boolean autoPlay;
    private ShareHelper shareHelper;
    /**
     * The id exactly as read from the intent, possibly null, kept for progress reports.
     */
    private String reportCsid;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_watch_re_live;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate because it touches the bound video view and controller.
        handleIntent(getIntent());

        // Registration lets the onEventMainThread methods below receive controller events.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    /**
     * Shared by onCreate and onNewIntent, so a new intent reloads a different session into the
     * same activity.
     */
    private void handleIntent(Intent intent) {
        mVideoView.setMediaController(mController);
        mVideoView.setOnErrorListener(this);
        // Each finished segment bumps the index, and the next one plays only while the request has
        // succeeded and the index is still inside video_url. Example: with 3 URLs, finishing index
        // 2 makes it 3, which is not below 3, so playback stops there.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // move on to the next recorded segment, if any
                currentVideoIndex++;
                if (reLiveRequest.isSuccess()) {
                    if (currentVideoIndex < reLiveRequest.getData().video_url.length) {
                        startPlay();
                    }
                }
            }
        });

        // Stops whatever is playing and rewinds the index before the new request, so a reused
        // activity starts from the first segment.
        mVideoView.stopPlayback();
        currentVideoIndex = 0;

        // Lookup order: the "csid" extra wins; only when it is absent are the URI's "id" and
        // "autoplay" query parameters read.
        String csid = intent.getStringExtra("csid");
        if (csid == null) {
            Uri uri = intent.getData();
            if (uri != null) {
                csid = uri.getQueryParameter("id");
                String autoplay = uri.getQueryParameter("autoplay");
                autoPlay = false;
                if (autoplay != null) {
                    try {
                        // Boolean.parseBoolean yields true only for "true" in any letter case and
                        // false for anything else.
                        autoPlay = Boolean.parseBoolean(autoplay);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        reportCsid = csid;
        // The id is parsed as a decimal int; when no id was found at all, the request uses 625.
        int csid_num = csid != null ? Integer.parseInt(csid) : 625;
        reLiveRequest.setCsid(csid_num);
        reLiveRequest.addListener(this);
        reLiveRequest.execute();

        // The share helper is fetched per context; the ShareEvent handler checks it for null
        // before use.
        shareHelper = ContextScopedCache.getInstance(this, ShareHelper.class);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        this.handleIntent(intent);

    }

    /**
     * Sizes the controller's seek bar to the current segment; a duration of 0 or less leaves the
     * previous maximum untouched.
     */
    private void updateSeekBarMax() {

        // The seek bar is looked up inside the controller view, not in the activity layout.
        PlayerSeekBar seekBar  = (PlayerSeekBar)mController.findViewById(R.id.relive_seekbar);
        if (mVideoView.getDuration() > 0) {
            seekBar.setMax(mVideoView.getDuration());
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Reports the error as unhandled; under the MediaPlayer.OnErrorListener contract that lets
        // the completion listener run, which here moves on to the next segment.
        return false;
    }

    public void onEventMainThread(MediaControllerReLive.PlayRequestEvent event) {
    }

    public void onEventMainThread(MediaControllerReLive.CourseNoteEvent event) {
        if (!reLiveRequest.isSuccess()) {

            return;
        }
    }

    @Override
    public void onRequestResult(NetworkRequest request, NetworkRequest.RequestStatus status, String errorMessage) {
        // Only reLiveRequest's result is handled, and a non-success status leaves the views
        // unchanged.
        if (request == reLiveRequest) {
            if (status == NetworkRequest.RequestStatus.Success) {

                RequestReLive.TeacherBean teacherInfo = reLiveRequest.getData().teacher_info;

                // Playback starts before the header is filled; the watch and collect counts are
                // shown as plain numbers, and the teacher name is also passed to the controller.
                startPlay();
                ImageLoader.with(getApplicationContext()).load(teacherInfo.teacher_icon).into(head_icon);

                textname.setText(teacherInfo.teacher_name);
                member_count.setText(String.valueOf(reLiveRequest.getData().watch_num));
                heart_count.setText(String.valueOf(reLiveRequest.getData().collect.collect_num));
                mController.setData(teacherInfo.teacher_name);

            }
        }
    }

    /**
     * Plays the segment at currentVideoIndex from the start. Returns false when the request has
     * not succeeded or video_url is null, and true otherwise, because exceptions from the player
     * calls are only printed.
     */
    private boolean startPlay() {


        if (!reLiveRequest.isSuccess()) {

            return false;
        }
        String[] videoUrl = reLiveRequest.getData().video_url;


        Log.i(TAG, "startPlay");

        if (videoUrl != null) {
            // Stops the previous segment before the path changes.
            mVideoView.stopPlayback();


            try {
                // Callers keep the index in range: the completion listener checks the bound, and
                // onRequestResult runs right after handleIntent reset it to 0.
                String url = videoUrl[currentVideoIndex];

                mVideoView.setVideoPath(url);
                mVideoView.seekTo(0);
                mVideoView.start();
                // Once the new segment is prepared, its duration becomes the seek bar maximum.
                mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {

                        updateSeekBarMax();


                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i(TAG, "play ok");
            return true;
        }
        return false;
    }

    public void onEventMainThread(MediaControllerReLive.ShareEvent event) {
        // Sharing needs a successful request and a helper; the title, description, image and URL
        // all come from the response's share block, and the title is shown again in the share
        // dialog.
        if (reLiveRequest.isSuccess()) {


            if (shareHelper != null) {

                shareHelper.shareVideo(this, reLiveRequest.getData().share.title, reLiveRequest.getData().share.desc, reLiveRequest.getData().share.shareimg, reLiveRequest.getData().share.url);
                shareHelper.showShareDialog(0, "625", reLiveRequest.getData().share.title);

            }

        }
    }

    public void onEventMainThread(MediaControllerReLive.BackEvent event) {
        // Back and course-table events both simply close the activity.
        supportFinishAfterTransition();
    }

    public void onEventMainThread(MediaControllerReLive.CourseTableEvent event) {
        supportFinishAfterTransition();
    }

    public void onEventMainThread(MediaControllerReLive.ProgressEvent event) {

        // A new request is sent on each progress event, with no listener, so its result is not
        // read.
        RequestSysReWatchLivieTime requestSysReWatchLivieTime = new RequestSysReWatchLivieTime();
        // The csid here is the raw string read in handleIntent, not the number given to
        // RequestReLive.
        requestSysReWatchLivieTime.setCsid(reportCsid);
        requestSysReWatchLivieTime.execute();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering matches the registration in onCreate, so events stop reaching a destroyed
        // activity.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }
}
