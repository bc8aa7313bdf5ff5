/*
 * Runs a polling scan loop on the main thread between onResume and onPause. Each pass asks
 * CameraManager for a frame's image path and hands it to QrCodeHelper.decodeQrFile, and tries
 * again 200 ms later when there is no frame or no code. The loop ends once a decode succeeds,
 * because that path posts nothing more. A camera that won't open reports onFailure straight to the
 * result callback instead of starting the loop.
 */
package master.zxing.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;

import master.zxing.camera.CameraManager;

/**
 * The scanner: while it is shown it takes frames from the camera and decodes each one, until one
 * holds a code; the text goes to the callback set with setResultCallback. A frame without a code
 * is passed over; a camera that can't be opened ends in onFailure. The layout may be given as the
 * argument QrCodeHelper.LAYOUT_ID_KEY, else a plain dark view frames the preview.
 */
public class CaptureFragment extends Fragment {
    /**
     * Delay in milliseconds before the next poll, used both when no frame is ready and after a
     * frame without a code.
     */
    private static final long FRAME_INTERVAL = 200;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private QrCodeHelper.ResultCallback resultCallback;

    /**
     * Inner callback given to every decode: a success is passed on and the loop stops, with the
     * result dropped if no callback was set, while a failure schedules the next poll.
     */
    private final QrCodeHelper.ResultCallback frameCallback = new QrCodeHelper.ResultCallback() {
        @Override
        public void onSuccess(Bitmap bitmap, String result) {
            if (resultCallback != null) {
                resultCallback.onSuccess(bitmap, result);
            }
        }

        @Override
        public void onFailure() {
            handler.postDelayed(scan, FRAME_INTERVAL);
        }
    };

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            String frame = CameraManager.getInstance().requestFrame();
            if (frame != null) {
                QrCodeHelper.decodeQrFile(frame, frameCallback);
            } else {
                handler.postDelayed(this, FRAME_INTERVAL);
            }
        }
    };

    public void setResultCallback(QrCodeHelper.ResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A layout id of 0 means none was given, since resource ids are never 0.
        int layoutId = getArguments() != null ? getArguments().getInt(QrCodeHelper.LAYOUT_ID_KEY, 0) : 0;
        if (layoutId != 0) {
            return inflater.inflate(layoutId, container, false);
        }
        View preview = new FrameLayout(inflater.getContext());
        preview.setBackgroundColor(Color.BLACK);
        return preview;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            CameraManager.getInstance().openDriver();
            handler.post(scan);
        } catch (IOException e) {
            if (resultCallback != null) {
                resultCallback.onFailure();
            }
        }
    }

    @Override
    public void onPause() {
        // Removing the pending scan first stops the loop; without this it would keep reposting
        // itself every 200 ms while paused.
        handler.removeCallbacks(scan);
        CameraManager.getInstance().closeDriver();
        super.onPause();
    }
}
