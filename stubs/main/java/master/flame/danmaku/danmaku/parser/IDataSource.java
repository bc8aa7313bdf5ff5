/*
 * Stand-in for master.flame.danmaku.danmaku.parser.IDataSource (DanmakuFlameMaster, not served by
 * any registry): the raw data a parser reads its items from.
 */
package master.flame.danmaku.danmaku.parser;

public interface IDataSource<T> {

    T data();

    void release();
}
