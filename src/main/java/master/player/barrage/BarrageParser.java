package master.player.barrage;

import android.graphics.Color;

import java.util.List;

import master.flame.danmaku.b.b.f_2;
import master.flame.danmaku.b.b.k;
import master.network.impl.RequestBarrage;

/**
 * Turns a barrage response into danmaku items, one per entry, placed at the entry's ts with its
 * content.
 */
public class BarrageParser extends master.flame.danmaku.b.c.a_2 {
    @Override
    protected k f() {
            final master.flame.danmaku.b.b.a.d_2 init = new master.flame.danmaku.b.b.a.d_2();
            RequestBarrage barrage = (RequestBarrage)a.a();

            // A null or unsuccessful response yields an empty list.
            if (barrage == null || !barrage.isSuccess()) {
                return init;
            }

            List<RequestBarrage.StructBean.ItemBean> data = barrage.result.list;
        for (int i=0;i<data.size();i++){
            RequestBarrage.StructBean.ItemBean lastProc = data.get(i);
                master.flame.danmaku.b.b.c_2 item = master.flame.danmaku.b.c.b_2.a(1, g);
                // Entries for which no item could be created are skipped.
                if (item != null) {
                    item.j = lastProc.ts;
                    item.k = lastProc.content;

                    // Size scales with e, e.g. e = 1.0 gives 25 * 0.4 = 10.
                    item.s = 25 * (e- 0.6f);
                    item.n = Color.BLACK;
                    item.q = Color.WHITE;
                    item.y = new f_2(8000);
                    item.a(b);
                    init.a(item);
                }
            }
        return init;
    }
}
