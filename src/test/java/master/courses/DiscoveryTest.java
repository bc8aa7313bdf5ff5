/*
 * Drives the course-browsing screens on Robolectric: the home feed, the main screen's course tab
 * with its filter, all courses, search and its results, the course centre, a teacher's courses,
 * and the tabbed screens after they are recreated. Each test builds real activities or fragments
 * against the course server it inherits through CourseJobs. It waits for loads with waitFor,
 * waitShown or Backend.idle, then performs clicks. Each test ends by checking the intent the click
 * started, mostly the "id" string extra that CourseDetailsActivity or PersonalInfoActivity
 * receives. The only data a test changes is the server store's lessons table, and only in the
 * course centre tests.
 */
package master.courses;

import static master.Backend.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import master.Backend;
import master.R;
import master.ui.impl.activity.AllCourseActivity;
import master.ui.impl.activity.AllTeacherActivity;
import master.ui.impl.activity.CityActivity;
import master.ui.impl.activity.CourseDetailsActivity;
import master.ui.impl.activity.MainActivity;
import master.ui.impl.activity.PersonalInfoActivity;
import master.ui.impl.activity.SearchActivity;
import master.ui.impl.activity.SearchResultActivity;
import master.ui.impl.activity.TeacherCourseActivity;
import master.ui.impl.fragment.DynamicFragment;
import master.util.ActivityUrlRouter;

