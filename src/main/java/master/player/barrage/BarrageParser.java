package master.player.barrage;

import android.graphics.Color;

import java.util.List;

import master.flame.danmaku.danmaku.model.Duration;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.network.impl.RequestBarrage;

/**
 * Turns a barrage response into danmaku items, one per entry, placed at the entry's ts with its
 * content.
 */
public class BarrageParser extends master.flame.danmaku.danmaku.parser.BaseDanmakuParser {
    @Override
    protected IDanmakus parse() {
            final master.flame.danmaku.danmaku.model.android.Danmakus init = new master.flame.danmaku.danmaku.model.android.Danmakus();
            RequestBarrage barrage = (RequestBarrage)mDataSource.data();

            // A null or unsuccessful response yields an empty list.
            if (barrage == null || !barrage.isSuccess()) {
                return init;
            }

            List<RequestBarrage.StructBean.ItemBean> data = barrage.result.list;
        for (int i=0;i<data.size();i++){
            RequestBarrage.StructBean.ItemBean lastProc = data.get(i);
                master.flame.danmaku.danmaku.model.BaseDanmaku item = master.flame.danmaku.danmaku.parser.DanmakuFactory.createDanmaku(1, mDispWidth);
                // Entries for which no item could be created are skipped.
                if (item != null) {
                    item.time = lastProc.ts;
                    item.text = lastProc.content;

                    // Size scales with mDispDensity, e.g. 1.0 gives 25 * 0.4 = 10.
                    item.textSize = 25 * (mDispDensity- 0.6f);
                    item.textColor = Color.BLACK;
                    item.textShadowColor = Color.WHITE;
                    item.duration = new Duration(8000);
                    item.setTimer(mTimer);
                    init.addItem(item);
                }
            }
        return init;
    }
}
