/*
 * Wraps one MediaPlayer at a time, created anew by each setVideoPath and torn down by release().
 * state records which calls the MediaPlayer can accept, and targetState records what start or
 * pause last asked for, so a request made during preparation is applied in onPrepared; a seek made
 * then waits in seekWhenPrepared. One PlayerListener takes every MediaPlayer callback, updates
 * these fields and passes them on to the controller and the optional listeners. The surface
 * callback attaches or detaches the display whenever the surface appears or goes away.
 */
package master.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.MediaController;

import java.io.IOException;

import master.util.Logger;

/**
 * Plays a video file or address with android.media.MediaPlayer on this surface. setVideoPath
 * opens and prepares the video at once (the picture joins when the surface exists); start, pause
 * and seekTo given before it is prepared take effect once it is. The controller set with
 * setMediaController is told as the video opens, prepares, buffers and ends.
 */
public class VideoView extends SurfaceView implements MediaController.MediaPlayerControl {
    private static final String TAG = "VideoView";
    /**
     * The info code matched in onInfo; its extra value is stored as kbps.
     */
    private static final int MEDIA_INFO_NETWORK_BANDWIDTH = 703;

    /**
     * MediaPlayer calls made in the wrong stage fail, so the stage is tracked here.
     */
    private enum State { Idle, Preparing, Prepared, Playing, Paused, Completed, Error }

    private MediaPlayer mediaPlayer;
    private State state = State.Idle;
    /**
     * What the caller last asked for. It differs from state during preparation: start() while
     * Preparing leaves state at Preparing and sets targetState to Playing.
     */
    private State targetState = State.Idle;
    /**
     * The position in ms to seek to once prepared; 0 means no seek is waiting.
     */
    private int seekWhenPrepared;
    private int bufferPercent;
    private int kbps;
    private boolean buffering;
    /**
     * Null while no surface exists; setVideoPath and surfaceCreated use it to attach the picture.
     */
    private SurfaceHolder surfaceHolder;
    private BasePlayerController controller;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnErrorListener onErrorListener;

    public VideoView(Context context) {
        super(context);
        getHolder().addCallback(surfaceCallback);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(surfaceCallback);
    }

