/*
 * Keeps no state of its own: one eagerly built instance that asks LiveSdk on each call who is
 * signed in.
 */
package master.live.session;

import sdk.live.LiveSdk;

/**
 * The live SDK's session: who is signed in to it.
 */
public class LiveSession {
    private static final LiveSession instance = new LiveSession();

    public static LiveSession getInstance() {
        return instance;
    }

    /** The IM user signed in to the live SDK, or null while nobody is. */
    public String getCurrentUser() {
        return LiveSdk.getLoginUser();
    }
}
