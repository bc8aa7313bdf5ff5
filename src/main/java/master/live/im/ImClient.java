/*
 * Wraps LiveSdk calls for sign-in, sign-out and one room at a time. joinRoom stores the room's
 * group name and message listener, and sendRoomMessage, getRoomMemberCount and quitRoom reuse
 * them, so those calls belong after joinRoom. Log-in results go to the LiveListener given at
 * construction, room results go to the RoomListener given to joinRoom, and every SDK error is
 * logged with its code.
 */
package master.live.im;

import master.live.im.listener.LiveListener;
import master.util.Logger;
import sdk.live.LiveSdk;

/**
 * Signs the user in to and out of the live and IM service. The listener, if one is given, hears
 * whether the service is ready after a log-in, on the main thread. A live room's messages come
 * through the room's IM group, named by the room id, which joinRoom enters.
 */
public class ImClient {
    private static final String TAG = "ImClient";

    /** Hears the live room: whether joining worked, then its messages, on the main thread. */
    public interface RoomListener {
        void onRoomJoined(boolean success);

        /** type is "join" or "quit" for a member coming or going, else the sender's own type. */
        void onRoomMessage(String type, String nick, String avatar, String text);
    }

    private LiveListener listener;
    private String roomGroup;
    private LiveSdk.GroupListener groupListener;

    /**
     * Without a listener, a failed log-in is only logged and a successful one is silent.
     */
    public ImClient() {
    }

    public ImClient(LiveListener listener) {
        this.listener = listener;
    }

    public void login(String identifier, String userSig) {
        LiveSdk.login(identifier, userSig, new LiveSdk.Callback() {
            @Override
            public void onSuccess() {
                // The field is read when the reply arrives, so a release() before then keeps the
                // result from the screen.
                if (listener != null) {
                    listener.onLiveReady();
                }
            }

            @Override
            public void onError(int code, String message) {
                Logger.error(TAG, "login failed " + code + " " + message);
                if (listener != null) {
                    listener.onLiveError();
                }
            }
        });
    }

    public void logout() {
        LiveSdk.logout(new LiveSdk.Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String message) {
                Logger.error(TAG, "logout failed " + code + " " + message);
            }
        });
    }

    public void joinRoom(int roomId, String nick, String avatar, final RoomListener roomListener) {
        // The group name is the room id as text; for example, room 1024 joins group "1024".
        roomGroup = String.valueOf(roomId);
        // Kept in a field because sendMessage and quitGroup are given this same listener object.
        groupListener = new LiveSdk.GroupListener() {
            @Override
            public void onMessage(LiveSdk.Message message) {
                // release() leaves this room listener in place; it only clears the log-in
                // listener.
                roomListener.onRoomMessage(message.type, message.nick, message.avatar, message.text);
            }
        };
        LiveSdk.joinGroup(roomGroup, nick, avatar, groupListener, new LiveSdk.Callback() {
            @Override
            public void onSuccess() {
                roomListener.onRoomJoined(true);
            }

            @Override
            public void onError(int code, String message) {
                Logger.error(TAG, "join room failed " + code + " " + message);
                roomListener.onRoomJoined(false);
            }
        });
    }

    /** Tells the room's other members; a failure is only logged. */
    public void sendRoomMessage(String type, String text) {
        // Uses the group and listener saved by the last joinRoom.
        LiveSdk.sendMessage(roomGroup, groupListener, type, text, new LiveSdk.Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String message) {
                Logger.error(TAG, "send failed " + code + " " + message);
            }
        });
    }

    /** Members in the joined room, this client included. */
    public int getRoomMemberCount() {
        // Returns 0 before joinRoom and after quitRoom, without asking the SDK.
        return roomGroup == null ? 0 : LiveSdk.getMemberCount(roomGroup);
    }

    public void quitRoom() {
        if (roomGroup != null) {
            LiveSdk.quitGroup(roomGroup, groupListener);
            // Cleared so that a second quitRoom does nothing and the member count reads 0.
            roomGroup = null;
        }
    }

    /** Drops the listener, so that no result reaches a screen that has gone. */
    public void release() {
        listener = null;
    }
}
