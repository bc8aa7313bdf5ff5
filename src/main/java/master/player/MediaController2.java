/*
 * Adds phone-specific views and behaviour on top of PhoneMediaController. bindViews looks up the
 * controls in the portrait or landscape layout chosen by getLayoutId and registers this class as
 * their click listener. onClick turns each click into an event posted on the default EventBus and
 * passes views it does not match to the base class. The base class drives the rest through
 * overridden hooks, such as updateProgress, refreshPlayButton, the seek and speed callbacks and
 * the lifecycle callbacks, which redraw these views from the shared player, playState and
 * showHours state. clarityMap is filled in initPlayer and read by setVideoClarity and
 * initListeners.
 */
package master.player;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.Formatter;
import java.util.HashMap;

import de.greenrobot.event.EventBus;
import master.R;
import master.network.impl.RequestVideoUrl;
import master.util.ImageLoader;

/**
 * Player controller for the phone layouts. Clicks on its views become the event types nested below
 * and are passed to EventBus.getDefault().post. Playback itself stays in PhoneMediaController.
 */
public class MediaController2 extends PhoneMediaController implements View.OnClickListener {

    protected ImageView coverImage;
    protected TextView timeText;
    protected View topControls;
    protected View bottomControls;
    protected View backButton;
    protected TextView titleText;
    protected View exerciseButton;
    protected View downloadButton;
    protected View shareButton;
    protected View moreButton;
    protected View selectPartButton;
    protected TextView seekToText;
    protected ProgressWheel speedWheel;
    protected View playButton;
    protected View preWaitView;
    protected TextView nextTitleText;
    protected TextView clarityText;
    /**
     * Bound to R.id.fullscreen and posts FullscreenEvent when clicked; the inherited
     * fullscreenButton is bound to R.id.next and posts NextEvent.
     */
    protected ImageView fullscreenButton2;
    /**
     * Key of the current clarity, looked up in clarityMap to get the label for clarityText; it is
     * kept even when that view is absent, so initListeners can apply it later.
     */
    protected String videoClarity;
    /**
     * Maps clarity keys to display labels; loaded from RequestVideoUrl in initPlayer.
     */
    protected HashMap<String, String> clarityMap;
    /**
     * Millisecond position from the previous updateProgress call, so TimeUpdateEvent is posted
     * only when playback has moved forward.
     */
    protected int lastPosition = 0;

    public MediaController2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaController2(Context context) {
        super(context);
    }

    @Override
    protected void initPlayer() {
        super.initPlayer();
        // Loaded after the base setup, so the map exists before setVideoClarity or initListeners
        // reads it.
        clarityMap = RequestVideoUrl.loadClarityMap(getContext());
    }

    @Override
    protected void bindViews(View v) {
        // Layouts need not contain every view, so most lookups are null-checked before use;
        // speedWheel is used straight away, so each layout must contain R.id.speed.
        coverImage = (ImageView) v.findViewById(R.id.image);
        playToggle = (ImageView) v.findViewById(R.id.toggle);
        fullscreenButton = (ImageView) v.findViewById(R.id.next);
        seekBar = (SeekBar) v.findViewById(R.id.seekbar);
        timeText = (TextView) v.findViewById(R.id.time);
        topControls = v.findViewById(R.id.control_top);
        bottomControls = v.findViewById(R.id.control_bottom);
        backButton = v.findViewById(R.id.player_back);
        titleText = (TextView) v.findViewById(R.id.video_title);
        exerciseButton = v.findViewById(R.id.exercise_iv);
        // The exercise and more buttons are hidden here but still get click listeners below, so
        // making them visible again is enough to make them work.
        if (exerciseButton != null) {
            exerciseButton.setVisibility(View.GONE);
        }
        downloadButton = v.findViewById(R.id.download);
        shareButton = v.findViewById(R.id.share);
        moreButton = v.findViewById(R.id.more_iv);
        if (moreButton != null) {
            moreButton.setVisibility(View.GONE);
        }
        selectPartButton = v.findViewById(R.id.select_part);
        seekToText = (TextView) v.findViewById(R.id.seekto);
        speedWheel = (ProgressWheel) v.findViewById(R.id.speed);
        // The wheel spins from the moment the views bind; resetSpeed and hideSpeed only change its
        // visibility and text.
        speedWheel.startSpinning();
        playButton = v.findViewById(R.id.play);
        preWaitView = v.findViewById(R.id.control_pre_wait);
        nextTitleText = (TextView) v.findViewById(R.id.player_next_title);
        clarityText = (TextView) v.findViewById(R.id.clarity);
        fullscreenButton2 = (ImageView) v.findViewById(R.id.fullscreen);
        if (backButton != null) {
            backButton.setOnClickListener(this);
        }
        if (exerciseButton != null) {
            exerciseButton.setOnClickListener(this);
        }
        if (downloadButton != null) {
            downloadButton.setOnClickListener(this);
        }
        if (shareButton != null) {
            shareButton.setOnClickListener(this);
        }
        if (moreButton != null) {
            moreButton.setOnClickListener(this);
        }
        if (selectPartButton != null) {
            selectPartButton.setOnClickListener(this);
        }
        if (playButton != null) {
            playButton.setOnClickListener(this);
        }
        if (clarityText != null) {
            clarityText.setOnClickListener(this);
        }
        if (fullscreenButton2 != null) {
            fullscreenButton2.setOnClickListener(this);
        }
    }

