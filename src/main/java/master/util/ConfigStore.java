/*
 * Holds the channel, token, version, user name and app key in static fields with plain getters and
 * setters, shared across the whole process. Values live only in memory, start as null until set,
 * and access to them is not synchronized.
 */
package master.util;

public class ConfigStore {

    private static String channel;
    private static String token;
    private static String version;
    private static String userName;
    private static String appKey;

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        ConfigStore.token = token;
    }

    public static String getUserName() {
        return userName;
    }

    public static void setUserName(String userName) {
        ConfigStore.userName = userName;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void setAppKey(String appKey) {
        ConfigStore.appKey = appKey;
    }

    public static String getVersion() {
        return version;
    }

    public static void setVersion(String version) {
        ConfigStore.version = version;
    }

    public static String getChannel() {
        return channel;
    }

    public static void setChannel(String channel) {
        ConfigStore.channel = channel;
    }
}
