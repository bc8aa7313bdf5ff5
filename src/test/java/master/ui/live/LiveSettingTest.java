/*
 * Robolectric tests of a teacher setting up a live room: the Mine tab's live entry, the contract,
 * the room settings form, the suite picker and the schedule editor. Each test signs in through
 * Backend, builds screens with open or next from LiveTestBase, clicks views, and polls with until
 * while replies arrive. Each then checks two things: what texts reads off the screen and the
 * records in the server's store. The tests rely on the store's seeded records, such as room crid
 * 201, suite 301, lesson 402 and teacher uid 1002. mineTab and pickTime hold navigation that
 * several tests share.
 */
package master.ui.live;

import static master.Backend.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import master.Backend;
import master.R;
import master.ui.impl.activity.AddCourseActivity;
import master.ui.impl.activity.ContractActivity;
import master.ui.impl.activity.CourseSettingActivity;
import master.ui.impl.activity.LiveActivity;
import master.ui.impl.activity.LiveSettingActivity;
import master.ui.impl.activity.MainActivity;
import master.util.AppSettings;
import kankan.wheel.widget.WheelView;

/** On a tall screen, where the settings form leaves room for the lesson list. */
@Config(qualifiers = "w360dp-h1000dp")
public class LiveSettingTest extends LiveTestBase {

    /** The Mine tab of a signed-in teacher, with its live entry showing the room's next lesson. */
    private View mineTab() {
        // MainActivity is built directly rather than reached from a login screen, so the session
        // must already exist from signIn.
        MainActivity main = open(MainActivity.class, new Intent());
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(2);
        // The idle step runs between the tab switch and the lookup by tag "2", the tag the third
        // tab's fragment is expected to carry.
        Backend.idle(0);
        View mine = main.getSupportFragmentManager().findFragmentByTag("2").getView();
        // The live entry is polled rather than asserted at once, since it turns visible only after
        // the tab's reply has been handled.
        until(() -> mine.findViewById(R.id.live_layout).getVisibility() == View.VISIBLE);
        // texts ends every TextView's text with "|", so endsWith checks that the lesson name is
        // the last text shown in the title.
        assertTrue(texts(mine.findViewById(R.id.live_title)).endsWith(" 第二课 练习曲|"));
        return mine;
    }

    /** The Mine tab's live entry shows the contract first; agreeing goes on to the room settings. */
    @Test
    public void aTeacherAgreesToTheContractBeforeTheRoomSettings() {
        // No setAgreeLive call precedes this test, so the live entry is expected to open the
        // contract rather than the settings.
        signIn(TEACHER, TEACHER_PASSWORD);
        View mine = mineTab();
        mine.findViewById(R.id.enter_live_btn).performClick();
        ContractActivity contract = next((Activity) mine.getContext(), ContractActivity.class);
        // The agree button is polled until enabled, since a click on a disabled view would not
        // reach its listener.
        until(() -> contract.findViewById(R.id.contract_agree).isEnabled());
        assertTrue(texts(contract.findViewById(R.id.contract_content)).contains("开通直播间即表示同意本协议"));
        contract.findViewById(R.id.contract_agree).performClick();
        // Agreeing must persist the flag in AppSettings, which the next test sets directly to skip
        // the contract.
        assertTrue(AppSettings.isAgreeLive());
        // The settings screen is only checked as the next started activity, not built, because
        // this test stops at the hand-off.
        assertEquals(LiveSettingActivity.class.getName(), shadowOf(contract).getNextStartedActivity().getComponent().getClassName());
    }

