/*
 * Draws itself entirely in onDraw from three fields: progress, spinning and text. While spinning,
 * onDraw advances progress and schedules the next frame itself, so the animation runs only while
 * spinning is set and the view is VISIBLE. setProgress ends it.
 */
package master.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circular progress: a grey rim with a coloured arc over it and a text in the middle. The arc
 * covers setProgress's angle (0 to 360 degrees), or, after startSpinning, keeps turning round.
 */
public class ProgressWheel extends View {

    /** Length of the turning arc, and how far it turns per frame, in degrees. */
    private static final int SPIN_LENGTH = 60;
    private static final int SPIN_STEP = 10;

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF circle = new RectF();
    /**
     * The sweep angle when the wheel is still; while it spins, the arc's starting offset from the
     * top.
     */
    private int progress;
    private boolean spinning;
    private String text = "";

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke and text sizes are in dp. At density 2, the strokes are 6 px wide and the text is
        // 20 px.
        float density = getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(3 * density);
        rimPaint.setColor(0x55AAAAAA);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(3 * density);
        barPaint.setColor(0xFFFF8F00);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(10 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Progress as an angle, 0 to 360 degrees; stops the spinning. */
    public void setProgress(int degrees) {
        spinning = false;
        // The angle is not clamped, so any value is drawn as given.
        progress = degrees;
        invalidate();
    }

    public void startSpinning() {
        // The turning arc starts from the current progress angle.
        spinning = true;
        invalidate();
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = rimPaint.getStrokeWidth();
        // The circle is inset by the stroke width so the stroke is not clipped. A 100 by 60 view
        // with 6 px strokes gets a 48 px circle from (26, 6) to (74, 54).
        float size = Math.min(getWidth(), getHeight()) - 2 * inset;
        circle.set((getWidth() - size) / 2, (getHeight() - size) / 2,
                (getWidth() + size) / 2, (getHeight() + size) / 2);
        canvas.drawArc(circle, 360, 360, false, rimPaint);
        if (spinning) {
            // Angles are measured from three o'clock, so -90 puts the arc's start at twelve.
            canvas.drawArc(circle, progress - 90, SPIN_LENGTH, false, barPaint);
        } else {
            canvas.drawArc(circle, -90, progress, false, barPaint);
        }
        // ascent is negative, so this centres the text vertically. With ascent -15 and descent 5,
        // the baseline sits 5 px below the middle.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, getWidth() / 2f, y, textPaint);
        if (spinning && getVisibility() == VISIBLE) {
            // At 10 degrees every 16 ms, a turn takes 36 frames, about 0.6 s. Once the view is not
            // VISIBLE, no next frame is posted.
            progress = (progress + SPIN_STEP) % 360;
            postInvalidateDelayed(16);
        }
    }
}
