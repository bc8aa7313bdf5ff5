/*
 * Keeps the controls in step with VideoView, which calls the package-private onVideo methods as a
 * video opens, prepares, buffers, ends, fails or closes. Each of those methods updates playState
 * and player and then calls empty hooks for a subclass to fill. One handler on the main looper
 * runs a repeating tick that polls the player for progress and playing time, plus the auto-hide
 * and end-of-seek timers; detaching removes all three. Taps and drags end in show/hide or in
 * brightness and volume changes, and those changes go out on EventBus.
 */
package master.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.MediaController;

import de.greenrobot.event.EventBus;

/**
 * The controls laid over a VideoView. It inflates the subclass's layout (one for portrait, one
 * for landscape), keeps the progress up to date while a video plays, and calls the hooks below as
 * the video opens, prepares and ends; the subclasses draw the controls in those hooks.
 * <p>
 * A tap shows or hides the controls; a vertical drag on the left half sets the screen brightness
 * and on the right half the volume, each posted as an event for the screen to show.
 * <p>
 * When a video is prepared, onPlayComplete() runs (its preparation is complete and it plays);
 * when it has played to its end, onPlayerReady() runs (the player is ready for the next one).
 */
public class BasePlayerController extends FrameLayout {
    /**
     * Times are in ms: the controls auto-hide after DEFAULT_TIMEOUT, the tick runs every TICK,
     * playing time is reported after REPORT_INTERVAL of play, and the seek buttons jump by
     * SEEK_STEP.
     */
    private static final int DEFAULT_TIMEOUT = 3000;
    private static final int TICK = 1000;
    private static final int REPORT_INTERVAL = 30000;
    private static final int SEEK_STEP = 10000;

    /** The video being played, from its preparation until it is stopped; null otherwise. */
    protected MediaController.MediaPlayerControl player;
    /** The landscape (full screen) layout is in use. */
    protected boolean showHours;
    /**
     * This is protected so subclass hooks can read it; this class sets it only in reset() and in
     * the onVideo methods.
     */
    protected PlayerState.Status playState = PlayerState.Status.Idle;
    protected String title;
    protected String videoUrl;

    /**
     * Kept so that each new layout, and the view after a close or a reset, can load the cover
     * again.
     */
    private String coverUrl;
    /**
     * Starts true without a showControls call, so the first tap hides the controls.
     */
    private boolean showing = true;
    /**
     * True from the first updateSeekPreview call until endSeek runs; while it is true, the tick
     * leaves the progress alone so it does not overwrite the drag position.
     */
    private boolean seeking;
    /**
     * Milliseconds of play since the last report, counted in TICK steps; reset() clears it.
     */
    private int playedMillis;
    /**
     * The volume as a fraction from 0 to 1; -1 until the first volume drag reads it from the
     * stream.
     */
    private float volume = -1;
    /**
     * Tied to the main looper, so the tick and the timers run on the UI thread where the hooks
     * touch views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final GestureDetector gestures;

    /**
     * Reposts itself every TICK whether or not a player is set, so it runs from initHandlers until
     * onDetachedFromWindow removes it. Only ticks that find isPlaying() true count toward play
     * time. For example, 30 playing ticks make 30000 ms, which calls reportProgress(30) and
     * restarts the count; paused ticks add nothing.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (player != null) {
                if (!seeking) {
                    updateProgress(player.getDuration(), player.getCurrentPosition(), player.getBufferPercentage());
                }
                if (player.isPlaying()) {
                    playedMillis += TICK;
                    if (playedMillis >= REPORT_INTERVAL) {
                        reportProgress(playedMillis / 1000);
                        playedMillis = 0;
                    }
                }
            }
            handler.postDelayed(this, TICK);
        }
    };

    /**
     * show(timeout) posts this and hide() removes it, so only the most recent show decides when
     * the controls go.
     */
    private final Runnable autoHide = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * Runs one TICK after the last updateSeekPreview call; hideSeekPreview then restores the
     * normal timed hide.
     */
    private final Runnable endSeek = new Runnable() {
        @Override
        public void run() {
            seeking = false;
            hideSeekPreview();
        }
    };

    public BasePlayerController(Context context) {
        this(context, null);
    }

