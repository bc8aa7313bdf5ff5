/*
 * Wraps visibility in show, hide and isShowing so callers toggle the spinner without touching View
 * constants.
 */
package master.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Loading spinner that screens show while a request runs and hide when its result arrives.
 */
public class LoadingProgress extends ProgressBar {

    public LoadingProgress(Context context) {
        super(context);
    }

    public LoadingProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        // Uses GONE, not INVISIBLE, so the hidden spinner takes no room in the layout.
        setVisibility(GONE);
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }
}
