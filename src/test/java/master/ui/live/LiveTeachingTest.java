/*
 * Robolectric tests of a student and a teacher using live lessons: a teacher's page and cart,
 * replays, my courses, bought rooms, the live intro and the room list. Screens are reached through
 * app links with route and next from LiveTestBase, or built with open, and the server's store
 * supplies and records the data. The tests wait with until while replies arrive. They read results
 * from texts, from the extras of the next started activity, or from store records.
 */
package master.ui.live;

import static master.Backend.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;

import master.Backend;
import master.R;
import master.ui.impl.activity.AllCourseActivity;
import master.ui.impl.activity.BuyedVideoActivity;
import master.ui.impl.activity.ContractActivity;
import master.ui.impl.activity.LiveIntroduceActivity;
import master.ui.impl.activity.LiveSettingActivity;
import master.ui.impl.activity.MyCourseActivity;
import master.ui.impl.activity.PayInfoActivity;
import master.ui.impl.activity.TeacherCourseActivity;
import master.ui.impl.activity.WatchReLiveActivity;
import master.player.VideoView;

public class LiveTeachingTest extends LiveTestBase {
    /**
     * The app link for my courses, used twice in one test with a different user signed in each
     * time.
     */
    private static final String MY_COURSES = "MasterTeachMe://app/html?jump_type=user_course";

    /** The student on teacher 1002's page, the live tab's lesson list shown. */
    private TeacherCourseActivity teachersPage() {
        signIn(STUDENT, STUDENT_PASSWORD);
        // The link's jump_parameter carries tid 1002 as JSON, and the router must start
        // TeacherCourseActivity for it.
        TeacherCourseActivity page = next(route("MasterTeachMe://app/html?jump_type=teacher_course&jump_parameter={\"tid\":\"1002\"}"), TeacherCourseActivity.class);
        RecyclerView list = liveTab(page).findViewById(android.R.id.list);
        // At least three rows are awaited, since the tests below use row 2.
        until(() -> list.getChildCount() >= 3);
        return page;
    }

    private static View liveTab(TeacherCourseActivity page) {
        // Tag "0" holds the live tab's fragment; the list, cart and pay views are all looked up
        // under its view.
        return page.getSupportFragmentManager().findFragmentByTag("0").getView();
    }

