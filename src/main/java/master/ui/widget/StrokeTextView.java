/*
 * onDraw paints the text twice with the same layout and paint: first its own outline pass, then
 * TextView's normal fill pass on top.
 */
package master.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;

/**
 * TextView whose letters are outlined: the stroke colour is drawn first, widened, and the solid
 * colour fills the letters over it.
 */
public class StrokeTextView extends AppCompatTextView {

    /**
     * Zero, a transparent colour, until setTextColorStroke is called, so by default the outline
     * does not show.
     */
    private int strokeColor;
    /**
     * Three density-independent pixels, which is 6 px on a screen of density 2.
     */
    private final float strokeWidth = 3 * getResources().getDisplayMetrics().density;

    public StrokeTextView(Context context) {
        super(context);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextColorStroke(int color) {
        strokeColor = color;
        invalidate();
    }

    public void setSolidColor(int color) {
        setTextColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (layout != null) {
            TextPaint paint = getPaint();
            int save = canvas.save();
            // Moves the canvas to where TextView itself starts the text, so the outline lines up
            // with the fill that super.onDraw draws.
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            layout.draw(canvas);
            // The shared paint goes back to FILL before super.onDraw, which would otherwise draw
            // the letters as outlines too.
            paint.setStyle(Paint.Style.FILL);
            canvas.restoreToCount(save);
        }
        super.onDraw(canvas);
    }
}