    @Override
    protected void initControls() {
        super.initControls();
        // The seek bar and handlers are set up only after the base controls exist.
        initSeekBar();
        initHandlers();
    }

    @Override
    protected void loadCoverImage(String cover) {
        if (coverImage != null) {
            // The cover is loaded only when there is a URL and no player yet; any exception from
            // the loader is printed and swallowed, so the visibility update below still runs.
            if (cover != null && player == null) {
                try {
                    ImageLoader.with(getContext()).load(cover).into(coverImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The cover is only shown until a player exists
            coverImage.setVisibility(player == null ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        if (clarityText != null) {
            // Reapplies a clarity that was chosen before the views were bound.
            if (videoClarity != null)
                clarityText.setText(clarityMap.get(videoClarity));
        }
    }

    @Override
    protected int getLayoutId(boolean isLandscape) {
        return isLandscape ? R.layout.player_controller_landscape : R.layout.player_controller_portrait;
    }

    @Override
    protected void updateProgress(int duration, int currentPosition, int percent) {
        if (duration > 0) {
            // The product is computed as a long so long videos don't overflow an int: at 3,000,000
            // ms with a max of 1000 the product, 3,000,000,000, exceeds Integer.MAX_VALUE. For
            // 90,000 of 360,000 ms with a max of 1000, the progress is 250.
            seekBar.setProgress((int) (((long) currentPosition) * seekBar.getMax() / duration));
        } else {
            // A zero or negative duration resets the bar instead of dividing by zero.
            seekBar.setProgress(0);
        }
        // With showHours the text reads "position / duration"; otherwise it shows only the
        // duration. Minutes are not wrapped at 60, so 3,725,000 ms reads 62:05.
        if (showHours) {
            timeText.setText(new Formatter().format("%02d:%02d / %02d:%02d",
                    currentPosition / (60 * 1000),
                    (currentPosition / 1000) % 60,
                    duration / (60 * 1000),
                    (duration / 1000) % 60).toString());
            // Only forward movement since the last call posts TimeUpdateEvent, so repeated ticks
            // at one position and backward seeks post nothing.
            if (currentPosition > lastPosition)
                EventBus.getDefault().post(new TimeUpdateEvent(currentPosition));
        } else {
            timeText.setText(new Formatter().format("%02d:%02d",
                    duration / (60 * 1000),
                    (duration / 1000) % 60).toString());
        }
        // Stored in both branches, so the comparison always uses the previous call's position,
        // even after ticks with showHours off.
        lastPosition = currentPosition;
    }

    @Override
    protected void showControls() {
        super.showControls();
        // Both bars return to their resting place; unlike hideControls, this has no null check, so
        // the layout must contain both bars.
        ViewCompat.animate(topControls)
                .translationY(0)
                .start();
        ViewCompat.animate(bottomControls)
                .translationY(0)
                .start();
    }

    @Override
    protected void hideControls() {
        super.hideControls();
        // Each bar slides off its own edge by its measured height; before the first layout pass
        // that height is 0, so the bar does not move.
        if (topControls != null) {
            ViewCompat.animate(topControls)
                    .translationY(-topControls.getMeasuredHeight())
                    .start();
        }
        if (bottomControls != null) {
            ViewCompat.animate(bottomControls)
                    .translationY(bottomControls.getMeasuredHeight())
                    .start();
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields bound in bindViews; a click from any
        // other view reaches super.onClick.
        if (v == shareButton) {
            EventBus.getDefault().post(new ShareEvent());
        } else if (v == backButton) {
            EventBus.getDefault().post(new BackEvent());
        } else if (v == exerciseButton) {
            EventBus.getDefault().post(new ExerciseEvent());
        } else if (v == selectPartButton) {
            EventBus.getDefault().post(new SelectPartEvent());
        } else if (v == fullscreenButton) {
            EventBus.getDefault().post(new NextEvent());
        } else if (v == settingsButton) {
            EventBus.getDefault().post(new PrevEvent());
        } else if (v == moreButton) {
            EventBus.getDefault().post(new MoreEvent());
        } else if (v == playButton) {
            // With no player yet, a subscriber is asked to load the video with
            // PlayRequestEvent(-1, null); a click while the video is already playing does nothing.
            if (player == null) {
                EventBus.getDefault().post(new PlayRequestEvent(-1, null));
            } else if (!player.isPlaying()) {
                startPlayback();
                // The big play button hides as soon as playback starts, matching what
                // refreshPlayButton does for the playing state.
                playButton.setVisibility(View.GONE);
                playToggle.setImageResource(showHours ? R.drawable.ic_pause : R.drawable.ic_pause);
            }
        } else if (v == clarityText) {
            // The clarity view itself travels with the event, held only weakly.
            EventBus.getDefault().post(new ClarityEvent(clarityText));
        } else if (v == fullscreenButton2) {
            EventBus.getDefault().post(new FullscreenEvent());
        } else if (v == downloadButton) {
            EventBus.getDefault().post(new DownloadEvent());
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void refreshPlayButton() {
        // The wait view shows only while the URL is being requested or playback is being prepared.
        preWaitView.setVisibility((playState == PlayerState.Status.RequestUrl
                || playState == PlayerState.Status.PreparePlay) ?
                View.VISIBLE : View.GONE);
        // Loading states are treated like playing: the big play button hides and the toggle shows
        // the pause icon.
        if ((player != null && player.isPlaying()) || playState == PlayerState.Status.RequestUrl
                || playState == PlayerState.Status.PreparePlay) {
            playButton.setVisibility(View.GONE);
            playToggle.setImageResource(showHours ? R.drawable.ic_pause : R.drawable.ic_pause);
        } else {
            playButton.setVisibility(View.VISIBLE);
            playToggle.setImageResource(showHours ? R.drawable.ic_play : R.drawable.ic_play);
        }
    }

    @Override
    protected void onSeekStart(int duration, int progress) {
        super.onSeekStart(duration, progress);
        seekToText.setVisibility(View.VISIBLE);
        // The preview appears at once at the starting progress instead of waiting for the first
        // move.
        updateSeekToPosition(duration, progress);
    }

    @Override
    protected void onSeekProgress(int duration, int progress) {
        updateSeekToPosition(duration, progress);
    }

    // Shows the seek target time centred above its position on the seek bar
    protected void updateSeekToPosition(int duration, int progress) {
        // progress and duration share one unit, formatted here as milliseconds. For 30,000 of
        // 120,000 on a 400 px bar starting at 20 with a 60 px label, the label's left edge is 20 +
        // 100 − 30 = 90, which centres it over the thumb position.
        if (duration > 0) {
            seekToText.setText(new Formatter().format("%02d:%02d",
                    progress / 1000 / 60,
                    (progress / 1000) % 60).toString());
            ViewCompat.setTranslationX(seekToText, seekBar.getLeft() +
                    ((long) progress * seekBar.getMeasuredWidth() / duration - (seekToText.getMeasuredWidth() / 2)));
        }
    }

    @Override
    protected void hideSeekPreview() {
        super.hideSeekPreview();
        // INVISIBLE rather than GONE keeps the label measured, so its width is ready for centring
        // on the next seek.
        seekToText.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void showSpeed(int speed, int percent) {
        super.showSpeed(speed, percent);
        // Thousands are grouped, so 1234 shows as 1,234KB/s in an English locale; the speed value
        // is shown as given.
        DecimalFormat df = new DecimalFormat("#,###");
        speedWheel.setText(df.format(speed) + "KB/s");
    }


    @Override
    protected void resetSpeed() {
        super.resetSpeed();
        // Resetting also shows the wheel again after hideSpeed made it GONE.
        speedWheel.setVisibility(VISIBLE);
        speedWheel.setText("0KB/s");
    }

    @Override
    protected void onVideoUrlSet(String url) {
        super.onVideoUrlSet(url);
    }

    @Override
    protected void updateTitle() {
        super.updateTitle();
        if (title != null) {

            if (nextTitleText != null) {
                // The prefix depends on state: while the URL is requested the next-video string is
                // used, otherwise the playing string, and the title is appended directly.
                nextTitleText.setText(getContext().getString(playState == PlayerState.Status.RequestUrl ?
                        R.string.player_next_video : R.string.player_playing) + title);
            }
            if (titleText != null)
                titleText.setText(title);
        }
    }

    @Override
    protected void onPlayComplete() {
        super.onPlayComplete();
        // The current URL is set again through onVideoUrlSet before PlayCompleteEvent is posted,
        // so that hook has run before subscribers see the event.
        onVideoUrlSet(videoUrl);
        EventBus.getDefault().post(new PlayCompleteEvent());
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
    }

    @Override
    protected void onPlayerReady() {
        super.onPlayerReady();
        // Posted only after the base class has finished its own ready handling.
        EventBus.getDefault().post(new PlayerReadyEvent());
    }

    @Override
    protected void hideSpeed() {
        super.hideSpeed();
        speedWheel.setVisibility(GONE);
    }

    /**
     * Stores the key even when clarityText is absent; when that view exists, clarityMap must
     * already have been loaded by initPlayer.
     */
    public void setVideoClarity(String clarity) {
        videoClarity = clarity;
        if (clarityText != null)
            clarityText.setText(clarityMap.get(videoClarity));
    }

    @Override
    protected void startPlayback() {
        // Without a player the video has to be requested first
        if (player == null) {
            EventBus.getDefault().post(new PlayRequestEvent(-1, null));
        } else super.startPlayback();
    }

    public void onDetach() {
    }

    @Override
    protected void reportProgress(int progress) {
        // Reports only while playing, and needs a player; milliseconds become whole seconds by
        // integer division, so 125,900 ms is sent as 125.
        if (player.isPlaying())
            EventBus.getDefault().post(new ProgressEvent(player.getDuration() / 1000,
                    player.getCurrentPosition() / 1000, progress));
    }


    /**
     * The no-argument form, which onClick uses, sets type to -1.
     */
    public static class DownloadEvent {
        public final int type;

        public DownloadEvent() {
            this.type = -1;
        }

        public DownloadEvent(int type) {
            this.type = type;
        }
    }

    /**
     * duration and position are whole seconds; progress is passed through unchanged from
     * reportProgress.
     */
    public static class ProgressEvent {
        public final int duration;
        public final int position;
        public final int progress;

        public ProgressEvent(int duration, int position, int progress) {
            this.duration = duration;
            this.position = position;
            this.progress = progress;
        }
    }

    public static class FlagEvent {
        public boolean flag;

        public FlagEvent(boolean flag) {
            this.flag = flag;
        }
    }


    /**
     * position is the raw millisecond value given to updateProgress.
     */
    public static class TimeUpdateEvent {
        public final int position;

        public TimeUpdateEvent(int position) {
            this.position = position;
        }
    }

    /**
     * Clicks in this class always post index -1 and a null name.
     */
    public static class PlayRequestEvent {
        public int index;
        public String name;

        public PlayRequestEvent(int v, String name) {
            this.index = v;
            this.name = name;
        }
    }

    public static class BackEvent {
    }

    public static class ExerciseEvent {
    }

    /**
     * A WeakReference lets the view be collected while the event is still held, so get() may
     * return null.
     */
    public static class ClarityEvent {
        public WeakReference<View> clarityView;

        public ClarityEvent(View v) {
            clarityView = new WeakReference<View>(v);
        }
    }

    public static class FullscreenEvent {

    }

    public static class HideEvent {
    }

    public static class NextEvent {
    }

    public static class MoreEvent {
    }

    public static class PlayerReadyEvent {

    }

    public static class PlayCompleteEvent {

    }

    public static class PrevEvent {
    }

    public static class SelectPartEvent {
    }

    public static class ShareEvent {
    }
}
