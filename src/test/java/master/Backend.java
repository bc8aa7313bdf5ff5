/*
 * Prepares each test's environment and drives requests until they reply. start clears static state
 * that would carry over from one test's application into the next, launches StandInServer on a
 * free port, points BaseRequest at it through a system property and reruns the application's
 * onCreate. signIn, load and await then run requests on the main looper until their replies
 * arrive.
 */
package master;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;

import backend.StandInServer;
import master.network.base.BaseRequest;
import master.network.base.NetworkRequest;
import master.network.impl.RequestLogin;

/**
 * Test helper: the stand-in backend on a free port, with the app pointed at it.
 */
public final class Backend {
    private Backend() {
    }

    /** Singletons kept in static fields, which outlive a test's application: forgotten per test. */
    private static final String[] SINGLETONS = {"master.live.manager.LiveManager", "master.update.UpdateManager",
            "master.network.impl.RequestConfig", "master.network.impl.RequestSession", "master.network.impl.RequestUserInfo",
            "master.data.db.ad.AdInfoDao", "master.data.db.notify.NotifyHistoryDao", "master.data.db.exercise.ExerciseDao",
            "master.data.db.search.SearchHistoryDao", "master.data.db.search2.SearchHistoryDao",
            "master.data.db.download.DownloadDao", "master.zxing.camera.CameraManager",
            "de.greenrobot.event.EventBus"};

    public static StandInServer start() {
        for (String name : SINGLETONS) {
            try {
                for (java.lang.reflect.Field field : Class.forName(name).getDeclaredFields()) {
                    // Only a static field whose type is exactly the named class is nulled, such as
                    // CameraManager.instance, which getInstance then rebuilds with an empty
                    // consumed set.
                    if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && field.getType().getName().equals(name)) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            } catch (ReflectiveOperationException e) {
                // A class or field that cannot be reached fails the test setup at once.
                throw new IllegalStateException(e);
            }
        }
        // the image loader keeps the configuration (and cache folders) of the first test's application
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().destroy();
        try {
            // FileProvider keeps the roots it resolved against an earlier test's data folders
            java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
            // the pay stand-in's marked orders: each new stand-in numbers orders from the start again
            java.lang.reflect.Field marked = sdk.pay.PaySdk.class.getDeclaredField("paidOrders");
            marked.setAccessible(true);
            ((java.util.Set<?>) marked.get(null)).clear();
            // ButterKnife ignores clicks until the main looper re-enables them; an earlier test's
            // looper may have been dropped before it did
            java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        try {
            // Port 0 lets the system choose a free port, and base() gives the address put in the
            // property below.
            StandInServer server = StandInServer.start(0);
            // The property is set before onCreate below, which builds the application's state anew
            // now that the singletons are cleared.
            System.setProperty(BaseRequest.SERVER_PROPERTY, server.base());
            // the application started before the stand-in did: it starts again against it
            org.robolectric.RuntimeEnvironment.getApplication().onCreate();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signs the user in with the log-in request, as the log-in screen does. */
    public static void signIn(String phone, String password) {
        RequestLogin login = new RequestLogin();
        login.setCredentials(phone, password);
        load(login);
    }

    /** Runs the request and waits for its reply. */
    public static <T extends NetworkRequest> T load(T request) {
        // await makes this call block until the reply, and the same request is returned so its
        // results can be read.
        request.execute();
        await(request);
        return request;
    }

    /** Runs the main looper until the request has its reply. */
    public static void await(NetworkRequest request) {
        // Waits at most 10 seconds of wall time, running the looper every 20 ms; a request still
        // loading after that fails the test with an AssertionError.
        long end = System.currentTimeMillis() + 10000;
        while (request.isLoading() && System.currentTimeMillis() < end) {
            idle(20);
        }
        if (request.isLoading()) throw new AssertionError("no reply in time");
    }

    /** Lets the main looper run what has been posted, then waits a little. */
    public static void idle(long millis) {
        // The looper runs both before and after the sleep: first to start what is queued, then to
        // deliver what other threads posted during the sleep.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag rather than swallowing it.
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