    /** A teacher's page, live tab: lessons by suite; a ticked lesson goes in the cart, which pays. */
    @Test
    public void aStudentPutsATeachersLessonInTheCartAndPays() {
        TeacherCourseActivity page = teachersPage();
        View tab = liveTab(page);
        RecyclerView list = tab.findViewById(android.R.id.list);
        View lesson = list.getChildAt(2);
        // Row 2 starts with "2|" then the lesson's name, so rows mix suite headers and lessons
        // rather than lessons alone.
        assertTrue(texts(lesson).startsWith("2|第二课 练习曲|"));
        lesson.findViewById(R.id.buy).performClick();
        assertEquals("1", ((TextView) tab.findViewById(R.id.number)).getText().toString());
        // One ticked lesson gives a count of 1 and a total of 30, the lesson's price.
        assertEquals("合计：￥30", ((TextView) tab.findViewById(R.id.total_prices)).getText().toString());
        tab.findViewById(R.id.shopping_car).performClick();
        Backend.idle(0);
        assertTrue(texts(tab.findViewById(R.id.buyed_layout)).contains("第二课 练习曲"));

        // The pay intent must carry crid 201, type 4 and a csids list holding only lesson 402, the
        // one ticked.
        tab.findViewById(R.id.pay).performClick();
        Intent pay = shadowOf(page).getNextStartedActivity();
        assertEquals(PayInfoActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("201", pay.getStringExtra("crid"));
        assertEquals(4, pay.getIntExtra("type", 0));
        assertEquals(Arrays.asList("402"), pay.getStringArrayListExtra("csids"));
    }

    /** A lesson in the cart stays ticked once the list is pulled to refresh; ticking it again takes it out. */
    @Test
    public void aTickedLessonStaysInTheCartOnceTheListRefreshes() throws ReflectiveOperationException {
        TeacherCourseActivity page = teachersPage();
        View tab = liveTab(page);
        RecyclerView list = tab.findViewById(android.R.id.list);
        list.getChildAt(2).findViewById(R.id.buy).performClick();
        // the pull-to-refresh gesture ends
        SwipeRefreshLayout swipe = tab.findViewById(R.id.swipe_refresh_layout);
        // SwipeRefreshLayout keeps its listener in the private field mListener; reading it by
        // reflection lets the test call onRefresh as a finished pull would.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The layout is set refreshing first, as after a real pull, so the wait below sees it turn
        // off once the reload completes.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        until(() -> !swipe.isRefreshing());
        // Main-looper tasks due within the next 100 ms run, so rows rebound after the reload are
        // in place before the tick is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The tick is looked up again because the refresh may have rebound row 2 with another
        // view.
        CheckedTextView tick = list.getChildAt(2).findViewById(R.id.buy);
        assertTrue(tick.isChecked());
        tick.performClick();
        // Unticking empties the cart, so the total drops to 0.
        assertEquals("合计：￥0", ((TextView) tab.findViewById(R.id.total_prices)).getText().toString());
    }

    /** The lesson's "watch" link plays its recorded segments; playing is reported as watched. */
    @Test
    public void aFreeReplayPlaysFromTheLessonListAndIsReportedAsWatched() throws java.io.IOException {
        signIn(STUDENT, STUDENT_PASSWORD);
        for (String segment : new String[]{"relive_401_1.mp4", "relive_401_2.mp4"}) {
            // Each segment is first fetched over HTTP to check the server serves it with 200.
            assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(server.base() + "files/" + segment).openConnection()).getResponseCode());
            // The shadow media player needs media info for every data source it is given; each
            // segment gets a 40000 ms duration and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.base() + "files/" + segment), new ShadowMediaPlayer.MediaInfo(40000, 0));
        }
        TeacherCourseActivity page = next(route("MasterTeachMe://app/html?jump_type=teacher_course&jump_parameter={\"tid\":\"1002\"}"),
                TeacherCourseActivity.class);
        RecyclerView list = page.getSupportFragmentManager().findFragmentByTag("0").getView().findViewById(android.R.id.list);
        until(() -> list.getChildCount() >= 2);
        // Row 1 is expected to be lesson 401, whose recorded segments were registered above.
        list.getChildAt(1).findViewById(R.id.watch).performClick();
        WatchReLiveActivity replay = next(page, WatchReLiveActivity.class);
        until(() -> texts(replay.findViewById(R.id.text_name)).equals("王老师|"));
        VideoView video = replay.findViewById(R.id.video);
        until(video::isPlaying);
        // The member count shows 1, the student watching.
        assertEquals("1|", texts(replay.findViewById(R.id.member_counts)));

