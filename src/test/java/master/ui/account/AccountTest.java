/*
 * Holds what the account tests share. Each test gets its own server, with the phone and storage
 * permissions granted, and has lookups into the server's tables. It also has helpers to wait for a
 * condition, follow the screen an activity started, type into views and tap them. until turns the
 * network and the main looper together, so every helper that waits is built on it.
 */
package master.ui.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.StandInServer;
import master.Backend;

/**
 * The accounts tests' common part: the stand-in, signing in, and acting on screens.
 */
public abstract class AccountTest {
    protected StandInServer server;

    @Before
    public void startServer() {
        server = Backend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        // Work still posted on the main looper runs while the server is up, before it stops.
        ShadowLooper.idleMainLooper();
        server.stop();
    }

    protected Map<String, Object> user(String column, Object value) {
        // Returns the first row of the "users" table whose column holds the value, read straight
        // from the server's store.
        return server.store.find("users", column, value);
    }

    /** The SMS code the stand-in issued for the phone. */
    protected String code(String phone) {
        return (String) server.store.find("sms_codes", "phone", phone).get("code");
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    protected static void until(BooleanSupplier condition) {
        // There are at most 500 turns of 20 ms, so a condition that is still false after 10 s
        // fails the test.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Backend.idle(20);
        }
        // The condition is checked once more after the loop, because the loop also stops once it
        // has used all its turns.
        if (!condition.getAsBoolean()) throw new AssertionError("not in time");
    }

    /** The screen the activity started, checked and set up as the app starts it. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        // The intent's target class is checked before the screen is built, so the test fails if
        // the wrong screen was opened.
        Intent intent = started(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The intent the activity started, waiting for it. */
    protected static Intent started(Activity from) {
        // peekNextStartedActivity leaves the intent in place while waiting; getNextStartedActivity
        // then takes it, so the next call sees the following one.
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** A tap; ButterKnife's click handlers take one click per main-looper turn. */
    protected static void tap(Activity screen, int id) {
        // The looper turns first, so a click made just before does not block this one.
        ShadowLooper.idleMainLooper();
        screen.findViewById(id).performClick();
    }

    protected static String text(View root, int id) {
        // Reads the text as a String, so it can be compared with equals.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
