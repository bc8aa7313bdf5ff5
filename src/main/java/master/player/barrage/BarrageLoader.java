/*
 * Fills the danmaku library's ILoader slot; DanmakuController.setBarrage hands barrage data to the
 * parser through BarrageHolder instead of any loader.
 */
package master.player.barrage;

import java.io.InputStream;

public class BarrageLoader implements master.flame.danmaku.danmaku.loader.ILoader {


    @Override
    public master.flame.danmaku.danmaku.parser.IDataSource<?> getDataSource() {
        return null;
    }

    @Override
    public void load(InputStream stream) throws master.flame.danmaku.danmaku.loader.IllegalDataException {

    }

    @Override
    public void load(String url) throws master.flame.danmaku.danmaku.loader.IllegalDataException {

    }
}
