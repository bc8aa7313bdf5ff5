/*
 * Reuses MediaController2 with one local layout for both orientations; its initPlayer only calls
 * setLayout(true) and skips the parent's setup, so clarityMap is not loaded.
 */
package master.player;

import android.content.Context;
import android.util.AttributeSet;

import master.R;

public class MediaControllerLocal extends MediaController2 {
    public MediaControllerLocal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaControllerLocal(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId(boolean isLandscape) {
        return R.layout.player_controller_local;
    }

    @Override
    protected void initPlayer() {
        setLayout(true);
    }

    public void setFullScreenVis(int vis) {
        // Shows or hides the fullscreen button when the layout has it.
        if (fullscreenButton2 != null) {
            fullscreenButton2.setVisibility(vis);
        }
    }
}
