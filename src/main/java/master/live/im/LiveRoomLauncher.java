/*
 * Passes the Application to LiveSdk.init; this is to be called before ImClient.login.
 */
package master.live.im;

import android.app.Application;

import sdk.live.LiveSdk;

/**
 * Sets the live SDK up for the application before the user signs in to it.
 */
public class LiveRoomLauncher {
    public static void init(Application application) {
        LiveSdk.init(application);
    }
}
