package master.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;

import master.Backend;
import master.R;
import master.ui.impl.activity.PayInfoActivity;
import master.ui.impl.activity.TeacherCourseActivity;
import master.ui.impl.activity.WatchReLiveActivity;
import master.player.VideoView;

public class LiveTeachingTest extends LiveTestBase {

    /** E1: a teacher's page, live tab: lessons by suite; a ticked lesson goes in the cart, which pays. */
    @Test
    public void aStudentPutsATeachersLessonInTheCartAndPays() {
        signIn(STUDENT, STUDENT_PASSWORD);
        TeacherCourseActivity page = next(route("MasterTeachMe://app/html?jump_type=teacher_course&jump_parameter={\"tid\":\"1002\"}"),
                TeacherCourseActivity.class);
        View tab = page.getSupportFragmentManager().findFragmentByTag("0").getView();
        RecyclerView list = tab.findViewById(android.R.id.list);
        until(() -> list.getChildCount() >= 3);
        View lesson = list.getChildAt(2);
        assertTrue(texts(lesson).startsWith("2|第二课 练习曲|"));
        lesson.findViewById(R.id.buy).performClick();
        assertEquals("1", ((TextView) tab.findViewById(R.id.number)).getText().toString());
        assertEquals("合计：￥30", ((TextView) tab.findViewById(R.id.total_prices)).getText().toString());
        tab.findViewById(R.id.shopping_car).performClick();
        Backend.idle(0);
        assertTrue(texts(tab.findViewById(R.id.buyed_layout)).contains("第二课 练习曲"));

        tab.findViewById(R.id.pay).performClick();
        Intent pay = shadowOf(page).getNextStartedActivity();
        assertEquals(PayInfoActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("201", pay.getStringExtra("crid"));
        assertEquals(4, pay.getIntExtra("type", 0));
        assertEquals(Arrays.asList("402"), pay.getStringArrayListExtra("csids"));
    }

    /** E2: the lesson's "watch" link plays its recorded segments; playing is reported as watched. */
    @Test
    public void aFreeReplayPlaysFromTheLessonListAndIsReportedAsWatched() {
        signIn(STUDENT, STUDENT_PASSWORD);
        for (String segment : new String[]{"relive_401_1.mp4", "relive_401_2.mp4"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.base() + "files/" + segment), new ShadowMediaPlayer.MediaInfo(40000, 0));
        }
        TeacherCourseActivity page = next(route("MasterTeachMe://app/html?jump_type=teacher_course&jump_parameter={\"tid\":\"1002\"}"),
                TeacherCourseActivity.class);
        RecyclerView list = page.getSupportFragmentManager().findFragmentByTag("0").getView().findViewById(android.R.id.list);
        until(() -> list.getChildCount() >= 2);
        list.getChildAt(1).findViewById(R.id.watch).performClick();
        WatchReLiveActivity replay = next(page, WatchReLiveActivity.class);
        until(() -> texts(replay.findViewById(R.id.text_name)).equals("王老师|"));
        VideoView video = replay.findViewById(R.id.video);
        until(video::isPlaying);
        assertEquals("1|", texts(replay.findViewById(R.id.member_counts)));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        until(() -> server.store.where("watches", "csid", "401").size() == 2);
        assertEquals("replay", server.store.where("watches", "csid", "401").get(1).get("kind"));
    }
}
