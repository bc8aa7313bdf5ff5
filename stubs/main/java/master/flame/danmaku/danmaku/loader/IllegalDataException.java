/*
 * Stand-in for master.flame.danmaku.danmaku.loader.IllegalDataException (DanmakuFlameMaster, not
 * served by any registry): raw item data that can't be loaded.
 */
package master.flame.danmaku.danmaku.loader;

public class IllegalDataException extends Exception {
}
