package master.ui.impl.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.io.IOException;

import master.R;
import master.ui.base.BaseActivity;

/**
 * Plays the source from the "path" extra full screen and on a loop. Any touch closes the screen.
 */
public class VideoActivity extends BaseActivity implements MediaPlayer.OnPreparedListener, SurfaceHolder.Callback {
    private SurfaceView surfaceView;
    MediaPlayer mediaPlayer;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_video;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        surfaceView = (SurfaceView) findViewById(R.id.video);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        openPlayer();
    }

    /** Makes the player for the "path" extra; false when the source can't be set. */
    private boolean openPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setLooping(true);
        try {
            mediaPlayer.setDataSource(getIntent().getStringExtra("path"));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // A source that cannot be set closes the screen instead of playing.
            supportFinishAfterTransition();
            return false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The player is released whenever the activity stops.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The display is attached only once the surface exists. Preparing starts here, so
        // onPrepared, and with it playback, always comes after there is a surface.
        // onStop released the player; coming back makes it again.
        if (mediaPlayer == null && !openPlayer()) {
            return;
        }
        mediaPlayer.setDisplay(holder);
        mediaPlayer.prepareAsync();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mediaPlayer.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        supportFinishAfterTransition();
        // Fires on the first event of any touch, so even a tap-down closes the player.
        return false;
    }
}
