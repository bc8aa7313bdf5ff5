/*
 * Robolectric tests of the online course player, the replay player, the danmaku overlay, the
 * looping video screen and the discount countdown, each against a backend started in setUp with a
 * signed-in user. Media runs on ShadowMediaPlayer with the 60 s files Player.start sets up, so
 * time is moved with later and waitFor instead of sleeping. Services and surface callbacks that
 * Android would run are started by hand.
 */
package master.player;

import static master.player.Player.later;
import static master.player.Player.texts;
import static master.player.Player.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import backend.StandInServer;
import master.Backend;
import master.R;
import master.data.db.download.DownloadDao;
import master.flame.danmaku.ui.widget.DanmakuView;
import master.service.CountDownService;
import master.ui.impl.activity.CourseDetailsActivity;
import master.ui.impl.activity.VideoActivity;
import master.ui.impl.activity.WatchReLiveActivity;

/** The online player, the replay player, danmaku, the looping video and the discount countdown. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Replaced in every setUp and stopped in tearDown.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = Backend.start();
        Player.start("13800000001", "123456");
    }

    @After
    public void tearDown() {
        // Background work ends before the server stops.
        Player.settle();
        server.stop();
    }

    /**
     * The 300 ms after the click covers the posted work and the 100 ms media preparation before
     * the caller asserts.
     */
    private static void tap(View root, int id) {
        root.findViewById(id).performClick();
        later(300);
    }

    @Test
    public void theCoursePlayerPlaysPausesGoesToTheNextEpisodeAndDownloadsIt() {
        // Course 102 is bought, so the test can move to the next episode and download it.
        CourseDetailsActivity details = Player.details("102");
        View controller = details.findViewById(R.id.controller);
        VideoView video = details.findViewById(R.id.video);
        tap(controller, R.id.play);
        waitFor(video::isPlaying);
        assertTrue(texts(controller).contains("正在播放：持琴与运弓|"));
        // The default clarity is shown; the popup later offers only the HD one.
        assertEquals("标清", texts(controller.findViewById(R.id.clarity)).replace("|", ""));

        tap(controller, R.id.toggle);
        assertFalse(video.isPlaying());
        tap(controller, R.id.next);
        waitFor(video::isPlaying);
        assertTrue(texts(controller).contains("正在播放：空弦练习|"));
        tap(controller, R.id.clarity);
        ListView clarities = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
        assertEquals("高清|", texts(clarities));
        // Item position 0 selects HD; playback then resumes with the button showing it.
        clarities.performItemClick(null, 0, 0);
        waitFor(() -> video.isPlaying() && texts(controller.findViewById(R.id.clarity)).equals("高清|"));

        // The controller's download button queues only the episode playing, vid 1022.
        tap(controller, R.id.download);
        assertEquals("已加入下载队列", ShadowToast.getTextOfLatestToast());
        waitFor(() -> Player.finished("102", 1));
        assertEquals("1022", DownloadDao.getInstance(details).queryByTvid("102").get(0).vid);
    }

    @Test
    public void aPaidEpisodeOfACourseNotBoughtDoesNotPlay() {
        // Course 101 is not bought: its first episode plays, but the next is refused with a toast
        // and the player stays on the first.
        CourseDetailsActivity details = Player.details("101");
        View controller = details.findViewById(R.id.controller);
        VideoView video = details.findViewById(R.id.video);
        tap(controller, R.id.play);
        waitFor(video::isPlaying);
        tap(controller, R.id.next);
        assertEquals("请先购买本课程", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(controller).contains("正在播放：坐姿与手型|"));
    }

    @Test
    public void theReplayPlaysItsSegmentsAndItsControlsPauseAndClose() {
        WatchReLiveActivity replay = Robolectric.buildActivity(WatchReLiveActivity.class,
                new Intent().putExtra("csid", "401")).setup().get();
        VideoView video = replay.findViewById(R.id.video);
        waitFor(video::isPlaying);
        View controller = replay.findViewById(R.id.controller);
        assertEquals("王老师|", texts(controller.findViewById(R.id.text_name)));
        tap(controller, R.id.relive_toggle);
        assertFalse(video.isPlaying());
        tap(controller, R.id.relive_toggle);
        assertTrue(video.isPlaying());
        // 60 s runs the current segment to its end, and 300 ms more lets the next one prepare;
        // still playing means the replay went on.
        later(60000);
        later(300);
        assertTrue(video.isPlaying());
        tap(controller, R.id.relive_close);
        assertTrue(replay.isFinishing());
    }

    @Test
    public void theVideosDanmakuScrollsOverIt() {
        CourseDetailsActivity details = Player.details("101");
        VideoView video = details.findViewById(R.id.video);
        tap(details.findViewById(R.id.controller), R.id.play);
        waitFor(video::isPlaying);
        DanmakuView danmaku = details.findViewById(R.id.danmaku);
        // Robolectric gives the view no layout, so a 720 by 400 layout and a bitmap canvas let
        // draw run, and the canvas shadow records the text drawn.
        danmaku.layout(0, 0, 720, 400);
        Canvas canvas = new Canvas(Bitmap.createBitmap(720, 400, Bitmap.Config.ARGB_8888));
        // it shows from 1 s into the video
        waitFor(() -> {
            // Each round draws once, so text shows up in the history once the first danmaku is
            // due.
            danmaku.draw(canvas);
            return shadowOf(canvas).getTextHistoryCount() > 0;
        });
        assertEquals("开始上课啦", shadowOf(canvas).getDrawnTextEvent(0).text);
    }

    @Test
    public void theVideoScreenLoopsItsFileUntilTouched() {
        VideoActivity screen = Robolectric.buildActivity(VideoActivity.class,
                new Intent().putExtra("path", "/sdcard/intro.mp4")).setup().get();
        SurfaceView surface = screen.findViewById(R.id.video);
        // the system creates the surface
        SurfaceHolder holder = surface.getHolder();
        // The callbacks the screen registered on the fake holder are called directly, standing in
        // for the system.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        later(200);
        // 61 s is past the 60 s file length, so still playing with looping set means the file
        // started over.
        later(61000);
        // mediaPlayer is a private field, read by reflection.
        android.media.MediaPlayer player = org.robolectric.util.ReflectionHelpers.getField(screen, "mediaPlayer");
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        // a touch that no view takes
        screen.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theVideoScreenPlaysAgainWhenTheUserComesBack() {
        // the device's players refuse calls in a wrong state, as a real one does
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        // setup() runs create, start and resume; the surface callbacks come only after that.
        org.robolectric.android.controller.ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class,
                new Intent().putExtra("path", "/sdcard/intro.mp4")).setup();
        SurfaceView surface = controller.get().findViewById(R.id.video);
        SurfaceHolder holder = surface.getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        later(200);
        // the user leaves the screen and returns: the system creates the surface again
        controller.pause().stop().restart().start().resume();
        // The same holder is created again, and the same player must be playing and looping
        // afterwards.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        later(200);
        android.media.MediaPlayer player = org.robolectric.util.ReflectionHelpers.getField(controller.get(), "mediaPlayer");
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
    }

    @Test
    public void theCoursesDiscountCountsDown() {
        // Course 103 has a discount deadline, so the deadline view is shown and a countdown
        // service is started.
        CourseDetailsActivity details = Player.details("103");
        assertEquals(View.VISIBLE, details.findViewById(R.id.deadline).getVisibility());
        // the system runs the service the page starts
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Created and given start id 1; from then on it ticks and updates the page.
        Robolectric.buildService(CountDownService.class, started).create().startCommand(0, 1);
        later(1000);
        // The day, hour and minute fields are read as one joined string after 1 s.
        assertEquals("02|23|59|", texts(details.findViewById(R.id.day)) + texts(details.findViewById(R.id.hour))
                + texts(details.findViewById(R.id.minute)));
        String second = texts(details.findViewById(R.id.second));
        later(2000);
        // Within 2 s the seconds field changes, which shows the countdown is ticking.
        assertFalse(second.equals(texts(details.findViewById(R.id.second))));
    }
}
