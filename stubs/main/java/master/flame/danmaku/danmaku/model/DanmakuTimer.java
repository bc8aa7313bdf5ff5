/*
 * Stand-in for master.flame.danmaku.danmaku.model.DanmakuTimer (DanmakuFlameMaster, not served by
 * any registry): the play time, in ms, that decides which items show.
 */
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {

    public long currMillisecond;

    public long update(long curr) {
        // This returns the new time, unlike the library's update, which returns the ms elapsed
        // since the previous update.
        currMillisecond = curr;
        return curr;
    }
}
