package master.live.im;

import master.live.im.listener.LiveListener;
import master.util.Logger;
import sdk.live.LiveSdk;

/**
 * Signs the user in to and out of the live and IM service. The listener, if one is given, hears
 * whether the service is ready after a log-in, on the main thread.
 */
public class ImClient {
    private static final String TAG = "ImClient";

    private LiveListener listener;

    public ImClient() {
    }

    public ImClient(LiveListener listener) {
        this.listener = listener;
    }

    public void login(String identifier, String userSig) {
        LiveSdk.login(identifier, userSig, new LiveSdk.Callback() {
            @Override
            public void onSuccess() {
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

    /** Drops the listener, so that no result reaches a screen that has gone. */
    public void release() {
        listener = null;
    }
}
