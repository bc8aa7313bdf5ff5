/*
 * Runs the app from its splash screen to the screen that comes next in three cases. On a fresh
 * install it goes through the guide to the login screen. A signed-in user ends on the main tabs,
 * with the home feed loaded. A server that cannot be reached closes the splash with a network
 * error. runSplash takes turns between Backend.idle for the network and ShadowLooper for the
 * splash's timers, then reads the activity that the splash started.
 */
package master.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import backend.StandInServer;
import master.Backend;
import master.R;
import master.network.impl.RequestLogin;
import master.ui.impl.activity.GuideActivity;
import master.ui.impl.activity.LoginActivity;
import master.ui.impl.activity.MainActivity;
import master.ui.impl.activity.StartActivity;
import master.util.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private StandInServer server;

    @Before
    public void setUp() {
        // A new server for each test, stopped in tearDown, keeps the stores of different tests
        // apart.
        server = Backend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the splash to its end and gives the screen it started. */
    private Intent runSplash() {
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The first 300 ms let the splash's start-up request come back before its 2 s wait runs
        // out.
        Backend.idle(300);
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        Backend.idle(300);
        // A second round of network and 3100 ms of looper time lets the splash run past any ad it
        // showed and start the next screen.
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void aFreshInstallGoesFromTheSplashThroughTheGuideToLogIn() {
        Intent next = runSplash();
        // No guide version has been saved in this test, so the splash sends a new install to the
        // guide.
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        ViewPager pages = guide.findViewById(R.id.pages);
        // The pager holds several page views at once, so the loop below keeps the enter button
        // that is visible, that is, the one on the page now shown; if none is visible, enter stays
        // null and the click fails.
        pages.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        View enter = null;
        for (int i = 0; i < pages.getChildCount(); i++) {
            View e = pages.getChildAt(i).findViewById(R.id.enter);
            if (e.getVisibility() == View.VISIBLE) enter = e;
        }
        enter.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // Going through the guide saves its version, so the guide is no longer outdated.
        assertTrue(!AppSettings.isGuideOutdated());
    }

    @Test
    public void aSignedInUserEndsOnTheMainTabsWithTheHomeFeed() {
        AppSettings.saveGuideVersion();
        RequestLogin login = new RequestLogin();
        login.setCredentials("13800000002", "654321");
        // The login goes through the real request against the server, and Backend.await blocks
        // until it ends, so the session is stored before the splash reads it.
        login.execute();
        Backend.await(login);
        // With the phone marked as bound, the splash goes straight to the main screen.
        AppSettings.setBindPhone(true);

        Intent next = runSplash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        BottomNavigationBar bar = main.findViewById(R.id.bottom_navigation_bar);
        ShadowLooper.idleMainLooper();
        // Only the home tab's fragment exists at first; the other tabs are added when they are
        // selected.
        assertEquals(1, main.getSupportFragmentManager().getFragments().size());
        // Ending on tab 0 leaves tabs 1 and 2 created but hidden.
        for (int tab : new int[]{1, 2, 0}) {
            bar.selectTab(tab);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("1").isHidden());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("2").isHidden());
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("0");
        RecyclerView list = null;
        // The home list is found again on each turn, for at most 50 turns of 50 ms, until its
        // adapter holds at least 10 items.
        for (int i = 0; i < 50 && (list == null || list.getAdapter().getItemCount() < 10); i++) {
            Backend.idle(50);
            list = home.getView().findViewById(android.R.id.list);
        }
        assertTrue(list.getAdapter().getItemCount() >= 10);
    }

    @Test
    public void aServerThatCantBeReachedEndsTheSplashWithItsError() {
        // Stopping the server before the splash starts makes the splash's request fail.
        server.stop();
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        Backend.idle(300);
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        assertEquals(splash.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }
}