/**
 * Robolectric builds the activities, fragments and views on the JVM. Helpers such as main(),
 * tab(), next(), shown() and pickSide() are inherited through CourseJobs.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest extends CourseJobs {

    /**
     * The city picker's answer replaces the place label, the search box opens search, and a
     * recommended tile opens its course.
     */
    @Test
    public void homeFeedOpensTheCityPickerTheSearchAndACourseTile() {
        MainActivity main = main();
        View home = tab(main, 0);
        home.findViewById(R.id.map_layout).performClick();
        // The picker is started with a plain start, so the test takes its intent from the shadow's
        // record of started activities. It then answers with receiveResult, as if the picker had
        // finished with a "cityName" extra.
        Intent city = shadowOf(main).getNextStartedActivity();
        assertEquals(CityActivity.class.getName(), city.getComponent().getClassName());
        shadowOf(main).receiveResult(city, Activity.RESULT_OK, new Intent().putExtra("cityName", "杭州"));
        // Backend.idle(50) runs before the label is read, so work started by the result has time
        // to finish.
        Backend.idle(50);
        assertEquals("杭州", ((TextView) home.findViewById(R.id.place)).getText().toString());

        home.findViewById(R.id.search).performClick();
        next(main, SearchActivity.class);
        // The tile exists only after the home feed's data has arrived, so the click waits until
        // second_1 can be found.
        waitFor(() -> laidOut(home).findViewById(R.id.second_1) != null);
        home.findViewById(R.id.second_1).performClick();
        // The course is passed as the "id" string extra. 101 is the course behind the first
        // recommended tile in the server's data.
        assertEquals("101", next(main, CourseDetailsActivity.class).getIntent().getStringExtra("id"));
    }

    /** The course tab's video catalogue, its major filter and a row opening the course. */
    @Test
    public void courseTabFiltersTheVideoCatalogueAndOpensACourse() {
        MainActivity main = main();
        View tab = tab(main, 1);
        ((TabLayout) tab.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Inner tab 1 is the video catalogue. Idling lets the tab switch and its first load run.
        Backend.idle(50);
        // Tag "1" is used at both levels, matching tab 1 chosen on the main screen and again
        // inside the course tab.
        View courses = main.getSupportFragmentManager().findFragmentByTag("1").getChildFragmentManager().findFragmentByTag("1").getView();
        // A known course must be shown before filtering. Otherwise the later check that it has
        // gone would pass even with nothing loaded.
        waitShown(courses, "古筝精讲第4课");
        courses.findViewById(R.id.btn_scope).performClick();
        // a major, then a type picked before the major's list arrives
        ((ListView) courses.findViewById(R.id.cate_city_listview)).performItemClick(null, 2, 0);
        ((ListView) courses.findViewById(R.id.cate2_listview)).performItemClick(null, 3, 0);
        // Both halves are needed. The old course being gone shows the list was replaced, not
        // appended to, and the new course being present shows the filtered load arrived.
        waitFor(() -> shown(laidOut(courses), "古筝精讲第4课") == null && shown(courses, "声乐考级第3课") != null);
        // The scope and type labels echo the major picked at row 2 and the type picked at row 3.
        assertEquals("声乐", ((TextView) courses.findViewById(R.id.text_quyu)).getText().toString());
        assertEquals("考级", ((TextView) courses.findViewById(R.id.text_fenlei)).getText().toString());
        // The price is read inside the title view's parent, so it is that row's own price and not
        // another row's.
        assertEquals("￥149", ((TextView) ((View) waitShown(courses, "声乐考级第3课").getParent())
                .findViewById(R.id.price)).getText().toString());
        tap(courses, "声乐考级第3课");
        // Course 103 is the filtered course, so its row opens details with that id.
        assertEquals("103", next(main, CourseDetailsActivity.class).getIntent().getStringExtra("id"));

        // The course tab has its own search entry, and it starts SearchActivity just as the home
        // one does.
        tab.findViewById(R.id.search).performClick();
        next(main, SearchActivity.class);
    }

    /** All courses from a home module's "more": the video tab first; a link's index "1" gives the live tab. */
    @Test
    public void allCoursesOpensOnTheTabTheStarterAsksFor() {
        MainActivity main = main();
        View home = tab(main, 0);
        ((View) waitShown(home, "名师课程").getParent()).findViewById(R.id.title_more).performClick();
        // The module's "more" starts AllCourseActivity without an index, and the video tab comes
        // first.
        AllCourseActivity all = next(main, AllCourseActivity.class);
        waitShown(screen(all), "钢琴入门第1课");

        // The link carries index=1 in its query. setClass aims the intent at AllCourseActivity
        // while keeping the data Uri, so the activity reads the index from the link itself and not
        // through the router.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("MasterTeachMe://app/allcourse?index=1"));
        AllCourseActivity live = Robolectric.buildActivity(AllCourseActivity.class, link.setClass(main, AllCourseActivity.class)).setup().get();
        // With index 1 the live tab is chosen: a live room is listed and the default tab's video
        // course is absent.
        waitShown(screen(live), "王老师钢琴直播间");
        assertNull(shown(screen(live), "钢琴入门第1课"));
    }

    /** Search: hot words, a featured course, suggestions per keystroke, results, and a result opening the course. */
    @Test
    public void searchSuggestsAndFindsCourses() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Waiting on a hot word makes sure the page's first load is done before the hint is read.
        waitShown(screen(search), "小提琴");
        // The hint holds the default keyword, which the next test shows being searched when the
        // box is empty.
        assertEquals("钢琴", ((EditText) search.findViewById(R.id.et_clear_search)).getHint().toString());
        ((View) waitShown(screen(search), "钢琴入门").getParent()).findViewById(R.id.search_bg_iv).performClick();
        // The featured course opens from its background image, not its title.
        assertEquals("101", next(search, CourseDetailsActivity.class).getIntent().getStringExtra("id"));
        ((EditText) search.findViewById(R.id.et_clear_search)).setText("古筝");
        // setText is one keystroke-like change. Suggestions reload for it, and a course matching
        // the keyword appears.
        waitShown(screen(search), "古筝精讲第4课");
        // Tapping the bare keyword, not a course suggestion, submits it as a search.
        tap(screen(search), "古筝");
        SearchResultActivity result = next(search, SearchResultActivity.class);
        // The results screen reports the match count, four courses for this keyword.
        waitShown(screen(result), "4个");
        tap(screen(result), "古筝精讲第16课");
        // The id comes from the tapped row, so a later result opens course 116.
        assertEquals("116", next(result, CourseDetailsActivity.class).getIntent().getStringExtra("id"));
    }

    /** An empty search takes the hint; a word nothing holds shows "none". */
    @Test
    public void searchFallsBackToTheHintAndSaysWhenNothingIsFound() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        waitShown(screen(search), "小提琴");
        search.findViewById(R.id.iv_search).performClick();
        // With nothing typed, the search button submits the hint, seen as the "search" extra of
        // the started intent.
        assertEquals("钢琴", shadowOf(search).getNextStartedActivity().getStringExtra("search"));

        // jump_parameter is JSON. Uri.encode escapes its braces, quotes and non-ASCII keyword so
        // the query parses back intact.
        ActivityUrlRouter.openUrl(search, "MasterTeachMe://app/html?jump_type=search_result&jump_parameter=" + Uri.encode("{\"key\":\"长笛\"}"));
        SearchResultActivity none = next(search, SearchResultActivity.class);
        // A keyword nothing matches shows none_search. The video list is GONE, not just empty.
        waitFor(() -> none.findViewById(R.id.none_search).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.video).getVisibility());
    }

    /** The course centre (nothing in the app shows it: hosted here): favourites, a free class, teachers. */
    @Test
    public void courseCentreShowsFavouritesAFreeClassAndTeachers() {
        // Signing in first gives the board a user whose favourite courses it can list.
        signIn("13800000001", "123456");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its view already exists when screen(host)
        // is read.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DynamicFragment()).commitNow();
        View board = screen(host);
        tap(board, "钢琴入门第1课");
        assertEquals("101", next(host, CourseDetailsActivity.class).getIntent().getStringExtra("id"));
        tap(board, "换一换");
        // The refresh may bring up either of two free lessons, so the wait accepts either one.
        waitFor(() -> shown(laidOut(board), "《第一课 音阶》") != null || shown(board, "《第一课 发声》") != null);
        // The title's grandparent is the whole section, so the teacher tap and the "more" button
        // are found only inside it.
        View teacherSection = (View) waitShown(board, "推荐老师").getParent().getParent();
        tap(teacherSection, "王老师");
        assertEquals("1002", next(host, PersonalInfoActivity.class).getIntent().getStringExtra("id"));
        teacherSection.findViewById(R.id.title_more).performClick();
        AllTeacherActivity teachers = next(host, AllTeacherActivity.class);
        // The first tab of all teachers lists one teacher. The next two lines check that the other
        // teacher and the famous-teacher label are absent from it.
        waitShown(screen(teachers), "李老师");
        assertNull(shown(screen(teachers), "张老师"));
        assertNull(shown(screen(teachers), "名师"));
        // The second tab holds the other teacher, 1004.
        pickSide(teachers, 1);
        tap(screen(teachers), "张老师");
        assertEquals("1004", next(teachers, PersonalInfoActivity.class).getIntent().getStringExtra("id"));
    }

    /** With no free lesson the course centre's free class section is empty, the rest still shows. */
    @Test
    public void courseCentreWithoutFreeLessonsShowsAnEmptyFreeClass() {
        // The lessons are removed before the board loads. The cast assumes prices are stored as
        // Double; any other type would throw ClassCastException.
        server.store.table("lessons").removeIf(lesson -> (Double) lesson.get("price") == 0);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DynamicFragment()).commitNow();
        View section = (View) waitShown(screen(host), "免费试听").getParent().getParent();
        // The section still renders its title, but its adapter holds zero items.
        assertEquals(0, ((RecyclerView) section.findViewById(R.id.free_class_rv)).getAdapter().getItemCount());
        // The teachers section still loads, so an empty free class does not stop the rest of the
        // board.
        waitShown(screen(host), "推荐老师");
    }

    /** The free class section, shown with free lessons, is reloaded on the user's return after they are gone: it is empty then. */
    @Test
    public void courseCentreFreeClassEmptiesWhenItsLessonsAreGoneOnReturn() {
        // The controller is kept so the activity can later be paused and resumed.
        org.robolectric.android.controller.ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity host = screen.get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DynamicFragment()).commitNow();
        View section = (View) waitShown(screen(host), "免费试听").getParent().getParent();
        RecyclerView free = section.findViewById(R.id.free_class_rv);
        // The seed data has exactly one free lesson. Waiting for a count of 1 proves the first
        // load finished before the data changes.
        waitFor(() -> free.getAdapter() != null && free.getAdapter().getItemCount() == 1);
        server.store.table("lessons").removeIf(lesson -> (Double) lesson.get("price") == 0);
        // the user leaves and comes back: the board is loaded again
        screen.pause().resume();
        // The section is looked up again after resume instead of reusing free, since the reload
        // may rebuild the views. The count must reach 0.
        waitFor(() -> ((RecyclerView) ((View) shown(screen(host), "免费试听").getParent().getParent())
                .findViewById(R.id.free_class_rv)).getAdapter().getItemCount() == 0);
        waitShown(screen(host), "推荐老师");
    }

    /** A teacher's courses, from a link: the live tab on the left (empty for a teacher with no live lessons), the video tab lists the teacher's courses. */
    @Test
    public void teacherCourseLinkListsTheTeachersVideoCourses() {
        MainActivity main = main();
        ActivityUrlRouter.openUrl(main, "MasterTeachMe://app/html?jump_type=teacher_course&jump_parameter=" + Uri.encode("{\"tid\":\"1004\"}"));
        TeacherCourseActivity teacher = next(main, TeacherCourseActivity.class);
        // A longer idle than elsewhere lets the teacher's loads finish before the tab is switched.
        Backend.idle(300);
        // Side 1 is the video tab.
        pickSide(teacher, 1);
        tap(screen(teacher), "声乐考级第3课");
        assertEquals("103", next(teacher, CourseDetailsActivity.class).getIntent().getStringExtra("id"));
        // Only this teacher's courses are listed, so another teacher's course must be absent.
        assertNull(shown(screen(teacher), "钢琴入门第1课"));
    }

    /** All teachers, a teacher's courses, all courses and the main screen's course tab, recreated (a rotation), switch tabs; each keeps one fragment a tab. */
    @Test
    public void tabScreensSwitchTabsAfterARotation() {
        // starts[i] starts types[i]. Only TeacherCourseActivity needs an extra, the teacher id
        // "tid".
        Intent[] starts = {new Intent(), new Intent().putExtra("tid", "1004"), new Intent()};
        Class<?>[] types = {AllTeacherActivity.class, TeacherCourseActivity.class, AllCourseActivity.class};
        for (int i = 0; i < types.length; i++) {
            // asSubclass turns Class<?> into the type buildActivity needs, and it fails at once if
            // an entry is not an AppCompatActivity.
            ActivityController<? extends AppCompatActivity> screen = Robolectric.buildActivity(
                    types[i].asSubclass(AppCompatActivity.class), starts[i]).setup();
            Backend.idle(50);
            // recreate rebuilds the activity from saved state, as a rotation does, so restored
            // fragments are already present.
            screen.recreate();
            pickSide(screen.get(), 1);
            pickSide(screen.get(), 0);
            // Switching away and back must reuse those fragments, leaving exactly 2 in
            // R.id.container, one per tab. A new copy made on a switch would raise the count above
            // 2. The type name is the failure message.
            assertEquals(types[i].getName(), 2, screen.get().getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f.getId() == R.id.container).count());
        }
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        tab(main.get(), 1);
        Bundle state = new Bundle();
        // The state is saved after pause, in the same order the system uses before it can destroy
        // the activity.
        main.pause().saveInstanceState(state);
        // A fresh MainActivity set up with that Bundle restores from it instead of starting clean.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup(state).get();
        ((TabLayout) tab(again, 1).findViewById(R.id.tab_layout)).getTabAt(1).select();
        // After the restore, the inner video tab still loads its catalogue.
        Backend.idle(50);
        waitShown(again.getSupportFragmentManager().findFragmentByTag("1").getChildFragmentManager()
                .findFragmentByTag("1").getView(), "古筝精讲第4课");
    }
}
