package master.util;

/**
 * 各界面共用的事件。
 */
public class Events {

    /** 要求界面关闭。 */
    public static class CloseEvent {
    }
}
