/*
 * Stand-in for master.flame.danmaku.danmaku.model.IDisplayer (DanmakuFlameMaster, not served by
 * any registry): the screen the items are drawn on.
 */
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {

    float getDensity();

    int getWidth();
}
