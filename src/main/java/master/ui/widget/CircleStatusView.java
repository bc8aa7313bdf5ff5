/*
 * Draws a square outline that fits inside the padding, with a one-dp stroke. For a positive
 * status, a filled pie is drawn over it, starting from the top. setStatus only stores the value
 * and schedules a redraw; all geometry is recomputed in onDraw.
 */
package master.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Small circle telling how far a video has been watched: status 0 an empty ring (not started),
 * 1 a half-filled circle (started), 2 a filled circle (finished).
 */
public class CircleStatusView extends View {

    private static final int COLOR = 0xFF2E7D32;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int status;

    public CircleStatusView(Context context) {
        super(context);
    }

    public CircleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStatus(int status) {
        this.status = status;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke width is one density-independent pixel in screen pixels.
        float stroke = getResources().getDisplayMetrics().density;
        // The stroke is taken off the size and half of it is added to left and top, so the stroke
        // stays inside the content box. Example: 24x24 content at density 2 gives size 22 and an
        // oval from 1 to 23, so the stroke reaches 0 to 24.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) - stroke;
        float left = getPaddingLeft() + stroke / 2, top = getPaddingTop() + stroke / 2;
        oval.set(left, top, left + size, top + size);
        // Only status 0 is gray. A negative status gets a colored outline but no fill, because the
        // check below requires status above 0.
        paint.setColor(status == 0 ? Color.GRAY : COLOR);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        canvas.drawOval(oval, paint);
        if (status > 0) {
            paint.setStyle(Paint.Style.FILL);
            // The arc starts at -90 degrees, which is twelve o'clock, and sweeps clockwise. Status
            // 1 fills the right half, and 2 or more fills the whole circle. Passing true for
            // useCenter closes the arc as a pie shape.
            canvas.drawArc(oval, -90, status >= 2 ? 360 : 180, true, paint);
        }
    }
}
