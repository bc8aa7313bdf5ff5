/*
 * Stand-in for master.flame.danmaku.controller.DrawHandler (DanmakuFlameMaster, not served by any
 * registry): holds the callback through which DanmakuView tells the app that its items are ready
 * and that a frame's time was set.
 */
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler {

    public interface Callback {

        void prepared();

        void updateTimer(DanmakuTimer timer);
    }
}
