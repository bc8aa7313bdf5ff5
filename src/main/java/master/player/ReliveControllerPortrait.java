/*
 * Portrait controller for replayed videos built on PhoneMediaController. It binds its own layout's
 * toggle, seek bar, time labels, wait view, speed wheel and large play button, and publishes
 * player state to the rest of the app through EventBus events declared as nested classes here.
 * updateTime mirrors the position into the seek bar and labels and, in full screen, posts a
 * SeekEvent whenever the position has moved forward. updatePlayState keeps the wait view, the play
 * button and the toggle icon in step with playState and the player. Where a player is needed but
 * none is set, an ErrorEvent(-1, null) is posted instead.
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

import master.R;

public class ReliveControllerPortrait extends PhoneMediaController implements View.OnClickListener {
    View bottomLayout;
    TextView currentTimeView;
    TextView totalTimeView;
    View playButton;
    ProgressWheel speedView;
    TextView seekToView;
    TextView nextTitleView;
    View waitView;
    /**
     * The position given to the previous updateTime call, kept to detect forward movement.
     */
    int lastPosition = 0;

    public ReliveControllerPortrait(Context context) {
        super(context);
    }

    public ReliveControllerPortrait(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onInit() {
        super.onInit();
    }

    @Override
    protected void bindViews(View root) {
        playToggle = (ImageView) root.findViewById(R.id.relive_toggle);
        seekBar = (SeekBar) root.findViewById(R.id.relive_seekbar);
        currentTimeView = (TextView) root.findViewById(R.id.relive_current_time);
        totalTimeView = (TextView) root.findViewById(R.id.relive_total_time);
        bottomLayout = root.findViewById(R.id.relive_bottom_layout);
        waitView = root.findViewById(R.id.control_pre_wait);
        nextTitleView = (TextView) root.findViewById(R.id.player_next_title);
        seekToView = (TextView) root.findViewById(R.id.seekto);
        speedView = (ProgressWheel) root.findViewById(R.id.speed);
        // The wheel spins from binding on; showSpeed and hideSpeed only change its visibility and
        // text.
        speedView.startSpinning();
        playButton = root.findViewById(R.id.play);
        if (playButton != null) {
            playButton.setOnClickListener(this);
        }

        if (playButton != null) {
            playButton.setOnClickListener(this);
        }
    }

    public void setData(String data) {
    }

    public void setVideoClarity(String clarity) {
    }

    @Override
    protected void showControls() {
        super.showControls();
        refreshControls();
        refreshProgress();
    }

    @Override
    protected int getLayoutId(boolean isFullScreen) {
        return R.layout.odeum_controller_portrait;
    }

    @Override
    protected void updateTime(int duration, int position, int viewState) {
        if (duration > 0) {
            // The long cast keeps the product from overflowing int: with position 3,000,000 ms and
            // a max of 1000 it would exceed 2^31. For example, 90,000 of 360,000 ms with a max of
            // 1000 gives 250.
            seekBar.setProgress((int) (position * ((long) seekBar.getMax()) / duration));
        } else {
            seekBar.setProgress(0);
        }

        if (fullScreen) {
            // Minutes are not wrapped into hours, so 3,725,000 ms prints as "62:05".
            totalTimeView.setText(new Formatter().format("%02d:%02d / %02d:%02d",
                    position / 1000 / 60, position / 1000 % 60, duration / 1000 / 60, duration / 1000 % 60).toString());
            // A SeekEvent carrying the millisecond position is posted only when it is greater than
            // the previous one.
            if (position > lastPosition)
                de.greenrobot.event.EventBus.getDefault().post(new SeekEvent(position));
        } else {
            // Outside full screen this label holds just the total, and the current time goes to
            // its own label below.
            totalTimeView.setText(new Formatter().format("%02d:%02d", duration / 1000 / 60, duration / 1000 % 60).toString());
        }

        currentTimeView.setText(new Formatter().format("%02d:%02d", position / 1000 / 60, position / 1000 % 60).toString());
        lastPosition = position;
    }

    @Override
    protected void showBottomBar() {
        super.showBottomBar();
        ViewCompat.animate(bottomLayout)
                .translationY(0).start();
    }

    @Override
    protected void hideBottomBar() {
        super.hideBottomBar();
        if (bottomLayout != null) {
            ViewCompat.animate(bottomLayout)
                    .translationY(bottomLayout.getMeasuredHeight()).start();
        }
    }

    @Override
    public void onClick(View v) {
        // The large play button starts playback only when the player is paused, then hides itself
        // and switches the toggle to the pause icon.
        if (v == playButton) {
            if (player == null) {
                de.greenrobot.event.EventBus.getDefault().post(new ErrorEvent(-1, null));
            } else if (!player.isPlaying()) {
                startPlayback();
                playButton.setVisibility(View.GONE);
                playToggle.setImageResource(R.drawable.relive_pause);
            }
        } else if (v == playButton) {
            if (player == null) {
                de.greenrobot.event.EventBus.getDefault().post(new ErrorEvent(-1, null));
            } else if (!player.isPlaying()) {
                startPlayback();
                playButton.setVisibility(View.GONE);
                playToggle.setImageResource(R.drawable.ic_pause);
            }
        } else {
            // Every other view goes to PhoneMediaController's handling.
            super.onClick(v);
        }
    }

    @Override
    protected void updatePlayState() {
        // The wait view is visible only while the URL is being requested or playback is being
        // prepared.
        waitView.setVisibility(playState == PlayState.RequestUrl ||
                playState == PlayState.PreparePlay ? View.VISIBLE : View.GONE);

        // Those two loading states count as playing here, so the large play button stays hidden
        // during loading.
        if ((player != null && player.isPlaying()) ||
                playState == PlayState.RequestUrl || playState == PlayState.PreparePlay) {
            playButton.setVisibility(View.GONE);
            playToggle.setImageResource(R.drawable.relive_pause);
        } else {
            playButton.setVisibility(View.VISIBLE);
            playToggle.setImageResource(R.drawable.relive_play);
        }
    }

    @Override
    protected void showSeekPreview(int duration, int position) {
        super.showSeekPreview(duration, position);
        seekToView.setVisibility(View.VISIBLE);
        updateSeekText(duration, position);
    }

    @Override
    protected void updateSeekPreview(int duration, int position) {
        updateSeekText(duration, position);
    }

    private void updateSeekText(int duration, int position) {
        // With a zero duration the label is left unchanged, which avoids dividing by zero.
        if (duration > 0) {
            seekToView.setText(new Formatter().format("%02d:%02d", position / 1000 / 60, position / 1000 % 60).toString());
            // Centers the label over the matching point on the bar: with the bar's left at 20, a
            // width of 400 and 30,000 of 120,000 ms, the center sits at 20 + 100 = 120.
            ViewCompat.setTranslationX(seekToView, seekBar.getLeft() + (long) position * seekBar.getMeasuredWidth() / duration - seekToView.getMeasuredWidth() / 2);
        }
    }

    @Override
    protected void hideSeekPreview() {
        super.hideSeekPreview();
        seekToView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void showSpeed() {
        super.showSpeed();
        speedView.setVisibility(View.VISIBLE);
        speedView.setText("0KB/s");
    }

    @Override
    protected void updateSpeed(int speed, int percent) {
        super.updateSpeed(speed, percent);
        // Groups thousands, so a speed of 1234 shows as "1,234KB/s".
        DecimalFormat format = new DecimalFormat("#,###");
        speedView.setText(format.format(speed) + "KB/s");
    }

    @Override
    protected void hideSpeed() {
        super.hideSpeed();
        speedView.setVisibility(View.GONE);
    }

    @Override
    protected void startPlayback() {
        if (player == null) {
            de.greenrobot.event.EventBus.getDefault().post(new ErrorEvent(-1, null));
        } else {
            super.startPlayback();
        }
    }

    @Override
    protected void onVideoChanged(String videoId) {
        super.onVideoChanged(videoId);
    }

    @Override
    protected void updateNextTitle() {
        super.updateNextTitle();
        if (videoTitle != null && nextTitleView != null) {
            nextTitleView.setText(getContext().getString(playState == PlayState.RequestUrl ?
                    R.string.player_next_video : R.string.player_playing) + videoTitle);
        }
    }

    @Override
    protected void onResumePlay() {
        super.onResumePlay();
    }

    @Override
    protected void onPrepare() {
        super.onPrepare();
        // After the base class prepares, listeners are told playback is buffering.
        de.greenrobot.event.EventBus.getDefault().post(new BufferingEvent());
    }

    @Override
    protected void reportProgress(int progress) {
        // Reports only while playing; duration and position are converted to whole seconds, so
        // 125,400 ms becomes 125.
        if (player.isPlaying()) {
            de.greenrobot.event.EventBus.getDefault().post(new ProgressEvent(player.getDuration() / 1000,
                    player.getCurrentPosition() / 1000, progress));
        }
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Reruns the video change for the current videoId before announcing the restart.
        onVideoChanged(videoId);
        de.greenrobot.event.EventBus.getDefault().post(new RestartEvent());
    }

    /**
     * Carries duration and position in seconds, as reportProgress fills it.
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

    public static class LoadingEvent {
    }

    public static class BufferingEvent {
    }

    public static class CompleteEvent {
    }

    public static class ErrorEvent {
        public int code;
        public String message;

        public ErrorEvent(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    public static class ToggleEvent {
        public boolean visible;

        public ToggleEvent(boolean visible) {
            this.visible = visible;
        }
    }

    public static class DismissEvent {
    }

    public static class StopEvent {
    }

    public static class ShowEvent {
    }

    public static class StartEvent {
    }

    public static class SeekEvent {
        public final int position;

        public SeekEvent(int position) {
            this.position = position;
        }
    }

    public static class PauseEvent {
    }

    public static class ResumeEvent {
    }

    public static class RestartEvent {
    }

    public static class RetryEvent {
    }

    /**
     * Holds the view through a weak reference, so an event kept around does not keep the view
     * alive.
     */
    public static class ViewRefHolder {
        public WeakReference<View> view;

        public ViewRefHolder(View view) {
            this.view = new WeakReference<View>(view);
        }
    }

    public static class IndexEvent {
        public final int index;

        public IndexEvent() {
            // The no-argument form uses -1 as the index.
            this.index = -1;
        }

        public IndexEvent(int index) {
            this.index = index;
        }
    }
}
