/*
 * Drives a portrait replay layout on top of PhoneMediaController. bindViews binds this layout's
 * own view ids. The base class calls back into updateProgress, refreshPlayButton, the seek and
 * speed hooks and the lifecycle hooks, which redraw those views from the shared player, playState
 * and showHours. Clicks become events posted to the default EventBus. Those event classes are
 * nested in this class, and EventBus delivers by class, so subscribers to MediaController2's
 * same-named events don't receive them. The name text is filled only through setData, while the
 * base class's title goes to nextTitleText.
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

import de.greenrobot.event.EventBus;
import master.R;

public class MediaControllerReLive extends PhoneMediaController implements View.OnClickListener {

    /**
     * Top and bottom bars that showControls and hideControls slide in and out.
     */
    View topLayout;
    View bottomLayout;
    View preWaitView;
    ImageView shareButton;
    ImageView closeButton;
    ImageView courseTableButton;
    ImageView courseNoteButton;
    /**
     * currentTimeText always shows the position; totalTimeText shows the duration, or the position
     * and duration together when showHours is set.
     */
    TextView currentTimeText;
    TextView totalTimeText;
    ImageView headIcon;
    TextView memberCountText;
    TextView heartCountText;
    TextView nameText;
    TextView seekToText;
    ProgressWheel speedWheel;
    View playButton;
    TextView nextTitleText;
    /**
     * Millisecond position from the previous updateProgress call, so TimeUpdateEvent is posted
     * only when playback has moved forward.
     */
    int lastPosition = 0;

    public MediaControllerReLive(Context context) {
        super(context);
    }

    public MediaControllerReLive(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initPlayer() {
        super.initPlayer();
    }

    @Override
    protected void bindViews(View v) {
        // Several views here are used without null checks, so the layout must contain
        // relive_course_table, relive_course_note and speed.
        shareButton = (ImageView) v.findViewById(R.id.relive_share);
        closeButton = (ImageView) v.findViewById(R.id.relive_close);
        courseTableButton = (ImageView) v.findViewById(R.id.relive_course_table);
        // The course buttons are hidden at once but still receive click listeners, so making them
        // visible is enough to enable them.
        courseTableButton.setVisibility(View.GONE);
        courseNoteButton = (ImageView) v.findViewById(R.id.relive_course_note);
        courseNoteButton.setVisibility(View.GONE);
        playToggle = (ImageView) v.findViewById(R.id.relive_toggle);
        seekBar = (SeekBar) v.findViewById(R.id.relive_seekbar);
        currentTimeText = (TextView) v.findViewById(R.id.relive_current_time);
        totalTimeText = (TextView) v.findViewById(R.id.relive_total_time);
        headIcon = (ImageView) v.findViewById(R.id.head_icon);
        memberCountText = (TextView) v.findViewById(R.id.member_counts);
        heartCountText = (TextView) v.findViewById(R.id.heart_counts);
        nameText = (TextView) v.findViewById(R.id.text_name);

        topLayout = v.findViewById(R.id.relive_top_layout);
        bottomLayout = v.findViewById(R.id.relive_bottom_layout);
        preWaitView = v.findViewById(R.id.control_pre_wait);
        nextTitleText = (TextView) v.findViewById(R.id.player_next_title);
        seekToText = (TextView) v.findViewById(R.id.seekto);
        speedWheel = (ProgressWheel) v.findViewById(R.id.speed);
        // The wheel spins from binding on; later hooks only change its visibility and text.
        speedWheel.startSpinning();
        playButton = v.findViewById(R.id.play);
        if (playButton != null)
            playButton.setOnClickListener(this);
        if (closeButton != null)
            closeButton.setOnClickListener(this);
        if (shareButton != null)
            shareButton.setOnClickListener(this);
        if (courseTableButton != null)
            courseTableButton.setOnClickListener(this);
        if (courseNoteButton != null)
            courseNoteButton.setOnClickListener(this);
        if (playButton != null)
            playButton.setOnClickListener(this);
    }

    public void setData(String title) {
        // The only code in this class that writes nameText, so the views must be bound before this
        // is called.
        nameText.setText(title);
    }

    @Override
    protected void initControls() {
        super.initControls();
        // The seek bar and handlers are set up after the base controls.
        initSeekBar();
        initHandlers();
    }

    @Override
    protected int getLayoutId(boolean isLandscape) {
        // Both orientations use the same layout.
        return R.layout.relive_controller_portrait;
    }

    @Override
    protected void updateProgress(int duration, int currentPosition, int percent) {
        if (duration > 0) {
            // Multiplying as a long keeps position × max in range for long videos; 60,000 of
            // 240,000 ms with a max of 1000 gives 250. A zero duration resets the bar to 0 instead
            // of dividing.
            seekBar.setProgress((int) (((long) currentPosition) * seekBar.getMax() / duration));
        } else {
            seekBar.setProgress(0);
        }
        // With showHours, the total text carries both position and duration, and forward movement
        // posts TimeUpdateEvent; otherwise it shows only the duration.
        if (showHours) {
            totalTimeText.setText(new Formatter().format("%02d:%02d / %02d:%02d",
                    currentPosition / (60 * 1000),
                    (currentPosition / 1000) % 60,
                    duration / (60 * 1000),
                    (duration / 1000) % 60).toString());
            if (currentPosition > lastPosition)
                EventBus.getDefault().post(new TimeUpdateEvent(currentPosition));
        } else {
            totalTimeText.setText(new Formatter().format("%02d:%02d",
                    duration / (60 * 1000),
                    (duration / 1000) % 60).toString());
        }
        // The current time is written on every call whatever showHours is; 65,000 ms becomes
        // 01:05.
        currentTimeText.setText(new Formatter().format("%02d:%02d",
                currentPosition / (60 * 1000),
                (currentPosition / 1000) % 60).toString());
        // Stored on every call, so the next forward check compares against this tick.
        lastPosition = currentPosition;
    }

    @Override
    protected void showControls() {
        super.showControls();
        // There is no null check here, so both bars must exist in the layout.
        ViewCompat.animate(topLayout)
                .translationY(0)
                .start();
        ViewCompat.animate(bottomLayout)
                .translationY(0)
                .start();
    }

    @Override
    protected void hideControls() {
        super.hideControls();
        if (topLayout != null) {
            // Each bar slides off its own edge by its measured height, which is 0 before the first
            // layout pass.
            ViewCompat.animate(topLayout)
                    .translationY(-topLayout.getMeasuredHeight())
                    .start();
        }
        if (bottomLayout != null) {
            ViewCompat.animate(bottomLayout)
                    .translationY(bottomLayout.getMeasuredHeight())
                    .start();
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity; any view not matched here goes to super.onClick.
        if (v == shareButton) {
            EventBus.getDefault().post(new ShareEvent());
        } else if (v == closeButton) {
            // The close button posts this class's BackEvent, a different type from
            // MediaController2.BackEvent.
            EventBus.getDefault().post(new BackEvent());
        } else if (v == playButton) {
            // Without a player, a subscriber is asked to load the video with PlayRequestEvent(-1,
            // null); while the video is already playing, the click does nothing.
            if (player == null) {
                EventBus.getDefault().post(new PlayRequestEvent(-1, null));
            } else if (!player.isPlaying()) {
                startPlayback();
                playButton.setVisibility(View.GONE);
                playToggle.setImageResource(showHours ? R.drawable.relive_pause : R.drawable.relive_pause);
            }
        } else if (v == courseTableButton) {
            // The course table and course note buttons post events that only this class defines.
            EventBus.getDefault().post(new CourseTableEvent());
        } else if (v == playButton) {
            if (player == null) {
                EventBus.getDefault().post(new PlayRequestEvent(-1, null));
            } else if (!player.isPlaying()) {
                startPlayback();
                playButton.setVisibility(View.GONE);
                playToggle.setImageResource(showHours ? R.drawable.ic_pause : R.drawable.ic_pause);
            }
        } else if (courseNoteButton == v) {
            EventBus.getDefault().post(new CourseNoteEvent());
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void refreshPlayButton() {
        // The wait view shows only while the URL is requested or playback is being prepared.
        preWaitView.setVisibility((playState == PlayerState.Status.RequestUrl
                || playState == PlayerState.Status.PreparePlay) ?
                View.VISIBLE : View.GONE);
        // Loading states are treated like playing: the big play button hides and the toggle shows
        // the replay pause icon.
        if ((player != null && player.isPlaying()) || playState == PlayerState.Status.RequestUrl
                || playState == PlayerState.Status.PreparePlay) {
            playButton.setVisibility(View.GONE);
            playToggle.setImageResource(showHours ? R.drawable.relive_pause : R.drawable.relive_pause);
        } else {
            playButton.setVisibility(View.VISIBLE);
            playToggle.setImageResource(showHours ? R.drawable.relive_play : R.drawable.relive_play);
        }
    }

    @Override
    protected void onSeekStart(int duration, int progress) {
        super.onSeekStart(duration, progress);
        seekToText.setVisibility(View.VISIBLE);
        // The preview appears at once at the starting progress.
        updateSeekToPosition(duration, progress);
    }

    @Override
    protected void onSeekProgress(int duration, int progress) {
        updateSeekToPosition(duration, progress);
    }

    // Shows the seek target time centred above its position on the seek bar
    private void updateSeekToPosition(int duration, int progress) {
        // 15,000 of 60,000 ms on a 200 px bar at left 0 with a 40 px label gives a left edge of 50
        // − 20 = 30.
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
        // INVISIBLE keeps the label measured for the next centring.
        seekToText.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void showSpeed(int speed, int percent) {
        super.showSpeed(speed, percent);
        // Thousands are grouped, so 1234 shows as 1,234KB/s in an English locale.
        DecimalFormat df = new DecimalFormat("#,###");
        speedWheel.setText(df.format(speed) + "KB/s");
    }


    @Override
    protected void resetSpeed() {
        super.resetSpeed();
        // Resetting also brings the wheel back after hideSpeed made it GONE.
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
                // The state picks the prefix: the next-video string while the URL is requested,
                // the playing string otherwise, with the title appended directly.
                nextTitleText.setText(getContext().getString(playState == PlayerState.Status.RequestUrl ?
                        R.string.player_next_video : R.string.player_playing) + title);
            }
        }
    }

    @Override
    protected void onPlayComplete() {
        super.onPlayComplete();
        // The current URL is set again through onVideoUrlSet before PlayCompleteEvent goes out.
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
        // Posted after the base class's ready handling completes.
        EventBus.getDefault().post(new PlayerReadyEvent());
    }

    @Override
    protected void hideSpeed() {
        super.hideSpeed();
        speedWheel.setVisibility(GONE);
    }

    /**
     * Accepts a clarity but stores nothing, since this controller binds no clarity view.
     */
    public void setVideoClarity(String clarity) {

    }

    @Override
    protected void startPlayback() {
        // Without a player the video has to be requested first
        if (player == null) {
            EventBus.getDefault().post(new PlayRequestEvent(-1, null));
        } else super.startPlayback();
    }

    @Override
    protected void reportProgress(int progress) {
        // Posts only while playing and needs a non-null player; milliseconds become whole seconds,
        // so 125,900 ms is sent as 125.
        if (player.isPlaying())
            EventBus.getDefault().post(new ProgressEvent(player.getDuration() / 1000,
                    player.getCurrentPosition() / 1000, progress));
    }

    /**
     * duration and position are whole seconds from reportProgress; progress is passed through
     * unchanged.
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

    /**
     * The raw millisecond position from updateProgress.
     */
    public static class TimeUpdateEvent {
        public final int position;

        public TimeUpdateEvent(int position) {
            this.position = position;
        }
    }

    /**
     * This class always posts index -1 and a null name.
     */
    public static class PlayRequestEvent {
        public int index;
        public String name;

        public PlayRequestEvent(int v, String name) {
            this.index = v;
            this.name = name;
        }
    }

    public static class HideEvent {
    }

    public static class CourseTableEvent {
    }

    public static class CourseNoteEvent {
    }

    public static class FlagEvent {
        public boolean flag;

        public FlagEvent(boolean flag) {
            this.flag = flag;
        }
    }

    public static class DownloadEvent {
        public final int type;

        public DownloadEvent() {
            this.type = -1;
        }

        public DownloadEvent(int type) {
            this.type = type;
        }
    }

    public static class ExerciseEvent {
    }

    public static class ShareEvent {
    }

    public static class BackEvent {
    }

    /**
     * Holds the view weakly, so get() may return null once the view is collected.
     */
    public static class ClarityEvent {
        public WeakReference<View> clarityView;

        public ClarityEvent(View v) {
            clarityView = new WeakReference<View>(v);
        }
    }

    public static class FullscreenEvent {

    }

    public static class NextEvent {
    }

    public static class ReplayEvent {

    }

    public static class LikeEvent {
    }

    public static class PlayerReadyEvent {

    }

    public static class PlayCompleteEvent {

    }
}
