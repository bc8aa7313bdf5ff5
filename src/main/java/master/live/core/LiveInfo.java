/*
 * Keeps the room's tencentId, room id and crid in static fields, so there is one room at a time
 * and each value stays until it is overwritten. Before any setter runs, they are null and 0.
 */
package master.live.core;

/**
 * The live room the user is about to enter: set before the live screen starts.
 */
public class LiveInfo {
    private static String tencentId;
    private static int roomId;
    private static int crid;

    public static void setTencentId(String tencentId) {
        LiveInfo.tencentId = tencentId;
    }

    public static void setRoomId(int roomId) {
        LiveInfo.roomId = roomId;
    }

    public static void setCrid(int crid) {
        LiveInfo.crid = crid;
    }

    public static String getTencentId() {
        return tencentId;
    }

    public static int getRoomId() {
        return roomId;
    }

    public static int getCrid() {
        return crid;
    }
}
