/*
 * The callback for ImClient.login: ready on success, error on failure.
 */
package master.live.im.listener;

/**
 * Told whether the live SDK is ready once the user has signed in to it.
 */
public interface LiveListener {
    void onLiveReady();

    void onLiveError();
}
