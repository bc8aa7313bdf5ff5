/*
 * Stand-in for master.flame.danmaku.danmaku.model.android.DanmakuGlobalConfig (DanmakuFlameMaster,
 * not served by any registry): how items are drawn; only the outlined (stroke) style the app sets.
 */
package master.flame.danmaku.danmaku.model.android;

public class DanmakuGlobalConfig {

    public static final int DANMAKU_STYLE_STROKEN = 2;

    public static final DanmakuGlobalConfig DEFAULT = new DanmakuGlobalConfig();

    /** Width of the outline around each letter, in px; 0 draws none. */
    public float strokeWidth;

    /** For DANMAKU_STYLE_STROKEN, values[0] is the outline width. */
    public DanmakuGlobalConfig setDanmakuStyle(int style, float... values) {
        strokeWidth = style == DANMAKU_STYLE_STROKEN && values.length > 0 ? values[0] : 0;
        return this;
    }
}
