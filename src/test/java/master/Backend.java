package master;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;

import backend.StandInServer;
import master.network.base.BaseRequest;
import master.network.base.NetworkRequest;

/**
 * Test helper: the stand-in backend on a free port, with the app pointed at it.
 */
public final class Backend {
    private Backend() {
    }

    public static StandInServer start() {
        try {
            StandInServer server = StandInServer.start(0);
            System.setProperty(BaseRequest.SERVER_PROPERTY, server.base());
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the request has its reply. */
    public static void await(NetworkRequest request) {
        long end = System.currentTimeMillis() + 10000;
        while (request.isLoading() && System.currentTimeMillis() < end) {
            idle(20);
        }
        if (request.isLoading()) throw new AssertionError("no reply in time");
    }

    /** Lets the main looper run what has been posted, then waits a little. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
