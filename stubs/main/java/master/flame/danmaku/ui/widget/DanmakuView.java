/*
 * Stand-in for master.flame.danmaku.ui.widget.DanmakuView (DanmakuFlameMaster, not served by any
 * registry): a see-through view over the player that draws each item while the play time is within
 * its span, moving from the right edge to past the left edge, one text row per item in turn.
 * prepare() parses the items and then calls the callback's prepared(); start(position) runs the
 * clock from that position; pause, resume and seekTo move it as the player does.
 */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuGlobalConfig;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View implements IDisplayer {

    private static final int ROWS = 6;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer timer = new DanmakuTimer();
    private DrawHandler.Callback callback;
    private IDanmakus danmakus = new Danmakus();
    private boolean showFps;
    private long lastFrame;
    private boolean running;
    /** Uptime at which the clock read 0, while running. */
    private long base;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    public void showFPS(boolean show) {
        showFps = show;
    }

    public void enableDanmakuDrawingCache(boolean enable) {
        // Here this only changes the view's layer type; in DanmakuFlameMaster it turns the
        // library's own cache of drawn items on or off.
        setLayerType(enable ? LAYER_TYPE_SOFTWARE : LAYER_TYPE_NONE, null);
    }

    public void prepare(final BaseDanmakuParser parser) {
        parser.setDisplayer(this);
        parser.setTimer(timer);
        // Parsing runs here, on the caller's thread; DanmakuFlameMaster parses on its draw
        // handler's thread before it reports prepared().
        danmakus = parser.getDanmakus();
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.prepared();
            }
        });
    }

    public void start() {
        start(0);
    }

    public void start(long position) {
        running = true;
        base = SystemClock.uptimeMillis() - position;
        timer.update(position);
        invalidate();
    }

    public void pause() {
        timer.update(getCurrentTime());
        running = false;
    }

    public void resume() {
        running = true;
        base = SystemClock.uptimeMillis() - timer.currMillisecond;
        invalidate();
    }

    public void seekTo(Long ms) {
        timer.update(ms);
        base = SystemClock.uptimeMillis() - ms;
        invalidate();
    }

    public void release() {
        running = false;
        danmakus = new Danmakus();
        invalidate();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(INVISIBLE);
    }

    public void addDanmaku(BaseDanmaku item) {
        item.setTimer(timer);
        danmakus.addItem(item);
        invalidate();
    }

    public long getCurrentTime() {
        return running ? SystemClock.uptimeMillis() - base : timer.currMillisecond;
    }

    @Override
    public float getDensity() {
        return getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        timer.update(getCurrentTime());
        if (callback != null) callback.updateTimer(timer);
        float stroke = DanmakuGlobalConfig.DEFAULT.strokeWidth;
        int row = 0;
        for (BaseDanmaku item : danmakus.getCollection()) {
            if (!item.isShown() || item.text == null) continue;
            String text = item.text.toString();
            paint.setTextSize(item.textSize > 0 ? item.textSize : 16 * getDensity());
            float textWidth = paint.measureText(text);
            float x = getWidth() - (timer.currMillisecond - item.time) * (getWidth() + textWidth) / item.duration.value;
            // Rows are taken in turn, six at most, with no check for overlap, unlike
            // DanmakuFlameMaster, which places each item to avoid collisions.
            float y = (row++ % ROWS + 1) * paint.getFontSpacing();
            if (stroke > 0) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(stroke);
                paint.setColor(item.textShadowColor);
                canvas.drawText(text, x, y, paint);
                paint.setStyle(Paint.Style.FILL);
            }
            paint.setColor(item.textColor);
            canvas.drawText(text, x, y, paint);
        }
        long now = SystemClock.uptimeMillis();
        if (showFps && now > lastFrame) {
            paint.setColor(0xFFFFFFFF);
            canvas.drawText(1000 / (now - lastFrame) + " fps", 0, getHeight() - paint.descent(), paint);
        }
        lastFrame = now;
        if (running && getVisibility() == VISIBLE) {
            postInvalidateDelayed(16);
        }
    }
}
