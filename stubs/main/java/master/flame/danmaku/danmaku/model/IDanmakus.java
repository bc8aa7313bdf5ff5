/*
 * Stand-in for master.flame.danmaku.danmaku.model.IDanmakus (DanmakuFlameMaster, not served by any
 * registry): a set of items.
 */
package master.flame.danmaku.danmaku.model;

import java.util.Collection;

public interface IDanmakus {

    void addItem(BaseDanmaku item);

    Collection<BaseDanmaku> getCollection();
}
