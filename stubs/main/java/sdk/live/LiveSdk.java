package sdk.live;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the cloud IM and live SDK (the vendor's account, message and room service, which
 * can't be had here). It keeps the signed-in IM user in memory: a log-in with an id and a
 * signature is accepted and reported to the callback on the main thread; log-out forgets the user.
 */
public final class LiveSdk {
    public interface Callback {
        void onSuccess();

        void onError(int code, String message);
    }

    private static volatile String currentUser;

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

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
