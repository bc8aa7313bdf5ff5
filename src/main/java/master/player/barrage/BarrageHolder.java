package master.player.barrage;

import master.network.impl.RequestBarrage;

/**
 * Data source passing a fetched barrage response to BarrageParser, which reads it via a().
 */
public class BarrageHolder implements master.flame.danmaku.b.c.c_2 {
    private final RequestBarrage barrage ;
    @Override
    public Object a() {
        return getBarrage();
    }

    @Override
    public void b() {

    }

    BarrageHolder(RequestBarrage data) {

        barrage = data;
    }

    public RequestBarrage getBarrage() {
        return barrage;
    }
}
