/*
 * Exercises the course details screen against StandInServer. Each test usually signs a user in,
 * opens CourseDetailsActivity for a course id, and checks what the screen shows, which screens it
 * starts and which rows land in server.store. Course 102 is one the user has bought and 103 is one
 * not bought. Waiting is done by polling with waitFor and Backend.idle, and play moves virtual
 * time on the main looper forward to drive video playback.
 */
package master.courses;

import static master.Backend.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Map;

import master.Backend;
import master.R;
import master.data.db.exercise.ExerciseDao;
import master.network.impl.RequestVideoUrl;
import master.player.VideoView;
import master.service.CountDownService;
import master.ui.dialog.BuyConfirmDialog;
import master.ui.impl.activity.CourseDetailsActivity;
import master.ui.impl.activity.DownloadActivity;
import master.ui.impl.activity.ExerciseActivity;
import master.ui.impl.activity.Html5Activity;
import master.ui.impl.activity.LoginActivity;
import master.ui.impl.activity.PayInfoActivity;
import master.ui.impl.activity.SendReplyActivity;
import master.ui.impl.fragment.CommentListFragment;
import master.ui.impl.fragment.CourseDirectoryFragment;
import master.util.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class CourseDetailsTest extends CourseJobs {

    /**
     * Builds and sets up the screen for a course id, then polls until the course request
     * mStructCourseNew has succeeded. The controller is returned so a test can change
     * configuration or end the lifecycle.
     */
    private static ActivityController<CourseDetailsActivity> opening(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailsActivity.class).putExtra("id", id);
        ActivityController<CourseDetailsActivity> controller = Robolectric.buildActivity(CourseDetailsActivity.class, intent).setup();
        waitFor(() -> controller.get().mStructCourseNew.isSuccess());
        return controller;
    }

    private static CourseDetailsActivity open(String id) {
        return opening(id).get();
    }

    /** Taps a video in the directory tab. */
    private static void pickVideo(CourseDetailsActivity details, String row) {
        ((ViewPager) details.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        // This idle lets the directory fragment build its view before the tap looks for the row;
        // the 200 ms afterwards lets the tap's requests reply.
        Backend.idle(50);
        tap(fragment(details, CourseDirectoryFragment.class).getView(), row);
        Backend.idle(200);
    }

    private Map<String, Object> favourite(String tvid) {
        // Scans user 1001's favourite rows for the course id and returns null when the course is
        // not among them.
        for (Map<String, Object> row : server.store.where("collections", "userid", "1001")) {
            if (tvid.equals(row.get("id"))) return row;
        }
        return null;
    }

    /** Waits for the reply with the video's address and for the player to prepare it. */
    private static void playing(VideoView video) {
        // Each poll moves the looper's clock 100 ms and idles, until the player reports that it is
        // playing.
        waitFor(() -> {
            play(100);
            return video.isPlaying();
        });
    }

    private static void play(long millis) {
        // idleMainLooper advances the looper's clock by millis and runs the tasks that fall due,
        // so play(31000) lets 31 seconds of playback pass without waiting that long.
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
        Backend.idle(100);
    }

    @Test
    public void detailsShowPricesDiscountCountdownAndTeacherAndBuyOpensThePayScreen() {
        signIn("13800000001", "123456");
        CourseDetailsActivity details = open("103");
        // the system runs the countdown service the screen starts
        Intent countdown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Robolectric records the service start without running it, so the test builds the service
        // from that intent and calls startCommand itself.
        Robolectric.buildService(CountDownService.class, countdown).create().startCommand(0, 1);
        // A second of virtual time lets the countdown tick so the day field is filled.
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        screen(details);
        assertEquals("声乐考级第3课", text(details, R.id.detail_title));
        assertEquals("￥149   ￥199", text(details, R.id.price));
        assertEquals("7.5折", text(details, R.id.discount));
        assertEquals("限时优惠", text(details, R.id.promote));
        assertEquals(View.VISIBLE, details.findViewById(R.id.deadline).getVisibility());
        assertEquals("02", text(details, R.id.day));
        assertEquals("张老师", text(details, R.id.teacher_name));
        assertEquals("高级教师", text(details, R.id.teacher_level));
        assertNotNull(shown(screen(details), "声乐考级曲目逐首讲解。"));

        details.findViewById(R.id.buy).performClick();
        Intent pay = shadowOf(details).getNextStartedActivity();
        assertEquals(PayInfoActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(1, pay.getIntExtra("type", 0));
        assertEquals("103", pay.getStringExtra("tvid"));
        assertEquals("103", pay.getStringExtra("goods_id"));

        // Course 101 shows an event line instead of a deadline, and tapping it opens Html5Activity
        // on the server's ad page.
        CourseDetailsActivity withEvent = open("101");
        assertEquals(View.GONE, withEvent.findViewById(R.id.deadline).getVisibility());
        assertEquals("新学员必读", text(withEvent, R.id.activity));
        withEvent.findViewById(R.id.line_activity).performClick();
        assertEquals(server.base() + "files/ad.html", next(withEvent, Html5Activity.class).getIntent().getStringExtra("url"));
    }

    /** A bought course's video plays, counts a watcher, reports the position and resumes there. */
    @Test
    public void aBoughtVideoPlaysCountsAWatcherAndResumesWhereItStopped() {
        signIn("13800000001", "123456");
        // The controller is kept so this first screen can be torn down before the course is opened
        // a second time.
        ActivityController<CourseDetailsActivity> first = opening("102");
        CourseDetailsActivity details = first.get();
        pickVideo(details, "2. 空弦练习");
        VideoView video = details.findViewById(R.id.video);
        playing(video);
        // The watch counter reaches 38 once the server has counted this play.
        waitFor(() -> (Integer) row("courses", "tvid", "102").get("num_watch") == 38);
        // 31 seconds of virtual playback give time for a position of 30 seconds to be reported.
        play(31000);
        Map<String, Object> watched = row("watch", "vid", "1022");
        // timesec and played are read from the server's watch row for video 1022, and the row is
        // printed if the check fails.
        assertTrue(String.valueOf(watched), (Integer) watched.get("timesec") >= 30 && (Integer) watched.get("played") == 30);
        first.pause().stop().destroy();

        // Opening the course again and pressing play must start at 30000 ms or later, the position
        // reported above.
        CourseDetailsActivity again = open("102");
        again.findViewById(R.id.play).performClick();
        VideoView resumed = again.findViewById(R.id.video);
        playing(resumed);
        assertTrue(String.valueOf(resumed.getCurrentPosition()), resumed.getCurrentPosition() >= 30000);
    }

    /** A video of a course not bought: the app asks to buy, and the stand-in gives no address for it. */
    @Test
    public void aVideoNotBoughtAsksToBuyAndItsAddressIsRefused() {
        signIn("13800000001", "123456");
        CourseDetailsActivity details = open("103");
        pickVideo(details, "2. 考级曲目一");
        toastSays("请先购买本课程");
        assertTrue(details.getSupportFragmentManager().findFragmentByTag("buy") instanceof BuyConfirmDialog);
        assertFalse(((VideoView) details.findViewById(R.id.video)).isPlaying());

        // The request is made directly to check that the server itself refuses video 1032 of
        // course 103 while still giving an address for 1031.
        RequestVideoUrl url = new RequestVideoUrl();
        url.setTvidAndId("103", "1032");
        url.execute();
        Backend.await(url);
        assertEquals("请先购买课程", url.getErrorMessage());
        // The same request object is reused with new ids and executed again.
        url.setTvidAndId("103", "1031");
        url.execute();
        Backend.await(url);
        assertEquals("hd", url.getDefaultUrl()[0]);
    }

    @Test
    public void theHeartAddsAndRemovesTheFavouriteOnceSignedIn() {
        // Signed out, the heart only opens LoginActivity.
        CourseDetailsActivity signedOut = open("101");
        signedOut.findViewById(R.id.bottom_favor).performClick();
        next(signedOut, LoginActivity.class);

        signIn("13800000001", "123456");
        CourseDetailsActivity details = open("101");
        // Course 101 starts out as a favourite, so the first tap removes its row and the second
        // adds it back with type tv.
        details.findViewById(R.id.bottom_favor).performClick();
        toastSays("已取消收藏");
        assertNull(favourite("101"));
        details.findViewById(R.id.bottom_favor).performClick();
        toastSays("收藏成功");
        assertEquals("tv", favourite("101").get("type"));
    }

    @Test
    public void commentsAreListedAndANewOneIsSent() {
        signIn("13800000001", "123456");
        CourseDetailsActivity details = open("101");
        ((ViewPager) details.findViewById(R.id.viewpager)).setCurrentItem(2, false);
        // Page 2 of the pager is the comments tab.
        View comments = fragment(details, CommentListFragment.class).getView();
        waitShown(comments, "回复王老师：老师讲得很清楚！");
        View bar = details.findViewById(R.id.commentbar);
        // Sending with the reply box empty stores nothing, so the table keeps its two rows.
        bar.findViewById(R.id.send).performClick();
        Backend.idle(50);
        assertEquals(2, server.store.table("comments").size());

        ((EditText) bar.findViewById(R.id.reply)).setText("请问几点上课？");
        bar.findViewById(R.id.send).performClick();
        toastSays("评论成功");
        // The new comment is labelled 3楼, one after the two stored, and the box is emptied after
        // sending.
        waitShown(comments, "3楼");
        assertNotNull(shown(comments, "请问几点上课？"));
        assertEquals("", ((EditText) bar.findViewById(R.id.reply)).getText().toString());
    }

    /** With exercises on, full-screen play stops at an exercise's time; a right answer says so and closes. */
    @Test
    public void anExercisePausesTheVideoAndTellsARightAnswer() {
        signIn("13800000001", "123456");
        // Exercises are switched on in the settings before the screen opens, so that playback
        // stops at exercise times.
        AppSettings.setExercise(1);
        ActivityController<CourseDetailsActivity> controller = opening("101");
        CourseDetailsActivity details = controller.get();
        details.findViewById(R.id.fullscreen).performClick();
        // Switching qualifiers to landscape and calling configurationChange delivers the rotation
        // that the full-screen button asks for.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        details.findViewById(R.id.play).performClick();
        playing(details.findViewById(R.id.video));
        // The clock moves 500 ms per poll until the screen has started an activity for result,
        // whose intent is the exercise screen's.
        waitFor(() -> {
            play(500);
            return shadowOf(details).peekNextStartedActivityForResult() != null;
        });
        Intent intent = shadowOf(details).getNextStartedActivityForResult().intent;
        assertFalse(((VideoView) details.findViewById(R.id.video)).isPlaying());

        // The exercise screen is built by hand from the recorded intent, because Robolectric only
        // records the start.
        ExerciseActivity exercise = Robolectric.buildActivity(ExerciseActivity.class, intent).setup().get();
        waitShown(screen(exercise), "弹琴时手腕应当？");
        View right = null;
        // Any of the three answer labels may be on screen; the last one shown is kept, and its
        // parent row, which takes the tap, is clicked.
        for (String answer : new String[]{"A. 放松", "B. 放松", "C. 放松"}) {
            if (shown(screen(exercise), answer) != null) right = shown(exercise.getWindow().getDecorView(), answer);
        }
        ((View) right.getParent()).performClick();
        assertEquals("回答正确", text(exercise, R.id.tip));
        assertTrue(ExerciseDao.getInstance(exercise).isLastAnswerRight("101", "1011", "1"));
        // Four seconds of virtual time let the screen close itself after the right answer.
        ShadowLooper.idleMainLooper(4000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(exercise.isFinishing());
    }

    /** Danmaku: the reply screen (nothing opens it, see the note) posts the text, the course stores it at the play time. */
    @Test
    public void aDanmakuSentFromTheReplyScreenIsStoredAtThePlayTime() {
        signIn("13800000001", "123456");
        CourseDetailsActivity details = open("101");
        pickVideo(details, "1. 坐姿与手型");
        play(2000);
        // The reply screen is opened directly, with a tag naming CourseDetailsActivity's class,
        // since no control on the details screen opens it.
        Intent intent = new Intent(details, SendReplyActivity.class).putExtra("tag", CourseDetailsActivity.class.toString());
        SendReplyActivity reply = Robolectric.buildActivity(SendReplyActivity.class, intent).setup().get();
        ((EditText) reply.findViewById(R.id.reply)).setText("讲得好");
        reply.findViewById(R.id.send).performClick();
        assertTrue(reply.isFinishing());
        // One barrage is already stored, so the one sent here is the second row, at index 1.
        waitFor(() -> server.store.table("barrages").size() == 2);
        Map<String, Object> sent = server.store.table("barrages").get(1);
        assertEquals("讲得好", sent.get("content"));
        assertEquals("1011", sent.get("vid"));
        // ts must be at least 1500 after play(2000), which allows for the time before playback
        // began.
        assertTrue((Integer) sent.get("ts") >= 1500);
    }

    /** Downloads: a bought course opens its download list and queues the video playing; one not bought offers buying instead. */
    @Test
    public void aBoughtCourseDownloadsAndOneNotBoughtOffersBuying() {
        signIn("13800000001", "123456");
        CourseDetailsActivity details = open("102");
        details.findViewById(R.id.bottom_download).performClick();
        Intent downloads = shadowOf(details).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), downloads.getComponent().getClassName());
        assertEquals("102", downloads.getStringExtra("id"));
        pickVideo(details, "2. 空弦练习");
        details.findViewById(R.id.download).performClick();
        toastSays("已加入下载队列");
        // Clearing asks for confirmation, which the positive button of the latest AlertDialog
        // gives.
        tap(fragment(details, CourseDirectoryFragment.class).getView(), "清除下载");
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toastSays("已清除下载");

        CourseDetailsActivity notBought = open("103");
        assertEquals(View.GONE, notBought.findViewById(R.id.bottom_download).getVisibility());
        assertEquals(View.VISIBLE, notBought.findViewById(R.id.buy).getVisibility());
    }

}
