/*
 * Robolectric tests that drive the download flow end to end against a backend started for each
 * test: a signed-in user picks episodes on DownloadActivity, the queue stores DownloadInfo rows
 * through DownloadDao, DownloadService fetches the files, and the my-downloads and parts screens
 * read those rows back. Every test begins from setUp's fresh server and session. Every test ends
 * with tearDown waiting out background work before the server stops. Several tests edit server
 * records mid-test, such as an order's status or a course's offline flag, then force a rights
 * rescan to see how the screens react.
 */
package master.player;

import static master.player.Player.later;
import static master.player.Player.next;
import static master.player.Player.row;
import static master.player.Player.texts;
import static master.player.Player.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import backend.StandInServer;
import master.Backend;
import master.R;
import master.data.db.download.CacheUtil;
import master.data.db.download.DownloadDao;
import master.data.db.download.DownloadInfo;
import master.data.db.download.DownloadService;
import master.network.impl.RequestOfflineCacheCheck;
import master.ui.impl.activity.CourseDetailsActivity;
import master.ui.impl.activity.DownloadActivity;
import master.ui.impl.activity.DownloadPlayActivity;
import master.ui.impl.activity.MainActivity;
import master.ui.impl.activity.MineDownloadActivity;
import master.ui.impl.activity.MineDownloadPartActivity;
import master.util.AppLauncher;
import master.util.AppSettings;

