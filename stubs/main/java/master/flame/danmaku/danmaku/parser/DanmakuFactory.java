/*
 * Stand-in for master.flame.danmaku.danmaku.parser.DanmakuFactory (DanmakuFlameMaster, not served
 * by any registry): makes items of a type; only the right-to-left scrolling type.
 */
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {

    /** Returns null for a type other than BaseDanmaku.TYPE_SCROLL_RL. */
    public static BaseDanmaku createDanmaku(int type) {
        return type == BaseDanmaku.TYPE_SCROLL_RL ? new BaseDanmaku() : null;
    }

    /**
     * The width is ignored here; DanmakuFlameMaster uses it to size the viewport.
     */
    public static BaseDanmaku createDanmaku(int type, float dispWidth) {
        return createDanmaku(type);
    }
}