    public void setMediaController(BasePlayerController controller) {
        this.controller = controller;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    /** Opens the video and starts preparing it; what played before is stopped. */
    public void setVideoPath(String path) {
        // Releasing first calls the controller's onVideoClosed before the onVideoOpened below, and
        // it clears targetState. A start() meant for the new video must therefore come after this
        // call.
        release();
        seekWhenPrepared = 0;
        bufferPercent = 0;
        buffering = false;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(playerListener);
        mediaPlayer.setOnCompletionListener(playerListener);
        mediaPlayer.setOnErrorListener(playerListener);
        mediaPlayer.setOnInfoListener(playerListener);
        mediaPlayer.setOnBufferingUpdateListener(playerListener);
        if (controller != null) {
            controller.onVideoOpened(path);
        }
        try {
            mediaPlayer.setDataSource(path);
            // Without a surface, the picture is attached later by surfaceCreated.
            if (surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // prepareAsync returns at once; onPrepared arrives later through the listener.
            mediaPlayer.prepareAsync();
            state = State.Preparing;
        } catch (IOException | RuntimeException e) {
            // A bad path, or a call in the wrong stage, takes the same onError route as a playback
            // error. It leaves state at Error, and mediaPlayer stays held until the next release.
            Logger.error(TAG, "can't open " + path + ": " + e);
            playerListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /** Stops the video and lets the player go. */
    public void stopPlayback() {
        release();
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            // Once this is null, isInPlaybackState is false for every later call.
            mediaPlayer = null;
        }
        state = State.Idle;
        targetState = State.Idle;
        if (controller != null) {
            // Called on every release, including the one at the start of setVideoPath.
            controller.onVideoClosed();
        }
    }

    private boolean isInPlaybackState() {
        // Prepared, Playing, Paused and Completed accept start, pause, seek and position calls;
        // Idle, Preparing and Error do not.
        return mediaPlayer != null && state != State.Idle && state != State.Preparing && state != State.Error;
    }

    @Override
    public void start() {
        // Before preparation, only targetState changes, and onPrepared starts playback once the
        // video is ready.
        if (isInPlaybackState()) {
            mediaPlayer.start();
            state = State.Playing;
        }
        targetState = State.Playing;
    }

    @Override
    public void pause() {
        // The MediaPlayer is paused only if it is actually playing. targetState is set to Paused
        // anyway, which cancels a start still waiting for preparation.
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            state = State.Paused;
        }
        targetState = State.Paused;
    }

    /** The length in ms; -1 until the video is prepared. */
    @Override
    public int getDuration() {
        return isInPlaybackState() ? mediaPlayer.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        // Returns 0 until the video is prepared, and also in Error.
        return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int msec) {
        // Seeks made before preparation are held, and only the last one counts.
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        // Returns 0 when no player is open; otherwise, the last percent reported for the current
        // video.
        return mediaPlayer != null ? bufferPercent : 0;
    }

    @Override
    public boolean canPause() {
        // These three always return true, whatever the source.
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return mediaPlayer != null ? mediaPlayer.getAudioSessionId() : 0;
    }

    private final PlayerListener playerListener = new PlayerListener();

    private class PlayerListener implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
            MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // state must be Prepared before the seek and start below, because both check
            // isInPlaybackState.
            state = State.Prepared;
            if (seekWhenPrepared != 0) {
                // Now that the player is in a playback state, this call reaches the MediaPlayer
                // and clears seekWhenPrepared.
                seekTo(seekWhenPrepared);
            }
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mp);
            }
            // Playback starts only if start() was called after setVideoPath; otherwise the video
            // stays prepared without playing.
            if (targetState == State.Playing) {
                start();
            }
            if (controller != null) {
                // The controller hears about preparation last, after any held seek and start have
                // been applied.
                controller.onVideoPrepared(VideoView.this);
            }
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            state = State.Completed;
            // Completed still counts as a playback state, so a later start() plays the video again
            // from the beginning.
            targetState = State.Completed;
            // the controller first: its listener may open the next video
            if (controller != null) {
                controller.onVideoCompleted();
            }
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mp);
            }
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Logger.error(TAG, "error " + what + "," + extra);
            state = State.Error;
            targetState = State.Error;
            if (controller != null) {
                controller.onVideoError();
            }
            if (onErrorListener != null) {
                onErrorListener.onError(mp, what, extra);
            }
            // Returning true marks the error as handled, so MediaPlayer does not go on to call
            // onCompletion.
            return true;
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // The buffering start and end codes set the flag, and the bandwidth code updates only
            // kbps; both then send the current three values to the controller. For example,
            // BUFFERING_START with kbps 0 at 40 percent calls onVideoBuffering(true, 0, 40). Other
            // codes return false, which leaves them unhandled.
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START || what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                buffering = what == MediaPlayer.MEDIA_INFO_BUFFERING_START;
            } else if (what == MEDIA_INFO_NETWORK_BANDWIDTH) {
                kbps = extra;
            } else {
                return false;
            }
            if (controller != null) {
                controller.onVideoBuffering(buffering, kbps, bufferPercent);
            }
            return true;
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            // Only stored here; the controller reads it through getBufferPercentage on its next
            // tick or with the next info event.
            bufferPercent = percent;
        }
    }

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Attaching on creation covers a video opened before the surface existed, as well as a
            // surface recreated after being destroyed.
            surfaceHolder = holder;
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            surfaceHolder = null;
            if (mediaPlayer != null) {
                // Detached so the player does not draw to a destroyed surface; the audio carries
                // on without a display.
                mediaPlayer.setDisplay(null);
            }
        }
    };
}
