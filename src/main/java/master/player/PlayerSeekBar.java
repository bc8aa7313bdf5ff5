/*
 * Extends SeekBar to draw a white dot over the track for each value passed to setPoints, with
 * values on the same scale as getMax. The dots are drawn after the normal bar, so they sit on top
 * of it.
 */
package master.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import master.R;

public class PlayerSeekBar extends SeekBar {

    /**
     * Anti-aliased white paint, set up in the three-argument constructor, which the other two
     * constructors reach.
     */
    Paint p = new Paint();

    public PlayerSeekBar(Context context){
        this(context,null);
    }

    public PlayerSeekBar(Context context, AttributeSet attrs){
        this(context,attrs,0);
    }

    public PlayerSeekBar(Context context, AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
        p.setColor(Color.WHITE);
        p.setAntiAlias(true);
    }

    private int[] points ;

    public void setPoints(int[] points) {
        // The array reference is stored as given, and invalidate triggers a redraw; passing null
        // removes the dots.
        this.points = points;
        invalidate();
    }

    // Draws a marker dot on the track for every point
    @Override
    protected synchronized void onDraw(Canvas canvas){
        super.onDraw(canvas);
        if(points != null){
            final int height = getHeight();
            final int width = getWidth() - getPaddingLeft() - getPaddingRight();

            final int r = getResources().getDimensionPixelOffset(R.dimen.space_3dp);

            for (int i =0;i < points.length;i++){
                // x is left padding + radius + width × point / max in integer math: with padding
                // 10, radius 6, width 300 and point 50 of 100, x is 166. max must be nonzero, and
                // each dot is centred vertically.
                canvas.drawCircle(getPaddingLeft() + r + width * points[i] / getMax(),height/2,r,p);
            }
        }
    }
}
