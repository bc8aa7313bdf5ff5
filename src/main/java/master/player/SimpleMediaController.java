/*
 * Minimal controller over BasePlayerController with only a toggle button and a progress bar, which
 * subclasses assign. A click on the toggle starts playback, and setEnabled switches both views
 * before disabling the toggle when the player cannot pause; an IncompatibleClassChangeError from
 * that check is ignored.
 */
package master.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

public class SimpleMediaController extends BasePlayerController implements View.OnClickListener {
    protected ProgressBar progressBar;
    protected ImageView toggleButton;

    public SimpleMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleMediaController(Context context) {
        super(context);
    }

    @Override
    protected void initListeners() {
        if (toggleButton != null) {
            toggleButton.setOnClickListener(this);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (toggleButton != null) {
            toggleButton.setEnabled(enabled);
        }
        if (progressBar != null) {
            progressBar.setEnabled(enabled);
        }
        // Runs after the blanket enable, so a player that cannot pause leaves the toggle disabled.
        updateButtonStates();
        super.setEnabled(enabled);
    }

    @Override
    protected void updateButtonStates() {
        if (player != null) {
            try {
                if (toggleButton != null && !player.canPause()) {
                    toggleButton.setEnabled(false);
                }
            } catch (IncompatibleClassChangeError ex) {
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == toggleButton) {
            startPlayback();
        }
    }
}
