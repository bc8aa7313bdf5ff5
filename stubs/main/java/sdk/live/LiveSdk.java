package sdk.live;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the cloud IM and live SDK (the vendor's account, message and room service, which
 * can't be had here). It keeps the signed-in IM user in memory: a log-in with an id and a
 * signature is accepted and reported to the callback on the main thread; log-out forgets the user.
 * Groups (a live room's chat) are kept in memory too: the signed-in user joins one with a
 * listener, the other members hear a "join" or "quit" tip, and a message sent to the group reaches
 * every other member's listener on the main thread. There is no audio or video.
 */
public final class LiveSdk {
    public interface Callback {
        void onSuccess();

        void onError(int code, String message);
    }

    /** Hears the messages of a group it joined. */
    public interface GroupListener {
        void onMessage(Message message);
    }

    /** A group message: the SDK's tips "join" and "quit", or a custom type and text of the app's. */
    public static final class Message {
        public final String type;
        public final String sender;
        public final String nick;
        public final String avatar;
        public final String text;

        public Message(String type, String sender, String nick, String avatar, String text) {
            this.type = type;
            this.sender = sender;
            this.nick = nick;
            this.avatar = avatar;
            this.text = text;
        }
    }

    private static final class Member {
        final String id;
        final String nick;
        final String avatar;
        final GroupListener listener;

        Member(String id, String nick, String avatar, GroupListener listener) {
            this.id = id;
            this.nick = nick;
            this.avatar = avatar;
            this.listener = listener;
        }
    }

    private static volatile String currentUser;
    private static final Map<String, List<Member>> groups = new HashMap<>();

    private LiveSdk() {
    }

    /** Sets the SDK up for the application; the stand-in keeps its state in memory, so nothing is to do. */
    public static void init(Context context) {
    }

    public static void login(final String identifier, String userSig, final Callback callback) {
        final boolean accepted = identifier != null && !identifier.isEmpty() && userSig != null && !userSig.isEmpty();
        if (accepted) {
            currentUser = identifier;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (accepted) {
                    callback.onSuccess();
                } else {
                    callback.onError(6017, "invalid identifier or user signature");
                }
            }
        });
    }

    public static void logout(final Callback callback) {
        currentUser = null;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    /** The signed-in IM user, or null. */
    public static String getLoginUser() {
        return currentUser;
    }

    /** Joins the signed-in user to the group (made on first join) with the listener. */
    public static void joinGroup(String groupId, String nick, String avatar, GroupListener listener, final Callback callback) {
        final String user = currentUser;
        if (user != null) {
            Member member = new Member(user, nick, avatar, listener);
            synchronized (groups) {
                List<Member> members = groups.get(groupId);
                if (members == null) {
                    members = new ArrayList<>();
                    groups.put(groupId, members);
                }
                members.add(member);
            }
            deliver(groupId, member, new Message("join", user, nick, avatar, null));
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (user != null) {
                    callback.onSuccess();
                } else {
                    callback.onError(6014, "not logged in");
                }
            }
        });
    }

    /** Takes the listener's membership out of the group; the others hear a "quit" tip. */
    public static void quitGroup(String groupId, GroupListener listener) {
        Member member = find(groupId, listener);
        if (member == null) {
            return;
        }
        synchronized (groups) {
            groups.get(groupId).remove(member);
        }
        deliver(groupId, member, new Message("quit", member.id, member.nick, member.avatar, null));
    }

    /** Sends a message of the app's type from the listener's membership to the group's other members. */
    public static void sendMessage(String groupId, GroupListener listener, String type, String text, final Callback callback) {
        final Member member = find(groupId, listener);
        if (member != null) {
            deliver(groupId, member, new Message(type, member.id, member.nick, member.avatar, text));
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (member != null) {
                    callback.onSuccess();
                } else {
                    callback.onError(10007, "not a member of the group");
                }
            }
        });
    }

    public static int getMemberCount(String groupId) {
        synchronized (groups) {
            List<Member> members = groups.get(groupId);
            return members == null ? 0 : members.size();
        }
    }

    private static Member find(String groupId, GroupListener listener) {
        synchronized (groups) {
            List<Member> members = groups.get(groupId);
            if (members != null) {
                for (Member member : members) {
                    if (member.listener == listener) {
                        return member;
                    }
                }
            }
            return null;
        }
    }

    private static void deliver(String groupId, Member from, final Message message) {
        List<Member> others = new ArrayList<>();
        synchronized (groups) {
            for (Member member : groups.get(groupId)) {
                if (member != from) {
                    others.add(member);
                }
            }
        }
        for (final Member member : others) {
            post(new Runnable() {
                @Override
                public void run() {
                    member.listener.onMessage(message);
                }
            });
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
