package master.player.barrage;

import master.network.impl.RequestBarrage;

/**
 * Data source passing a fetched barrage response to BarrageParser, which reads it via data().
 */
public class BarrageHolder implements master.flame.danmaku.danmaku.parser.IDataSource {
    private final RequestBarrage barrage ;
    @Override
    public Object data() {
        return getBarrage();
    }

    @Override
    public void release() {

    }

    BarrageHolder(RequestBarrage data) {

        barrage = data;
    }

    public RequestBarrage getBarrage() {
        return barrage;
    }
}
