/*
 * Robolectric tests of start-up: the splash screen's ad and skip button, signing a stored user in
 * to the IM and the live SDK, MainActivity restoring its selected tab from saved state, the splash
 * title's slide, and the PageStatistics log lines. setUp starts the local backend, grants the
 * phone-state and storage permissions, marks the guide as seen and the phone as bound, and logs
 * the live SDK out; tearDown stops the server. Time is driven by hand: Backend.idle lets server
 * replies arrive, and ShadowLooper moves the main looper's clock on. Some tests change the
 * server's store directly to alter what the app is given.
 */
package master.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.StandInServer;
import master.Backend;
import master.R;
import master.live.session.LiveSession;
import master.ui.impl.activity.Html5Activity;
import master.ui.impl.activity.LoginActivity;
import master.ui.impl.activity.MainActivity;
import master.ui.impl.activity.SettingActivity;
import master.ui.impl.activity.StartActivity;
import master.ui.impl.fragment.HomeFragment;
import master.ui.impl.fragment.MineFragment;
import master.util.AppSettings;
import sdk.live.LiveSdk;

/** The start-up jobs: splash ad, IM and live sign-in, main tabs kept over recreation, page statistics. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    /**
     * Started fresh for each test in setUp and stopped in tearDown.
     */
    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = Backend.start();
        // Granted before any screen starts, so checks for these two permissions pass.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the guide version saved as seen, the splash leads on to sign-in or the main tabs.
        AppSettings.saveGuideVersion();
        AppSettings.setBindPhone(true);
        // Cleared before each test, so a user signed in by an earlier test can't satisfy the live
        // sign-in checks.
        liveSdkLogout();
    }

    /**
     * Both callbacks do nothing, and no caller waits for the logout to finish.
     */
    private static void liveSdkLogout() {
        LiveSdk.logout(new LiveSdk.Callback() {
            public void onSuccess() {
            }

            public void onError(int code, String message) {
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts the splash and lets its 2 s pass with the ad and its picture loaded. */
    private static StartActivity splash() {
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Ten rounds of 100 ms backend time let the ad request and its picture complete; the main
        // looper is then moved 2100 ms, past the 2 s splash delay.
        for (int i = 0; i < 10; i++) Backend.idle(100);
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        return splash;
    }

    @Test
    public void aSignedInUserSeesTheSplashAdWhoseTapOpensItsPageAndSkipGoesOn() {
        // A stored user is signed in before the splash runs.
        Backend.signIn("13800000002", "654321");
        StartActivity splash = splash();
        View ad = splash.findViewById(R.id.ad);
        assertEquals(View.VISIBLE, ad.getVisibility());
        // Back is ignored on the splash: it stays open until skip or the ad is tapped.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        splash.findViewById(R.id.skip).performClick();
        // Skip starts MainActivity directly.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        splash = splash();
        splash.findViewById(R.id.ad).performClick();
        assertTrue(splash.isFinishing());
        // Tapping the ad finishes the splash and starts MainActivity with the ad page's address as
        // the intent data; that intent is read from the application's started activities.
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(server.base() + "files/ad.html", main.getDataString());
        // Started with that intent, MainActivity passes the address on to Html5Activity as the
        // "url" extra.
        MainActivity screen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(Html5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.base() + "files/ad.html", page.getStringExtra("url"));

        // no ad running now: the splash goes on at once
        server.store.table("startads").get(0).put("endtime", "2020-01-02 00:00:00");
        splash = splash();
        // Without a running ad, the ad view is GONE and MainActivity starts without any tap.
        assertEquals(View.GONE, splash.findViewById(R.id.ad).getVisibility());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSplashSignsAStoredUserInToTheIm() {
        Backend.signIn("13800000002", "654321");
        // Building the splash is enough: by the end of setup the IM's current user is the stored
        // user's IM id.
        Robolectric.buildActivity(StartActivity.class).setup();
        // The IM id carries a prefix that the live SDK id in the next test lacks.
        assertEquals("t1002", LiveSession.getInstance().getCurrentUser());
    }

    @Test
    public void theMainScreenSignsInToTheLiveSdkAtStartAndAfterALogIn() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // With nobody signed in, MainActivity leaves the live SDK without a user.
        assertNull(LiveSession.getInstance().getCurrentUser());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText("13800000002");
        ((EditText) login.findViewById(R.id.et_password)).setText("654321");
        login.findViewById(R.id.bt_go).performClick();
        // Polls at most 100 times with 20 ms of backend time each, about 2 s, for the sign-in
        // reply to reach the live SDK.
        for (int i = 0; i < 100 && LiveSession.getInstance().getCurrentUser() == null; i++) Backend.idle(20);
        assertEquals("1002", LiveSession.getInstance().getCurrentUser());

        liveSdkLogout();
        // After a logout, a new MainActivity signs the stored user in again during setup, with no
        // polling needed.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("1002", LiveSession.getInstance().getCurrentUser());
    }

    @Test
    public void theMainScreenKeepsItsTabWhenTheAppIsRecreated() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationBar) main.get().findViewById(R.id.bottom_navigation_bar)).selectTab(2);
        // Idled so that the tab change and its fragment transaction run before the state is saved.
        ShadowLooper.idleMainLooper();
        Bundle state = new Bundle();
        // State is saved after pause, as the system does, into a Bundle that a new MainActivity is
        // built from.
        main.pause().saveInstanceState(state);
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup(state).get();
        ShadowLooper.idleMainLooper();
        assertEquals(2, ((BottomNavigationBar) again.findViewById(R.id.bottom_navigation_bar)).getCurrentSelectedPosition());
        // Fragments are found by their tab position as tag; the restored screen shows fragment "2"
        // and hides fragment "0".
        assertTrue(again.getSupportFragmentManager().findFragmentByTag("0").isHidden());
        assertFalse(again.getSupportFragmentManager().findFragmentByTag("2").isHidden());
    }

    @Test
    public void theSplashTitleSlidesFromWhereItIsWhenTheSplashResumes() {
        ActivityController<StartActivity> splash = Robolectric.buildActivity(StartActivity.class).setup();
        // After 1.5 s the title's slide is under way; pausing and resuming must continue from its
        // current place, which ends at 50 on the y translation (within 0.1).
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        splash.pause().resume();
        assertEquals(50f, splash.get().findViewById(R.id.start_title).getTranslationY(), 0.1f);
    }

    @Test
    public void screensAndJumpsGoToThePageStatistics() {
        // A SettingActivity that is created, resumed and paused logs a page start and a page end
        // under its class name.
        Robolectric.buildActivity(SettingActivity.class).setup().pause();
        // MainActivity opened with a web address as its data logs a jump of kind HttpAddress and a
        // resume line, but no page start for its home page.
        Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).setData(Uri.parse("https://example.org/a"))).setup();
        List<String> records = new ArrayList<>();
        // The lines are gathered from the PageStatistics tag in Robolectric's ShadowLog.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PageStatistics")) records.add(item.msg);
        assertTrue(records.contains("page_start " + SettingActivity.class.getName()));
        assertTrue(records.contains("page_end " + SettingActivity.class.getName()));
        assertTrue(records.contains("resume MainActivity"));
        assertFalse(records.contains("page_start 主页"));
        assertTrue(records.contains("jump MainActivity HttpAddress"));

        // a tab hidden behind another isn't reported when the screen comes back
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationBar) main.get().findViewById(R.id.bottom_navigation_bar)).selectTab(2);
        ShadowLooper.idleMainLooper();
        // The log is cleared after the tab switch, so that only lines from the pause and resume
        // are checked.
        ShadowLog.clear();
        main.pause().resume();
        records.clear();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PageStatistics")) records.add(item.msg);
        // On resume, only the shown tab at position 2 reports a page start; the HomeFragment
        // hidden behind it does not.
        assertTrue(records.contains("page_start " + MineFragment.class.getName()));
        assertFalse(records.contains("page_start " + HomeFragment.class.getName()));
    }
}
