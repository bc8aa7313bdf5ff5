package master.player.barrage;

import java.io.InputStream;

/**
 * Stream and URL loading do nothing; DanmakuController supplies data through BarrageHolder.
 */
public class BarrageLoader implements master.flame.danmaku.b.a.a_2 {


    @Override
    public master.flame.danmaku.b.c.c_2<?> a() {
        return null;
    }

    @Override
    public void a(InputStream stream) throws master.flame.danmaku.b.a.b_2 {

    }

    @Override
    public void a(String url) throws master.flame.danmaku.b.a.b_2 {

    }
}
