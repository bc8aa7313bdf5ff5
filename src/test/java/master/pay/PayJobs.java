/*
 * Base class for the pay and shop tests: a fresh backend is started before and stopped after every
 * test, and static helpers open screens, follow started intents and poll until asynchronous
 * results land. waitFor is the core, and text checks, toasts and list rows all wait through it.
 * rows also lays out the list so that its view holders can be read. row reads the server's store
 * directly, bypassing the app.
 */
package master.pay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.StandInServer;
import master.Backend;
import master.R;
import master.ui.impl.activity.MainActivity;

/** Base of the pay and shop job tests: the stand-in backend and stepping through screens. */
public abstract class PayJobs {
    /**
     * Set by startBackend before each test and stopped by stopBackend after it. row() reads
     * through it.
     */
    protected StandInServer server;

    @Before
    public void startBackend() {
        server = Backend.start();
        // Granting phone-state, storage and camera permissions up front lets screens that check
        // them proceed without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** The Mine tab of the main screen, as the signed-in user sees it. */
    protected static View mineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(2);
        // Idling lets the selected tab's fragment attach and start loading before its view is
        // returned.
        Backend.idle(100);
        return main.getSupportFragmentManager().findFragmentByTag("2").getView();
    }

    /** Starts the screen the activity (or a view's activity) started last. */
    protected static <T extends Activity> T next(Object from, Class<T> expected) {
        // Accepts either a view, whose context is cast to Activity, or the activity itself.
        Activity activity = from instanceof View ? (Activity) ((View) from).getContext() : (Activity) from;
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Fails with the intent in the message when nothing was started or a different class was
        // started.
        assertTrue(String.valueOf(intent), intent != null && expected.getName().equals(intent.getComponent().getClassName()));
        // Robolectric only records a started intent, so the target activity is built and set up
        // here from that intent.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected static void waitFor(BooleanSupplier done) {
        // i == 0 forces at least one idle round even if done is already true. The loop then stops
        // after at most 250 rounds of 20, so 5000 in all.
        for (int i = 0; i == 0 || i < 250 && !done.getAsBoolean(); i++) {
            Backend.idle(20);
        }
        // The final check turns a timeout into a test failure.
        assertTrue("not reached in time", done.getAsBoolean());
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void toastSays(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The list's rows once it shows the number wanted. */
    protected static RecyclerView rows(View root, int count) {
        RecyclerView list = root.findViewById(android.R.id.list);
        // Waits for the exact count, so rows(root, 0) waits for the list to empty.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        list.measure(0, 0);
        // The 4000-high layout lets every row in these short lists get a view holder.
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    protected Map<String, Object> row(String table, String column, Object value) {
        return server.store.find(table, column, value);
    }
}
