/*
 * Shared static helpers for the download and player tests. start brings the app into a signed-in
 * state with a fresh cache and simulated 60 s media. waitFor, later and settle advance
 * Robolectric's main looper and the backend together. texts and row read screens as "|"-joined
 * text, and downloads and downloadAll drive the course page's download flow. The state these
 * helpers touch lives in app singletons and in the backend, so start runs after Backend.start in
 * each test's setup, and settle runs before the server stops.
 */
package master.player;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import master.Backend;
import master.R;
import master.data.db.download.CacheUtil;
import master.data.db.download.DownloadDao;
import master.data.db.download.DownloadInfo;
import master.network.impl.RequestLogin;
import master.ui.impl.activity.CourseDetailsActivity;
import master.ui.impl.activity.DownloadActivity;

/** Test helper of the player and download tests. */
final class Player {
    private Player() {
    }

    /** The app's start for these tests: a signed-in user, a fresh video cache, every media file 60 s long. */
    static void start(String phone, String password) {
        // the cache is a singleton that outlives a test's application
        CacheUtil.uninit();
        CacheUtil.init(RuntimeEnvironment.getApplication());
        // MediaInfo takes a duration and a preparation delay: every file lasts 60000 ms and takes
        // 100 ms to prepare, which sizes the tests' 300 ms and 30 s waits.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 100));
        // Android tells the observers of a URI's descendants of its changes too (the loaders watch
        // download_info/1 ... /6); Robolectric's resolver doesn't, so this does it in its place.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Registered on the base URI without descendants, so the notifications sent to /1 through
        // /6 below do not call this observer again.
        resolver.registerContentObserver(DownloadInfo.CONTENT_URI, false, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                for (int i = 1; i <= 6; i++) {
                    resolver.notifyChange(Uri.withAppendedPath(DownloadInfo.CONTENT_URI, String.valueOf(i)), null);
                }
            }
        });
        // Sign-in is a real request, and Backend.await holds until it ends, so tests begin with a
        // session.
        RequestLogin login = new RequestLogin();
        login.setCredentials(phone, password);
        login.execute();
        Backend.await(login);
    }

    /** Waits for the background work a test started (rights checks, downloads) to end. */
    static void settle() {
        // Up to 500 rounds of 10 ms backend idling, about 5 s, stopping as soon as no thread looks
        // busy; it never fails if work is still running.
        for (int i = 0; i < 500 && busy(); i++) {
            Backend.idle(10);
        }
    }

    private static boolean busy() {
        // Busy means any live thread has a frame in AppLauncher, in the download package, or in a
        // method named download.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith("master.util.AppLauncher") || frame.getClassName().startsWith("master.data.db.download")
                        || frame.getMethodName().equals("download")) {
                    return true;
                }
            }
        }
        return false;
    }

    static void waitFor(BooleanSupplier done) {
        // Up to 400 rounds, each moving the main looper 20 ms and idling the backend 10 ms, about
        // 8 s of looper time. The closing assert fails the test if the condition never held.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Backend.idle(10);
        }
        assertTrue(done.getAsBoolean());
    }

    static void later(long millis) {
        // Moves the main looper's clock by the whole span, running every post and timer due in it,
        // then gives the backend 50 ms.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        Backend.idle(50);
    }

    /** The visible texts under the view, each followed by "|". */
    static String texts(View v) {
        // A hidden or gone view adds nothing, and neither do its children.
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder sb = new StringBuilder();
        // Empty texts add no "|", so an empty label leaves no trace.
        if (v instanceof TextView && ((TextView) v).length() > 0) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof RecyclerView) {
            // RecyclerView makes its rows only when laid out, so a fixed 720 by 2000 layout is
            // forced first; rows below that height never appear.
            v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 720, 2000);
        }
        if (v instanceof ViewGroup) {
            // Depth-first in child order: a row holding labels "A" and "B" gives "A|B|".
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    static String texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** Row i of the screen's list, laid out. */
    static View row(Activity a, int i) {
        // Calling texts lays the list out, so getChildAt sees the rows. It returns null while row
        // i does not exist yet, which waitFor callers treat as not loaded.
        RecyclerView list = a.findViewById(android.R.id.list);
        texts(list);
        return list.getChildAt(i);
    }

    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Takes, and so uses up, the next intent recorded from this activity. It checks the
        // intent's target, then creates and resumes that activity with setup.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue(intent.getComponent().getClassName().equals(cls.getName()));
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static CourseDetailsActivity details(String tvid) {
        CourseDetailsActivity details = Robolectric.buildActivity(CourseDetailsActivity.class,
                new Intent().putExtra("id", tvid)).setup().get();
        // Returns only once the course request has succeeded.
        waitFor(() -> details.mStructCourseNew.isSuccess());
        return details;
    }

    /** Opens the course's download screen as its page's download button does. */
    static DownloadActivity downloads(String tvid) {
        CourseDetailsActivity details = details(tvid);
        details.findViewById(R.id.bottom_download).performClick();
        DownloadActivity download = next(details, DownloadActivity.class);
        waitFor(() -> row(download, 0) != null);
        return download;
    }

    /**
     * True only when exactly `parts` rows are finished; more finished rows also give false.
     */
    static boolean finished(String tvid, int parts) {
        int done = 0;
        for (DownloadInfo info : DownloadDao.getInstance(RuntimeEnvironment.getApplication()).queryByTvid(tvid)) {
            if (info.state == DownloadInfo.DownloadState.StateFinish) done++;
        }
        return done == parts;
    }

    /** Downloads all the course's episodes: "all", then OK. */
    static void downloadAll(String tvid, int parts) {
        DownloadActivity download = downloads(tvid);
        download.findViewById(R.id.all).performClick();
        download.findViewById(R.id.ok).performClick();
        waitFor(() -> finished(tvid, parts));
    }
}