    /** The room settings show the room; a new name, major and cover are saved; a lesson starts the live. */
    @Test
    public void aTeacherSavesTheRoomSettingsAndStartsTheLive() throws IOException {
        signIn(TEACHER, TEACHER_PASSWORD);
        // With the contract already agreed, the live entry goes straight to LiveSettingActivity,
        // which next asserts.
        AppSettings.setAgreeLive(true);
        View mine = mineTab();
        mine.findViewById(R.id.enter_live_btn).performClick();
        LiveSettingActivity settings = next((Activity) mine.getContext(), LiveSettingActivity.class);
        RecyclerView lessons = settings.findViewById(android.R.id.list);
        // Three rows are expected; row 1 is used later to start the live, and the tall screen of
        // the class's Config keeps all rows laid out as children.
        until(() -> lessons.getChildCount() == 3);
        assertEquals("王老师钢琴直播间", ((TextView) settings.findViewById(R.id.et_live_name)).getText().toString());
        assertEquals("钢琴考级十级|", texts(settings.findViewById(R.id.btn_select_course)));

        ((TextView) settings.findViewById(R.id.et_live_name)).setText("王老师钢琴课堂");
        settings.findViewById(R.id.live_major).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Backend.idle(0);
        settings.findViewById(R.id.iv_setting_cover_default).performClick();
        // An 8 by 8 PNG is written to the cache directory to act as the picked picture.
        File cover = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The click on the default cover started some activity; its intent is answered with
        // RESULT_OK and the file's Uri as data, as a picker would.
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cover)));
        Backend.idle(0);
        settings.findViewById(R.id.bt_live_setting_confirm).performClick();
        // The record is fetched once before the save lands and then polled, so the test relies on
        // the store updating this same map.
        Map<String, Object> room = server.store.find("rooms", "crid", "201");
        until(() -> "王老师钢琴课堂".equals(room.get("title")));
        assertEquals("2", room.get("proid"));
        // The stored picture name ends with live_cover.jpg rather than picked.png, so the name
        // comes from the upload path, not the picked file.
        assertTrue(((String) room.get("pic")).endsWith("live_cover.jpg"));

        // Row 1 of the lesson list is expected to be lesson 402; its live button is clicked on the
        // settings screen left open after saving.
        lessons.getChildAt(1).findViewById(R.id.item_to_live).performClick();
        Intent live = shadowOf(settings).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        // id_status 1, csid 402 and group_id 301 must reach LiveActivity; 301 is the suite the
        // lesson belongs to.
        assertEquals(1, live.getIntExtra("id_status", 0));
        assertEquals("402", live.getStringExtra("csid"));
        assertEquals("301", live.getStringExtra("group_id"));
    }

    /** The suite picker lists the teacher's suites newest first, adds one and hands the pick back. */
    @Test
    public void aTeacherAddsASuiteAndPicksItForTheRoom() {
        signIn(TEACHER, TEACHER_PASSWORD);
        // The session id is saved so the add can be shown not to replace the signed-in session.
        String session = AppSettings.findUserSessionId();
        LiveSettingActivity settings = open(LiveSettingActivity.class, new Intent());
        // The current suite name is awaited first, so the click acts on a form whose room has
        // loaded.
        until(() -> texts(settings.findViewById(R.id.btn_select_course)).equals("钢琴考级十级|"));
        settings.findViewById(R.id.btn_select_course).performClick();
        Intent pick = shadowOf(settings).getNextStartedActivity();
        // The pick intent is kept rather than consumed through next, because it must be passed
        // back to receiveResult below.
        AddCourseActivity suites = open(AddCourseActivity.class, pick);
        RecyclerView list = suites.findViewById(android.R.id.list);
        // The teacher starts with two suites; row 0 is expected to be the first seeded one.
        until(() -> list.getChildCount() == 2);
        assertEquals("钢琴入门|", texts(list.getChildAt(0).findViewById(R.id.et_add_course_name)));

        suites.findViewById(R.id.btn_add_new_course).performClick();
        // After the idle, the add button has appended an input row at position 2, below the two
        // existing suites.
        Backend.idle(0);
        ((TextView) list.getChildAt(2).findViewById(R.id.et_input_course_name)).setText("钢琴提高");
        suites.findViewById(R.id.btn_confirm).performClick();
        // Once saved, the list has three rows with the new suite at row 0, so newest comes first.
        until(() -> list.getChildCount() == 3 && texts(list.getChildAt(0)).startsWith("钢琴提高|"));
        // The suite is stored under uid 1002, the teacher's id in the store.
        assertEquals("1002", server.store.find("suites", "title", "钢琴提高").get("uid"));
        assertEquals(session, AppSettings.findUserSessionId());

        Backend.idle(0);
        list.getChildAt(0).findViewById(R.id.btn_select).performClick();
        // The select button ends the picker with result code 0x66; the settings screen gets that
        // code with the picker's result intent.
        assertEquals(0x66, shadowOf(suites).getResultCode());
        shadowOf(settings).receiveResult(pick, 0x66, shadowOf(suites).getResultIntent());
        assertEquals("钢琴提高|", texts(settings.findViewById(R.id.btn_select_course)));
    }

    /** Types toggled in the type dialog and then cancelled are neither shown nor saved with the room. */
    @Test
    public void cancelledTypeChoicesAreNotSaved() {
        signIn(TEACHER, TEACHER_PASSWORD);
        LiveSettingActivity settings = open(LiveSettingActivity.class, new Intent());
        until(() -> texts(settings.findViewById(R.id.btn_select_course)).equals("钢琴考级十级|"));
        // The type text is saved before the dialog opens, to compare after cancelling.
        String types = texts(settings.findViewById(R.id.live_type));
        settings.findViewById(R.id.live_type).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 is toggled, then the dialog is cancelled rather than confirmed, so the toggle
        // must be dropped.
        dialog.getListView().performItemClick(null, 1, 1);
        dialog.cancel();
        Backend.idle(0);
        assertEquals(types, texts(settings.findViewById(R.id.live_type)));

        ((TextView) settings.findViewById(R.id.et_live_name)).setText("王老师钢琴课堂");
        settings.findViewById(R.id.bt_live_setting_confirm).performClick();
        Map<String, Object> room = server.store.find("rooms", "crid", "201");
        until(() -> "王老师钢琴课堂".equals(room.get("title")));
        // content_ids keeps "1,3", the types held before the dialog, even though the room is saved
        // after the cancelled toggle.
        assertEquals("1,3", room.get("content_ids"));
    }

    /** After an add is refused, the next add sends the name typed in its own new row. */
    @Test
    public void anAddAfterARefusedOneSendsTheNewRowsName() {
        signIn(TEACHER, TEACHER_PASSWORD);
        AddCourseActivity suites = open(AddCourseActivity.class, new Intent());
        RecyclerView list = suites.findViewById(android.R.id.list);
        until(() -> list.getChildCount() == 2);
        // The teacher's record is changed in place, so the server sees is_teacher false on the
        // next add and refuses it.
        Map<String, Object> teacher = server.store.find("users", "userid", "1002");
        teacher.put("is_teacher", false);
        suites.findViewById(R.id.btn_add_new_course).performClick();
        Backend.idle(0);
        ((TextView) list.getChildAt(2).findViewById(R.id.et_input_course_name)).setText("钢琴提高");
        suites.findViewById(R.id.btn_confirm).performClick();
        // Waiting for the latest dialog to close marks the refused add as finished before the flag
        // is restored.
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        teacher.put("is_teacher", true);

        suites.findViewById(R.id.btn_add_new_course).performClick();
        Backend.idle(0);
        ((TextView) list.getChildAt(3).findViewById(R.id.et_input_course_name)).setText("钢琴进阶");
        suites.findViewById(R.id.btn_confirm).performClick();
        // Three suites for uid 1002 means only one add was stored; the third, at index 2, must
        // carry the second row's name.
        until(() -> server.store.where("suites", "uid", "1002").size() == 3);
        assertEquals("钢琴进阶", server.store.where("suites", "uid", "1002").get(2).get("title"));
    }

    /** The schedule editor adds a lesson whose times come from the wheel pickers, and saves the suite. */
    @Test
    public void aTeacherAddsALessonToTheSchedule() {
        signIn(TEACHER, TEACHER_PASSWORD);
        LiveSettingActivity settings = open(LiveSettingActivity.class, new Intent());
        until(() -> texts(settings.findViewById(R.id.btn_select_course)).equals("钢琴考级十级|"));
        settings.findViewById(R.id.btn_chart_setting).performClick();
        CourseSettingActivity schedule = next(settings, CourseSettingActivity.class);
        RecyclerView list = schedule.findViewById(android.R.id.list);
        // Four rows are expected, the last holding the add button; after the click and idle,
        // position 3 is read again as the new lesson's row.
        until(() -> list.getChildCount() == 4);
        list.getChildAt(3).findViewById(R.id.btn_add_new_course).performClick();
        Backend.idle(0);
        View lesson = list.getChildAt(3);
        ((TextView) lesson.findViewById(R.id.course_name)).setText("第四课 复习");
        pickTime(lesson.findViewById(R.id.btn_start_time), false);
        // The start time is compared only up to the hour, with month and day unpadded as the
        // picker shows them, since the minute is whatever the time picker showed.
        String now = new SimpleDateFormat("yyyy-M-d HH", Locale.US).format(new Date());
        assertTrue(texts(lesson.findViewById(R.id.btn_start_time)).startsWith(now + ":"));
        // The end time sets the wheels to 23:59, which the saved endtime must end with.
        pickTime(lesson.findViewById(R.id.btn_end_time), true);
        ((TextView) lesson.findViewById(R.id.et_live_price)).setText("20");
        schedule.findViewById(R.id.btn_save).performClick();

        until(() -> server.store.find("lessons", "title", "第四课 复习") != null);
        Map<String, Object> added = server.store.find("lessons", "title", "第四课 复习");
        // The new lesson is saved in suite 301, and its typed price "20" is stored as the number
        // 20.0.
        assertEquals("301", added.get("cid"));
        assertEquals(20.0, added.get("price"));
        assertTrue(((String) added.get("endtime")).endsWith(" 23:59"));
    }

    /** Opens the date and then the time picker of the field and takes today, at the time shown or at 23:59. */
    private static void pickTime(View field, boolean lastMinute) {
        // The field's click opens a date dialog; confirming it unchanged takes today, and the idle
        // lets the time dialog appear.
        field.performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.idle(0);
        android.app.AlertDialog time = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Wheel items 23 and 59 set hour and minute; otherwise the time dialog keeps the time it
        // opened with.
        if (lastMinute) {
            ((WheelView) time.findViewById(R.id.hour)).setCurrentItem(23);
            ((WheelView) time.findViewById(R.id.minute)).setCurrentItem(59);
        }
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.idle(0);
    }
}
