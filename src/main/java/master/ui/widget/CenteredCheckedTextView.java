/*
 * Draws a CheckedTextView with its text and one compound drawable centered as a group. Before the
 * normal drawing, onDraw shifts the canvas by half the free space, so the text plus drawable sits
 * in the middle instead of against an edge. A left or right drawable drives the horizontal shift
 * and a top or bottom one the vertical shift; both shifts can apply in the same draw.
 */
package master.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckedTextView;

public class CenteredCheckedTextView extends CheckedTextView {
    public CenteredCheckedTextView(Context context) {
        super(context);
    }

    public CenteredCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenteredCheckedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();

        // Index 0 is the left drawable and 2 the right one; when both exist, the left one is used.
        Drawable drawableDrawLeft = drawables[0];
        if (drawableDrawLeft == null) {
            drawableDrawLeft = drawables[2];
        }
        if (drawableDrawLeft != null) {
            String text = getText().toString();
            // With no text the hint is measured instead, so an empty view with a hint still
            // centers on what is shown.
            if (text.length() == 0) {
                if (getHint() != null) {
                    text = getHint().toString();
                }
            }
            float textWidth = getPaint().measureText(text);
            int drawablePadding = getCompoundDrawablePadding();
            int drawableWidth = drawableDrawLeft.getIntrinsicWidth();
            if (drawables[0] != null) {
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                // Shifts right by half the leftover width. Example: width 300, paddings 10 each,
                // text 80, drawable 24, padding 8 gives body 112, leftover 168, shift 84.
                canvas.translate((getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth) / 2, 0);
            } else {
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                // With only a right drawable, the same amount is applied leftwards.
                canvas.translate(-(getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth) / 2, 0);
            }
        }
        Drawable drawableDrawTop = drawables[1];
        if (drawableDrawTop == null) {
            drawableDrawTop = drawables[3];

        }
        if (drawableDrawTop != null) {
            float textHeight = getPaint().getTextSize();
            int drawablePadding = getCompoundDrawablePadding();
            int drawableHeight = drawableDrawTop.getIntrinsicHeight();
            if (drawables[1] != null) {
                // Text height is estimated as text size times line count, not measured from font
                // metrics.
                float bodyHeight = textHeight * getLineCount() + drawableHeight + drawablePadding;
                canvas.translate(0, (getHeight() - getPaddingTop() - getPaddingBottom() - bodyHeight) / 2);
            } else {
                float bodyHeight = textHeight * getLineCount() + drawableHeight + drawablePadding;
                canvas.translate(0, -(getHeight() - getPaddingTop() - getPaddingBottom() - bodyHeight) / 2);
            }
        }
        super.onDraw(canvas);
    }
}
