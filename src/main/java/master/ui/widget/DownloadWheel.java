/*
 * Draws the ProgressWheel and then centres a state icon over it: the start icon while paused and
 * the pause icon in every other state. setState stores the state and triggers a redraw.
 */
package master.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import master.R;
import master.data.db.download.DownloadInfo;
import master.player.ProgressWheel;

public class DownloadWheel extends ProgressWheel {

    private DownloadInfo.DownloadState state = DownloadInfo.DownloadState.StateInit;

    private final Drawable pauseIcon = getResources().getDrawable(
            R.drawable.ic_pause_inner);
    private final Drawable startIcon = getResources().getDrawable(
            R.drawable.ic_start_inner);

    private Paint paint = new Paint();

    public DownloadWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        Drawable icon = pauseIcon;

        if (state == DownloadInfo.DownloadState.StatePause)
            icon = startIcon;

        // Both icons must be BitmapDrawables for this cast to succeed.
        Bitmap icBitmap = ((BitmapDrawable) icon).getBitmap();

        // Centred by intrinsic size; e.g. a 100 px wide view and a 40 px icon put the icon's left
        // edge at 30.
        canvas.drawBitmap(icBitmap, (getWidth() - icon.getIntrinsicWidth())
                        / 2, (getHeight() - icon.getIntrinsicHeight()) / 2,
                paint);
    }

    public void setState(DownloadInfo.DownloadState state) {
        this.state = state;
        // invalidate, unlike postInvalidate, is meant to be called on the UI thread.
        invalidate();
    }
}
