/*
 * Stand-in for master.flame.danmaku.danmaku.loader.ILoader (DanmakuFlameMaster, not served by any
 * registry): loads raw item data from a stream or an address.
 */
package master.flame.danmaku.danmaku.loader;

import java.io.InputStream;

import master.flame.danmaku.danmaku.parser.IDataSource;

public interface ILoader {

    IDataSource<?> getDataSource();

    void load(InputStream in) throws IllegalDataException;

    void load(String uri) throws IllegalDataException;
}
