/*
 * Drives one list screen through its whole life in a single test: first page, load-more at the
 * bottom, pull to refresh, a failed refresh with its retry row, and an empty result. The list and
 * root fields are set once the nested fragment is found. They are then shared by the polling
 * helpers awaitRows and awaitShown. The server address is switched through a system property to
 * force the failure and is then restored.
 */
package master.listmodel;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import backend.StandInServer;
import master.Backend;
import master.R;
import master.network.base.BaseRequest;
import master.ui.impl.activity.MainActivity;

/** The list screens' base on one of them: the video courses of the main screen's course tab (24 on the stand-in, 20 a page). */
@RunWith(RobolectricTestRunner.class)
public class ListScreenTest {
    private StandInServer server;
    private RecyclerView list;
    private View root;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void awaitRows(int rows) {
        // Polls at most 200 rounds of 20 ms, about four seconds, then asserts so a timeout fails
        // showing the real count.
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() != rows; i++) Backend.idle(20);
        assertEquals(rows, list.getAdapter().getItemCount());
    }

    private void awaitShown(int id) {
        for (int i = 0; i < 200 && root.findViewById(id).getVisibility() != View.VISIBLE; i++) Backend.idle(20);
        assertEquals(View.VISIBLE, root.findViewById(id).getVisibility());
    }

    /** Pulls the list down, as the swipe-to-refresh gesture ends. */
    private void pull() throws ReflectiveOperationException {
        // SwipeRefreshLayout keeps its listener in a private field; calling it directly does what
        // the end of a pull does, without a gesture or animation.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(root.findViewById(R.id.swipe_refresh_layout))).onRefresh();
    }

    @Test
    public void theListWaitsLoadsMoreAtTheBottomRefreshesFailsWithRetryAndShowsEmpty() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(1);
        ShadowLooper.idleMainLooper();
        // Fragments are tagged by position: tab 1 in the activity, then page 1 inside that tab's
        // child manager.
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("1");
        ((TabLayout) tab.getView().findViewById(R.id.tab_layout)).getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        root = tab.getChildFragmentManager().findFragmentByTag("1").getView();
        list = root.findViewById(android.R.id.list);
        awaitRows(21); // a page and the loading row

        list.smoothScrollBy(0, 100000);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // 24 is the full set, the first 20 plus the last 4, with no loading row once nothing more
        // remains.
        awaitRows(24);

        pull();
        awaitRows(21);

        // Points requests at an address with no server, so the refresh fails and the retry row
        // shows.
        System.setProperty(BaseRequest.SERVER_PROPERTY, "http://127.0.0.1:1/");
        pull();
        awaitShown(R.id.retry);
        assertEquals("网络连接失败", ((TextView) root.findViewById(R.id.retry)).getText().toString());
        System.setProperty(BaseRequest.SERVER_PROPERTY, server.base());
        root.findViewById(R.id.retry).performClick();
        // The wait indicator shows as soon as retry is clicked, before the reload completes.
        assertEquals(View.VISIBLE, root.findViewById(R.id.wait).getVisibility());
        awaitRows(21);
        assertEquals(View.GONE, root.findViewById(R.id.retry).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.wait).getVisibility());

        // With the courses table empty the refresh returns no rows, so the empty view shows.
        server.store.table("courses").clear();
        pull();
        awaitShown(android.R.id.empty);
    }
}