    /**
     * The detector is built first, then initPlayer runs the layout hooks from inside this
     * constructor. Subclass overrides of those hooks therefore run before the subclass's own field
     * initializers and constructor body.
     */
    public BasePlayerController(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what lets the detector receive the rest of the
                // gesture; returning false here would lose both taps and scrolls.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (showing) {
                    hide();
                } else {
                    show();
                }
                // Posted on every tap, whether the tap showed or hid the controls.
                EventBus.getDefault().post(new PopupsDismissEvent());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Only mostly vertical drags are taken, and returning false passes horizontal ones
                // on. A height of 0 is rejected here because it would be a divisor below.
                if (e1 == null || Math.abs(distanceY) <= Math.abs(distanceX) || getHeight() == 0) {
                    return false;
                }
                // distanceY is the previous y minus the current y, so an upward drag is positive
                // and raises the value. On an 800 px tall view, a 40 px upward step gives +0.05.
                float change = distanceY / getHeight();
                // The half is chosen by where the drag began (e1), not by where the finger is now.
                if (e1.getX() < getWidth() / 2) {
                    changeBrightness(change);
                } else {
                    changeVolume(change);
                }
                return true;
            }
        });
        initPlayer();
    }

    /** Sets the controller up; by default with the layout for the current orientation. */
    protected void initPlayer() {
        setLayout(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    /** Inflates the landscape or the portrait layout and binds it. */
    public void setLayout(boolean landscape) {
        // Calling this again throws the old views away and redraws title, play button and cover
        // from the fields. The shown state therefore carries over to the new layout.
        showHours = landscape;
        removeAllViews();
        int layoutId = getLayoutId(landscape);
        // A value of 0, which is the default, inflates nothing, but the hooks below still run.
        if (layoutId != 0) {
            bindViews(inflate(getContext(), layoutId, this));
        }
        initControls();
        initListeners();
        updateTitle();
        refreshPlayButton();
        loadCoverImage(coverUrl);
    }

    protected int getLayoutId(boolean landscape) {
        return 0;
    }

    protected void bindViews(View root) {
    }

    protected void initControls() {
        initHandlers();
    }

    protected void initSeekBar() {
    }

    /** Starts the progress updates; calling it again restarts them. */
    protected void initHandlers() {
        // Removing first keeps a single tick chain; two chains would count each second of play
        // twice.
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    protected void initListeners() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initHandlers();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the tick, autoHide and endSeek together; the tick starts again in
        // onAttachedToWindow.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event, and the superclass handles an event only when the
        // detector declines it.
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public void show() {
        show(DEFAULT_TIMEOUT);
    }

    /** Shows the controls, for timeout ms (0: until hidden). */
    public void show(int timeout) {
        // showControls runs only on the change from hidden to shown, but the timer is re-armed on
        // every call. Repeated show() calls keep pushing the hide back, and show(0) cancels it.
        if (!showing) {
            showing = true;
            showControls();
        }
        handler.removeCallbacks(autoHide);
        if (timeout > 0) {
            handler.postDelayed(autoHide, timeout);
        }
    }

    public void hide() {
        // The pending auto-hide is cancelled even when the controls are already hidden.
        handler.removeCallbacks(autoHide);
        if (showing) {
            showing = false;
            hideControls();
        }
    }

    public boolean isShowing() {
        return showing;
    }

    protected void showControls() {
    }

    protected void hideControls() {
    }

    /** Clears the controls for the next video, whose address is being fetched. */
    public void reset() {
        // With player null, the tick, the play button and the seek buttons stop touching the old
        // video. RequestUrl is also kept through the onVideoClosed that setVideoPath triggers
        // next.
        player = null;
        playState = PlayerState.Status.RequestUrl;
        playedMillis = 0;
        resetSpeed();
        // Zero duration and position clear the progress until the next video reports its own.
        updateProgress(0, 0, 0);
        updateTitle();
        refreshPlayButton();
        loadCoverImage(coverUrl);
        // 0 keeps the controls up while the next address is fetched.
        show(0);
    }

    public void setVideoTitle(String title) {
        this.title = title;
        updateTitle();
    }

    /** The cover shown until a video plays. */
    public void setBackgroundImage(String url) {
        coverUrl = url;
        loadCoverImage(url);
    }

    protected void loadCoverImage(String url) {
    }

    protected void updateTitle() {
    }

    protected void refreshPlayButton() {
    }

    protected void updateButtonStates() {
    }

    /** Shows the position; all in ms, percent is how much is buffered. */
    protected void updateProgress(int duration, int position, int percent) {
    }

    /** Reports seconds of playing since the last report, every 30 s of play. */
    protected void reportProgress(int playedSeconds) {
    }

    /** Plays or pauses. */
    protected void startPlayback() {
        // player is null before preparation and after a reset or close, so the button does nothing
        // then.
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.start();
        }
        refreshPlayButton();
        show();
    }

    protected void seekForward() {
        if (player != null) {
            // Clamped to the end: from 55000 ms of a 60000 ms video, the target is 60000, not
            // 65000.
            player.seekTo(Math.min(player.getCurrentPosition() + SEEK_STEP, player.getDuration()));
            show();
        }
    }

    protected void seekBackward() {
        if (player != null) {
            // Clamped to 0: from 4000 ms, a backward step goes to 0.
            player.seekTo(Math.max(player.getCurrentPosition() - SEEK_STEP, 0));
            show();
        }
    }

    /** Called while the user drags to position ms; the preview goes a second after the last call. */
    protected void updateSeekPreview(int duration, int position) {
        // The first call of a drag starts the preview and later calls update it. Each call pushes
        // endSeek a further TICK away, so a 3 s drag ends 1 s after its last update.
        if (!seeking) {
            seeking = true;
            onSeekStart(duration, position);
        } else {
            onSeekProgress(duration, position);
        }
        handler.removeCallbacks(endSeek);
        handler.postDelayed(endSeek, TICK);
    }

    protected void onSeekStart(int duration, int position) {
        // 0 keeps the controls up for the whole drag; hideSeekPreview later restores the timed
        // hide.
        show(0);
    }

    protected void onSeekProgress(int duration, int position) {
    }

    protected void hideSeekPreview() {
        show();
    }

    /** Shows the loading speed while the video buffers. */
    protected void showSpeed(int kbps, int percent) {
    }

    protected void resetSpeed() {
    }

    protected void hideSpeed() {
    }

    protected void onVideoUrlSet(String url) {
    }

    protected void onPrepare() {
    }

    protected void onPlayComplete() {
    }

    protected void onPlayerReady() {
    }

    // Called by VideoView as its video moves on.

    void onVideoOpened(String url) {
        // Called from setVideoPath after the previous video's release has already called
        // onVideoClosed. player stays null until preparation, so until then the tick only reposts
        // itself.
        videoUrl = url;
        playState = PlayerState.Status.PreparePlay;
        onVideoUrlSet(url);
        onPrepare();
        resetSpeed();
        updateTitle();
        refreshPlayButton();
    }

    void onVideoPrepared(MediaController.MediaPlayerControl control) {
        // From here on, the tick, the play button and the seek buttons act on this control.
        player = control;
        playState = PlayerState.Status.Playing;
        hideSpeed();
        loadCoverImage(coverUrl);
        updateButtonStates();
        updateTitle();
        refreshPlayButton();
        show();
        // Called last, so the hook sees player and playState already set.
        onPlayComplete();
    }

    void onVideoBuffering(boolean buffering, int kbps, int percent) {
        if (buffering) {
            showSpeed(kbps, percent);
        } else {
            hideSpeed();
        }
    }

    void onVideoCompleted() {
        playState = PlayerState.Status.Complete;
        refreshPlayButton();
        // 0 keeps the controls up at the end. onPlayerReady runs before VideoView calls its own
        // completion listener.
        show(0);
        onPlayerReady();
    }

    void onVideoError() {
        // player is kept, so the tick still polls it; in the error state VideoView answers -1 for
        // duration and 0 for position, and the tick passes those on.
        playState = PlayerState.Status.Error;
        hideSpeed();
        refreshPlayButton();
    }

    void onVideoClosed() {
        player = null;
        // RequestUrl is kept so that a reset() made before the next setVideoPath is not undone by
        // the release that setVideoPath starts with.
        if (playState != PlayerState.Status.RequestUrl) {
            playState = PlayerState.Status.Idle;
        }
        refreshPlayButton();
        loadCoverImage(coverUrl);
    }

    private void changeBrightness(float change) {
        // Window brightness needs an Activity; with any other Context the drag does nothing.
        if (!(getContext() instanceof Activity)) {
            return;
        }
        WindowManager.LayoutParams params = ((Activity) getContext()).getWindow().getAttributes();
        // A negative value means the window follows the system setting, so the drag starts from
        // 0.5. For example, 0.5 plus 0.05 gives 0.55, and results always stay between 0.01 and 1.
        float brightness = params.screenBrightness < 0 ? 0.5f : params.screenBrightness;
        params.screenBrightness = Math.max(0.01f, Math.min(1f, brightness + change));
        ((Activity) getContext()).getWindow().setAttributes(params);
        EventBus.getDefault().post(new BrightnessChangedEvent(params.screenBrightness));
    }

    private void changeVolume(float change) {
        AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The fraction is read from the stream only on the first drag; later drags start from the
        // stored value.
        if (volume < 0) {
            volume = (float) audio.getStreamVolume(AudioManager.STREAM_MUSIC) / max;
        }
        // kept as a fraction, so that small drags add up between the stream's steps
        volume = Math.max(0f, Math.min(1f, volume + change));
        // With a maximum of 15 and the fraction at 0.40 (level 6), a +0.02 step gives 0.42, which
        // still rounds to 6; one more step gives 0.44, which rounds to 7. Flags 0 show no system
        // volume panel, and VolumeChangedEvent lets the screen show its own.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(volume * max), 0);
        EventBus.getDefault().post(new VolumeChangedEvent(volume));
    }

    /** The screen brightness was changed to value (0 to 1). */
    public static class BrightnessChangedEvent {
        public final float value;

        public BrightnessChangedEvent(float value) {
            this.value = value;
        }
    }

    /** The volume was changed to value (0 to 1). */
    public static class VolumeChangedEvent {
        public final float value;

        public VolumeChangedEvent(float value) {
            this.value = value;
        }
    }

    /** The user tapped the video: popups over it should close. */
    public static class PopupsDismissEvent {
    }
}
