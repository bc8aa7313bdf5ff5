/*
 * Stand-in for master.flame.danmaku.danmaku.model.BaseDanmaku (DanmakuFlameMaster, not served by
 * any registry): one item: its text, when it appears (ms), how long it crosses the screen, and its
 * size and colours.
 */
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {

    /** Scrolls from right to left. */
    public static final int TYPE_SCROLL_RL = 1;

    public long time;
    public CharSequence text;
    public float textSize;
    public int textColor;
    public int textShadowColor;
    public Duration duration = new Duration(3800);
    private DanmakuTimer timer;

    public void setTimer(DanmakuTimer timer) {
        this.timer = timer;
    }

    /** On screen at the timer's time. */
    public boolean isShown() {
        // This judges by the time window alone, unlike the library's isShown, which reports
        // whether the item was drawn visible.
        return timer != null && timer.currMillisecond >= time && timer.currMillisecond < time + duration.value;
    }
}
