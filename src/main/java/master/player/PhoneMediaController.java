/*
 * Phone control bar that wires optional buttons and a seek bar to the player held by
 * BasePlayerController. Subclasses assign the protected view fields; initListeners attaches
 * handlers only to the ones that are non-null, so a layout may leave any of them out. setEnabled
 * switches every control that is present and then lets updateButtonStates disable the ones the
 * player reports it cannot perform. onClick acts only on the play toggle and the two seek buttons,
 * calling startPlayback, seekBackward or seekForward.
 */
package master.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

public class PhoneMediaController extends BasePlayerController implements View.OnClickListener {
    private static final String TAG = "MediaControllerPhone";

    protected ImageView playToggle;
    protected ImageView fullscreenButton;
    protected ImageView seekForwardButton;
    protected ImageView seekBackwardButton;
    protected ImageView settingsButton;
    protected ProgressBar seekBar;

    public PhoneMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhoneMediaController(Context context) {
        super(context);
    }

    @Override
    protected void initListeners() {
        if (playToggle != null) {
            // The play toggle takes focus, so key navigation starts on it.
            playToggle.requestFocus();
            playToggle.setOnClickListener(this);
        }

        if (seekForwardButton != null) {
            seekForwardButton.setOnClickListener(this);
        }

        if (seekBackwardButton != null) {
            seekBackwardButton.setOnClickListener(this);
        }

        if (fullscreenButton != null) {
            fullscreenButton.setOnClickListener(this);
        }

        if (settingsButton != null) {
            settingsButton.setOnClickListener(this);
        }

        if (seekBar != null) {
            seekBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Both while dragging and on release, the preview text is refreshed and the
                    // player is sent to the bar's current progress value.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_MOVE:
                            updateSeekPreview(player.getDuration(), seekBar.getProgress());
                            player.seekTo(seekBar.getProgress());
                            break;
                        case MotionEvent.ACTION_UP:
                            updateSeekPreview(player.getDuration(), seekBar.getProgress());
                            player.seekTo(seekBar.getProgress());
                            break;
                    }
                    // Returning false leaves the touch to the bar itself, so its own dragging
                    // still moves the progress that is read here.
                    return false;
                }
            });
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (playToggle != null) {
            playToggle.setEnabled(enabled);
        }
        if (seekForwardButton != null) {
            seekForwardButton.setEnabled(enabled);
        }
        if (seekBackwardButton != null) {
            seekBackwardButton.setEnabled(enabled);
        }
        if (fullscreenButton != null) {
            fullscreenButton.setEnabled(enabled);
        }
        if (settingsButton != null) {
            settingsButton.setEnabled(enabled);
        }
        if (seekBar != null) {
            seekBar.setEnabled(enabled);
        }
        // Runs after the blanket enable so unsupported actions end up disabled, then the view's
        // own enabled state is set.
        updateButtonStates();
        super.setEnabled(enabled);
    }

    @Override
    protected void updateButtonStates() {
        if (player != null) {
            try {
                if (playToggle != null && !player.canPause()) {
                    playToggle.setEnabled(false);
                }
                if (seekBackwardButton != null && !player.canSeekBackward()) {
                    seekBackwardButton.setEnabled(false);
                }
                if (seekForwardButton != null && !player.canSeekForward()) {
                    seekForwardButton.setEnabled(false);
                }
            } catch (IncompatibleClassChangeError ex) {
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == playToggle) {
            startPlayback();
        } else if (v == seekBackwardButton) {
            seekBackward();
        } else if (v == seekForwardButton) {
            seekForward();
        }
    }
}
