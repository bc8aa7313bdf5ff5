/*
 * Stand-in for master.flame.danmaku.danmaku.model.Duration (DanmakuFlameMaster, not served by any
 * registry): how long an item stays on screen, in ms.
 */
package master.flame.danmaku.danmaku.model;

public class Duration {

    public long value;

    public Duration(long initialDuration) {
        value = initialDuration;
    }
}