/** Picking episodes, the download queue, my downloads, a course's parts, offline play, offline rights. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * Replaced in every setUp and stopped in tearDown; its store lets tests read and edit
     * server-side records directly, and the app sees those edits on its next request.
     */
    private StandInServer server;
    /**
     * Application context shared by the DAO lookups, the notification manager and the external
     * files directory checks.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The backend must be up before Player.start, because signing in is a real request that
        // Player.start waits on.
        server = Backend.start();
        Player.start("13800000001", "123456");
    }

    @After
    public void tearDown() {
        // Settling first lets downloads and rights checks that are still running end against a
        // live server before it stops.
        Player.settle();
        server.stop();
    }

    /**
     * Queried anew on each call, so conditions passed to waitFor see the latest states rather than
     * a snapshot.
     */
    private List<DownloadInfo> stored(String tvid) {
        return DownloadDao.getInstance(app).queryByTvid(tvid);
    }

    /**
     * Waits until row index rows - 1 exists. With rows = 2 it waits for row 1, so both parts are
     * laid out. A count above the stored parts makes waitFor fail its assertion.
     */
    private MineDownloadPartActivity parts(String tvid, int rows) {
        MineDownloadPartActivity parts = Robolectric.buildActivity(MineDownloadPartActivity.class,
                new Intent().putExtra("id", tvid).putExtra("title", "课")).setup().get();
        waitFor(() -> row(parts, rows - 1) != null);
        return parts;
    }

    /**
     * The returned map is the server's live record, so put() changes what the server answers next.
     * Tests set status 3 to end the purchase and 1 to restore it.
     */
    private Map<String, Object> order() {
        return server.store.find("orders", "order_id", "O1001");
    }

    @Test
    public void aBuyerPicksAnEpisodeOfTheCourseAndQueuesIt() {
        // Goes through the course page's download button, as a user would, and waits for the first
        // row.
        DownloadActivity download = Player.downloads("102");
        // texts joins each visible text with "|", so this string is exactly the two episode rows
        // and nothing else.
        assertEquals("1. 持琴与运弓|2. 空弦练习|", texts(download.findViewById(android.R.id.list)));
        // The bottom bar holds the clarity choice, select-all and confirm, in that order.
        assertEquals("高清|全选|确定|", texts(download.findViewById(R.id.bottom)));
        // Row 1 is the second episode, vid 1022, so only that episode is queued.
        row(download, 1).performClick();
        download.findViewById(R.id.ok).performClick();

        // Confirming closes the screen, and the row is already persisted by then. The clarity
        // shown in the bar is stored as "hd".
        assertTrue(download.isFinishing());
        assertEquals(1, stored("102").size());
        assertEquals("1022", stored("102").get(0).vid);
        assertEquals("hd", stored("102").get(0).clarity);
    }

    @Test
    public void onlyFreeEpisodesOfACourseNotBoughtCanBePicked() {
        // Opened directly with course 101, which the signed-in user has not bought.
        DownloadActivity download = Robolectric.buildActivity(DownloadActivity.class, new Intent().putExtra("id", "101")).setup().get();
        waitFor(() -> row(download, 2) != null);
        // Row 2 is an episode that needs buying; tapping it shows the toast instead of selecting
        // it.
        row(download, 2).performClick();
        assertEquals("购买后才能下载该视频", ShadowToast.getTextOfLatestToast());
        // Select-all then takes only what may be downloaded, so exactly one part finishes, vid
        // 1011.
        download.findViewById(R.id.all).performClick();
        download.findViewById(R.id.ok).performClick();
        waitFor(() -> Player.finished("101", 1));
        assertEquals("1011", stored("101").get(0).vid);
    }

    @Test
    public void theQueueFetchesTheFilesOneByOneAndTellsInItsNotification() throws IOException {
        DownloadActivity download = Player.downloads("102");
        download.findViewById(R.id.all).performClick();
        download.findViewById(R.id.ok).performClick();
        // the system starts the service the queue asks for
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        // buildService(...).get() creates the service without calling onCreate, hence the explicit
        // onCreate and onStartCommand with start id 1.
        DownloadService service = Robolectric.buildService(DownloadService.class, started).get();
        service.onCreate();
        service.onStartCommand(started, 0, 1);
        // Both episodes must finish; the service fetches them one after the other.
        waitFor(() -> Player.finished("102", 2));

        // The path is relative, so this read depends on the tests running from the project root.
        byte[] served = Files.readAllBytes(new File("stubs/backend/resources/backend/files/video.mp4").toPath());
        for (DownloadInfo info : stored("102")) {
            // Each file is named course id, vid and clarity joined by "_", and its bytes must
            // equal the served file.
            assertTrue(info.filePath.endsWith("/102_" + info.vid + "_hd"));
            assertArrayEquals(served, Files.readAllBytes(new File(info.filePath).toPath()));
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the first notification is checked. It carries the course title and names episode 1
        // as complete.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("小提琴进阶第2课", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("1. 持琴与运弓 下载完成", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the notification opens a back stack of two intents: MainActivity underneath and
        // MineDownloadActivity on top.
        List<Intent> opens = shadowOf(notification.contentIntent).getSavedIntents() == null ? null
                : java.util.Arrays.asList(shadowOf(notification.contentIntent).getSavedIntents());
        assertEquals(MainActivity.class.getName(), opens.get(0).getComponent().getClassName());
        assertEquals(MineDownloadActivity.class.getName(), opens.get(1).getComponent().getClassName());
    }

    @Test
    public void unfinishedDownloadsArePausedWhenTheAppStartsAndResumeFromTheWheel() {
        // A part inserted straight into the DAO and marked downloading, as if the app had stopped
        // mid-download.
        DownloadInfo info = new DownloadInfo("102", "1022", "hd", 2, "小提琴进阶第2课", "空弦练习", "", "李老师", "07:00");
        DownloadDao.getInstance(app).insertIfAbsent(info);
        DownloadDao.getInstance(app).updateState("102", "1022", DownloadInfo.DownloadState.StateDownloading);
        // Re-initialising CacheUtil is the app start under test; the wait below shows it turns the
        // downloading row to paused.
        CacheUtil.uninit();
        CacheUtil.init(app);
        waitFor(() -> stored("102").get(0).state == DownloadInfo.DownloadState.StatePause);

        MineDownloadPartActivity parts = parts("102", 1);
        assertTrue(texts(row(parts, 0)).startsWith("2. 空弦练习|已暂停|"));
        // Tapping the progress wheel resumes the part, and the row then switches to its finished,
        // playable layout.
        row(parts, 0).findViewById(R.id.progress).performClick();
        waitFor(() -> Player.finished("102", 1));
        waitFor(() -> texts(row(parts, 0)).equals("2. 空弦练习|96K|点击播放|"));
    }

    @Test
    public void myDownloadsListsTheCourseAndDeletesItWithItsFiles() {
        // Both episodes are downloaded through the real screens before the main screen opens.
        Player.downloadAll("102", 2);
        AppSettings.saveGuideVersion();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(2);
        // The 10 ms idle lets the selected tab's fragment, tagged "2", attach before its view is
        // searched.
        later(10);
        main.getSupportFragmentManager().findFragmentByTag("2").getView().findViewById(R.id.btn_video).performClick();
        MineDownloadActivity mine = next(main, MineDownloadActivity.class);
        waitFor(() -> row(mine, 0) != null);
        assertEquals("小提琴进阶第2课|老师：李老师|共2集|", texts(row(mine, 0)));

        // The menu item with id 1 is selected before all and delete are pressed.
        Menu menu = shadowOf(mine).getOptionsMenu();
        mine.onOptionsItemSelected(menu.findItem(1));
        mine.findViewById(R.id.all).performClick();
        mine.findViewById(R.id.delete).performClick();
        waitFor(() -> texts(mine.findViewById(R.id.empty)).equals("暂无下载|"));
        assertTrue(stored("102").isEmpty());
        // Deleting removes the files as well: the VideoCache folder under external files ends up
        // empty.
        assertEquals(0, new File(app.getExternalFilesDir(null), "VideoCache").list().length);
    }

    @Test
    public void myDownloadsShowsTheCourseWaitingOnceItsRunningPartEnds() {
        // Rows are written straight to the DAO with no download running, so the card's state comes
        // only from these rows.
        DownloadDao dao = DownloadDao.getInstance(app);
        dao.insertIfAbsent(new DownloadInfo("102", "1021", "hd", 1, "小提琴进阶第2课", "持琴与运弓", "", "李老师", "05:00"));
        dao.insertIfAbsent(new DownloadInfo("102", "1022", "hd", 2, "小提琴进阶第2课", "空弦练习", "", "李老师", "07:00"));
        dao.updateState("102", "1021", DownloadInfo.DownloadState.StateDownloading);
        MineDownloadActivity mine = Robolectric.buildActivity(MineDownloadActivity.class).setup().get();
        // While part 1 is downloading, the card names episode 1.
        waitFor(() -> row(mine, 0) != null && texts(row(mine, 0)).contains("第1集 "));

        // the running part finishes; the other waits its turn, none is downloading
        dao.updateState("102", "1021", DownloadInfo.DownloadState.StateFinish);
        // Once part 1 is finished, part 2 is still queued, so the card shows the waiting label.
        // The observer from Player.start relays the DAO's change so the screen reloads.
        waitFor(() -> texts(row(mine, 0)).contains("等待下载|"));
    }

    @Test
    public void aCourseCardOpensItsPartsWhichLeadToMoreEpisodes() {
        Player.downloadAll("102", 2);
        MineDownloadActivity mine = Robolectric.buildActivity(MineDownloadActivity.class).setup().get();
        waitFor(() -> row(mine, 0) != null);
        // Only the card's content area opens the course's parts screen.
        row(mine, 0).findViewById(R.id.content).performClick();
        MineDownloadPartActivity parts = next(mine, MineDownloadPartActivity.class);
        waitFor(() -> texts(parts.findViewById(android.R.id.list)).equals("1. 持琴与运弓|96K|点击播放|2. 空弦练习|96K|点击播放|"));
        // Only the started activity's id extra is checked.
        parts.findViewById(R.id.more).performClick();
        assertEquals("102", shadowOf(parts).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void aPartTheServerRefusesFailsAndIsFetchedOnceBoughtAgain() {
        DownloadActivity download = Player.downloads("102");
        download.findViewById(R.id.all).performClick();
        download.findViewById(R.id.ok).performClick();
        // Ending the purchase right after queuing makes the server refuse what is not yet fetched.
        // The wait below expects one finished part and the second row in error.
        order().put("status", 3);
        waitFor(() -> Player.finished("102", 1) && stored("102").get(1).state == DownloadInfo.DownloadState.StateError);
        MineDownloadPartActivity parts = parts("102", 2);
        waitFor(() -> texts(row(parts, 1)).startsWith("2. 空弦练习|下载失败|"));

        // With the purchase restored, tapping the failed row's wheel fetches it again until both
        // parts are finished.
        order().put("status", 1);
        row(parts, 1).findViewById(R.id.progress).performClick();
        waitFor(() -> Player.finished("102", 2));
    }

    @Test
    public void aFinishedPartPlaysOfflineReportsItsTimeAndGoesOnToTheNext() {
        Player.downloadAll("102", 2);
        MineDownloadPartActivity parts = parts("102", 2);
        // Tapping a finished row's info area opens offline play.
        row(parts, 0).findViewById(R.id.info).performClick();
        DownloadPlayActivity play = next(parts, DownloadPlayActivity.class);
        // Files take 100 ms to prepare and last 60 s, per Player.start, so 300 ms is enough to be
        // playing.
        later(300);
        VideoView video = play.findViewById(R.id.video);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, play.getRequestedOrientation());
        assertTrue(video.isPlaying());
        assertTrue(texts(play).startsWith("正在播放：持琴与运弓|"));

        // After 30 s of play, the screen reports the watched time, and the server stores played =
        // 30.
        later(30000);
        waitFor(() -> !server.store.table("watch").isEmpty());
        assertEquals(30, server.store.table("watch").get(0).get("played"));
        // Another 31 s passes the 60 s end of episode 1, so playback moves on to episode 2.
        later(31000);
        assertTrue(texts(play).startsWith("正在播放：空弦练习|"));

        play.findViewById(R.id.select_part).performClick();
        // The part picker is a popup window; its list shows each part with its duration.
        View list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
        waitFor(() -> texts(list).equals("1. 持琴与运弓|05:00|2. 空弦练习|07:00|"));
        ((ViewGroup) list).getChildAt(0).performClick();
        later(300);
        assertTrue(texts(play).startsWith("正在播放：持琴与运弓|"));
        play.onBackPressed();
        // The toast is checked after the second back press, and the third press closes the screen.
        play.onBackPressed();
        assertEquals("再按一次退出播放", ShadowToast.getTextOfLatestToast());
        play.onBackPressed();
        assertTrue(play.isFinishing());
    }

    @Test
    public void rightsComeFromTheServerAndARefundOrAWithdrawnCourseEndsThem() {
        Player.downloadAll("102", 2);
        // Both parts are listed before any right changes.
        waitFor(() -> parts("102", 2) != null);
        // a refund, then the full rescan a WeChat sign-in starts
        order().put("status", 3);
        // The rescan asks the server again. After the refund, part 2 shows the expired label and
        // part 1 stays playable.
        AppLauncher.OfflineCacheRefresher.restartFullScan();
        MineDownloadPartActivity parts = parts("102", 2);
        waitFor(() -> texts(parts.findViewById(android.R.id.list)).equals("1. 持琴与运弓|96K|点击播放|2. 空弦练习|96K|已过期|"));
        row(parts, 1).performClick();
        // Tapping the expired row shows a dialog; its positive button opens the course page for
        // course 102.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("视频已过期，请重新购买", texts(dialog.getWindow().getDecorView()).split("\\|")[0]);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        later(10);
        assertEquals("102", next(parts, CourseDetailsActivity.class).mStructCourseNew.courseId);

        // Marking the course offline on the server and rescanning makes its rows show the
        // withdrawn label, and tapping one opens a dialog saying so.
        server.store.find("offline_terms", "tvid", "102").put("offline", 1);
        AppLauncher.OfflineCacheRefresher.restartFullScan();
        MineDownloadPartActivity withdrawn = parts("102", 2);
        waitFor(() -> texts(row(withdrawn, 0)).endsWith("已下线|"));
        row(withdrawn, 0).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).startsWith("该视频已下线|"));
    }

    @Test
    public void offlineRightsAreGivenOnlyToASignedInUser() {
        // With session "no-session", the request returns false and its error message asks the user
        // to sign in.
        RequestOfflineCacheCheck check = new RequestOfflineCacheCheck();
        check.setParams("no-session", new java.util.ArrayList<>(java.util.Arrays.asList("102")));
        assertFalse(check.request(true));
        assertEquals("请先登录", check.getErrorMessage());
    }
}
