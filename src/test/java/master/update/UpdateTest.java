/*
 * Robolectric tests of the update check started from the settings screen. A tap starts a service
 * intent, which the test builds and runs itself. The service's fragments, tagged "update_notice"
 * and then "update_install", are awaited on the settings screen. Tests prune the server's
 * "versions" table or stop the server to check the "latest" and failure toasts, and one test sends
 * a second start command while the download is still running.
 */
package master.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import backend.StandInServer;
import master.Backend;
import master.R;
import master.ui.impl.activity.SettingActivity;

/** The update check from the settings screen, against the stand-in's released versions (installed: versionCode 1). */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private StandInServer server;
    /**
     * The application whose shadow records the services and activities the update flow starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private SettingActivity settings;

    @Before
    public void setUp() {
        server = Backend.start();
        // The server is started before the screen is built, so the screen never runs without one.
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps "check for updates" and runs the service it starts. */
    private void check() {
        settings.findViewById(R.id.check_update).performClick();
        // Robolectric only records started services, so the test takes the intent and builds
        // UpdateService itself, running one start command.
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(UpdateService.class, started).create().startCommand(0, 1);
    }

    private Fragment await(AppCompatActivity screen, String tag) {
        // At most 200 rounds of Backend.idle(20); if the tag never appears, null is returned and
        // the caller fails on it.
        for (int i = 0; i < 200 && screen.getSupportFragmentManager().findFragmentByTag(tag) == null; i++) {
            Backend.idle(20);
        }
        return screen.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        check();
        ProgressDialog checking = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.update_checking), shadowOf(checking).getMessage().toString());
        Fragment offer = await(settings, "update_notice");
        // The checking dialog must be closed once the offer fragment is shown.
        assertFalse(checking.isShowing());
        // The offer shows version 1.1 and the release text stored with it.
        assertTrue(((TextView) offer.getView().findViewById(R.id.info)).getText().toString().contains("1.1"));
        assertEquals("修复已知问题，提升稳定性", ((TextView) offer.getView().findViewById(R.id.content)).getText().toString());

        offer.getView().findViewById(R.id.ok).performClick();
        Fragment install = await(settings, "update_install");
        install.getView().findViewById(R.id.ok).performClick();
        Backend.idle(20);
        // After the install fragment's ok, the next started activity must be the package installer
        // with the APK type.
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        try (InputStream in = getClass().getResourceAsStream("/backend/files/update-2.apk")) {
            // The downloaded file named in the fragment's file_path argument must match the
            // resource update-2.apk byte for byte.
            byte[] expected = new byte[in.available()];
            in.read(expected);
            assertArrayEquals(expected, Files.readAllBytes(Paths.get(
                    install.getArguments().getString("file_path"))));
        }
    }

    @Test
    public void withNoNewerVersionOrNoServerTheCheckSaysSo() {
        // Removing every version above 1 leaves the installed versionCode 1 as the newest, so the
        // check must report it is up to date.
        server.store.table("versions").removeIf(v -> (Integer) v.get("version") > 1);
        check();
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) Backend.idle(20);
        assertEquals(settings.getString(R.string.update_latest), ShadowToast.getTextOfLatestToast());

        // With the server stopped, a second toast is awaited, and it must be the network failure
        // message.
        server.stop();
        check();
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() < 2; i++) Backend.idle(20);
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSecondCheckWhileTheApkDownloadsLeavesTheDownloadToOfferTheInstall() {
        settings.findViewById(R.id.check_update).performClick();
        // The controller is kept so the same service instance can receive a second start command
        // later.
        ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        Fragment offer = await(settings, "update_notice");
        offer.getView().findViewById(R.id.ok).performClick();
        // checked again (as the tap does) while the APK downloads, and the server has nothing newer by now
        server.store.table("versions").removeIf(v -> (Integer) v.get("version") > 1);
        // Called directly, as the tap does, so a new checking dialog is shown while the APK still
        // downloads.
        UpdateManager.start(settings, false);
        ProgressDialog checking = (ProgressDialog) ShadowDialog.getLatestDialog();
        // The second intent reaches the running service as start id 2; the first download must
        // still lead to the install fragment, and the new checking dialog must be closed.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertNotNull(await(settings, "update_install"));
        assertFalse(checking.isShowing());
    }
}
