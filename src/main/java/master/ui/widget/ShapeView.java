/*
 * Fills either a rounded rectangle or a circle with a single color. The setters choose the shape
 * and color, and onDraw paints it at fixed pixel coordinates.
 */
package master.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;

/**
 * @描述：圆角矩形或圆形视图控件
 */
public class ShapeView extends View {
    private int color;
    private int shape = SHAPE_RECT;
    private static final int SHAPE_RECT = 0;
    private static final int SHAPE_CIRCLE = 1;

    public ShapeView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);
        p.setColor(color);
        p.setAntiAlias(true);
        switch (shape) {
            case SHAPE_RECT:
                Log.d("tagsadf", "asdf");
                // Fixed 32x16 px rectangle with 10px corner radius, whatever the view's measured
                // size.
                canvas.drawRoundRect(new RectF(0, 0, 32, 16), 10, 10, p);
                break;
            case SHAPE_CIRCLE:
                // Circle of radius 8 centered at (16, 8), inside the same 32x16 box.
                canvas.drawCircle(16, 8, 8, p);
                break;
        }
    }

    /**
     * Neither setter invalidates the view, so the new color appears on the next draw that
     * something else requests.
     */
    public void setRoundRectColor(int color) {
        this.color = color;
        shape = SHAPE_RECT;
    }

    public void setCircleColor(int color) {
        this.color = color;
        shape = SHAPE_CIRCLE;
    }
}