        // The main looper's clock moves 31 seconds of playback ahead; then two watch records for
        // lesson 401 are awaited, the second of kind "replay".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        until(() -> server.store.where("watches", "csid", "401").size() == 2);
        assertEquals("replay", server.store.where("watches", "csid", "401").get(1).get("kind"));
    }

    /** The "user_course" link opens my courses; a teacher's room opens its settings, others are asked to certify. */
    @Test
    public void myLiveCoursesListTheTeachersRoomsAndAskOthersToCertify() {
        signIn(TEACHER, TEACHER_PASSWORD);
        MyCourseActivity mine = next(route(MY_COURSES), MyCourseActivity.class);
        RecyclerView list = shownFragment(mine).findViewById(android.R.id.list);
        until(() -> list.getChildCount() == 1);
        // The teacher's one room is listed with its name and a bought count of 0.
        assertTrue(texts(list).contains("王老师钢琴直播间|"));
        assertTrue(texts(list).contains("共0人购买"));
        list.getChildAt(0).performClick();
        assertEquals(LiveSettingActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());

        // Signing in again as the student in the same test switches the user the next my-courses
        // screen loads for.
        signIn(STUDENT, STUDENT_PASSWORD);
        MyCourseActivity others = next(route(MY_COURSES), MyCourseActivity.class);
        View empty = shownFragment(others).findViewById(R.id.emptyView);
        until(() -> texts(empty).contains("认证教师后才可以开设直播课|立即认证|"));
        empty.findViewById(R.id.retry_2).performClick();
        // The certify button opens a web screen whose url extra points at files/certify.html on
        // the server.
        assertEquals(server.base() + "files/certify.html", shadowOf(others).getNextStartedActivity().getStringExtra("url"));
    }

    /** Mine's "bought" opens the bought lessons, live first; a room opens its details. */
    @Test
    public void boughtLiveRoomsAreListedAndOpenTheirDetails() {
        signIn(STUDENT, STUDENT_PASSWORD);
        BuyedVideoActivity bought = open(BuyedVideoActivity.class, new Intent());
        RecyclerView list = shownFragment(bought).findViewById(android.R.id.list);
        until(() -> list.getChildCount() == 1);
        // The student's only bought room is listed by its name and teacher, and its click must
        // pass crid 202.
        assertTrue(texts(list).startsWith("李老师声乐课堂|李老师 "));
        list.getChildAt(0).performClick();
        assertEquals("202", shadowOf(bought).getNextStartedActivity().getStringExtra("crid"));
    }

    /** The "living_intro" link shows the intro pictures; the last one leads to the contract and the settings. */
    @Test
    public void theLiveIntroShowsItsPicturesAndLeadsOn() {
        // No one signs in first, so the intro is expected to show without a session.
        LiveIntroduceActivity intro = next(route("MasterTeachMe://app/html?jump_type=living_intro"), LiveIntroduceActivity.class);
        RecyclerView list = intro.findViewById(android.R.id.list);
        // The adapter's item count is checked, not the child count, since only part of the
        // pictures may be laid out.
        until(() -> list.getAdapter().getItemCount() == 2);
        list.scrollToPosition(1);
        // After the scroll, the idle lets position 1 be bound so findViewHolderForAdapterPosition
        // can return it.
        Backend.idle(0);
        View last = list.findViewHolderForAdapterPosition(1).itemView;
        last.findViewById(R.id.to_contract).performClick();
        // getNextStartedActivity takes the contract intent off the queue, so the later check reads
        // the settings intent.
        assertEquals(ContractActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        Backend.idle(0);
        last.findViewById(R.id.to_live).performClick();
        assertEquals(LiveSettingActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    /** The "microclass_living" link lists the live rooms; a room opens its details. */
    @Test
    public void theLiveRoomListOpensARoomsDetails() {
        signIn(STUDENT, STUDENT_PASSWORD);
        // The link passes index "1" as JSON in jump_parameter.
        AllCourseActivity all = next(route("MasterTeachMe://app/html?jump_type=microclass_living&jump_parameter={\"index\":\"1\"}"),
                AllCourseActivity.class);
        RecyclerView list = shownFragment(all).findViewById(android.R.id.list);
        until(() -> list.getChildCount() == 2);
        assertTrue(texts(list).startsWith("王老师钢琴直播间|王老师|"));
        list.getChildAt(1).performClick();
        // Row 1 of the full list is room 202.
        assertEquals("202", shadowOf(all).getNextStartedActivity().getStringExtra("crid"));
        // a major, then a type picked before the major's list arrives
        ((ListView) shownFragment(all).findViewById(R.id.cate_city_listview)).performItemClick(null, 2, 0);
        ((ListView) shownFragment(all).findViewById(R.id.cate2_listview)).performItemClick(null, 2, 0);
        // Item 2 of each filter list narrows the rooms to one, even though the type is picked
        // before the major's list arrives.
        until(() -> list.getChildCount() == 1);
        assertTrue(texts(list).startsWith("李老师声乐课堂|"));
    }
}
