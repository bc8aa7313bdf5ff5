/*
 * A shared base for the live tests, run with Robolectric, that starts a server through Backend
 * before each test and stops it afterwards. open builds an activity through its full setup and
 * records its controller; next and route build on open to follow intents the app fires. At
 * teardown, the recorded screens are closed in reverse order of opening. until polls a condition
 * with Backend.idle, and texts flattens a view tree into "|"-joined text for assertions.
 */
package master.ui.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.StandInServer;
import master.Backend;
import master.util.ActivityUrlRouter;

/** The live area's tests: the stand-in, a user signed in through the app, screens built as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public abstract class LiveTestBase {
    /**
     * The signIn accounts; other tests find the teacher under userid 1002 in the store.
     */
    static final String STUDENT = "13800000001", STUDENT_PASSWORD = "123456";
    static final String TEACHER = "13800000002", TEACHER_PASSWORD = "654321";
    /**
     * Set afresh in startBackend for each test, so every test starts from the server's seeded
     * store.
     */
    protected StandInServer server;
    /**
     * Every controller built by open, kept so each screen can be torn down after the test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startBackend() {
        server = Backend.start();
    }

    /** Closes the screens (and so their live rooms) before the stand-in stops. */
    @After
    public void stopBackend() {
        // Newest first, so screens opened later close before the ones that opened them.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        server.stop();
    }

    <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup runs the activity through create, start and resume before it is returned.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The screen the activity started last, opened with the intent it fired. */
    <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    /** Follows an app link as the router does from a screen, and gives that screen. */
    Activity route(String link) {
        // A bare Activity hosts the router call, so the started intent can be read from its
        // shadow.
        Activity from = open(Activity.class, new Intent());
        ActivityUrlRouter.openUrl(from, link);
        return from;
    }

    /** The view of the fragment the screen shows. */
    static View shownFragment(FragmentActivity activity) {
        // The first visible fragment is taken; with none visible, the test fails at once.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) return fragment.getView();
        }
        throw new AssertionError("no fragment shown");
    }

    static void until(BooleanSupplier done) {
        // At most 250 rounds of Backend.idle(20) run, ending early once the condition holds.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Backend.idle(20);
        }
        // One last check after the loop, so a condition met in the final round still passes.
        if (!done.getAsBoolean()) throw new AssertionError("not reached in time");
    }

    /** Every text shown under the view, joined by "|". */
    static String texts(View view) {
        // An invisible view adds nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) return "";
        // A TextView adds its text and "|"; a row with "2" and a title beside it gives "2|title|".
        StringBuilder all = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
