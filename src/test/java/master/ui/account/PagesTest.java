/*
 * Tests the screens reached from a user's account: a person's page, their own photos and binding a
 * photo by QR code. It also covers the favourites list, message kinds and messages, missions and
 * their reward, and a student's paged study record. Most tests sign in through Backend.signIn and
 * then open a screen, either directly or through an app link passed to ActivityUrlRouter. The
 * shared helpers in AccountTest then wait for rows and follow the screens that were started. The
 * results are checked both in the views and in the server's store.
 */
package master.ui.account;

import static master.Backend.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import backend.Json;
import master.R;
import master.network.impl.RequestUpdateInfo;
import master.ui.impl.activity.BindPhotoActivity;
import master.ui.impl.activity.CourseDetailsActivity;
import master.ui.impl.activity.Html5Activity;
import master.ui.impl.activity.LargePhotoActivity;
import master.ui.impl.activity.LiveDetailsActivity;
import master.ui.impl.activity.MainActivity;
import master.ui.impl.activity.MessageActivity;
import master.ui.impl.activity.MessageTypeActivity;
import master.ui.impl.activity.MinePhotoActivity;
import master.ui.impl.activity.MissionActivity;
import master.ui.impl.activity.MyAttentionActivity;
import master.ui.impl.activity.PersonalInfoActivity;
import master.ui.impl.activity.StudyRecordActivity;
import master.util.ActivityUrlRouter;
import master.util.QrCodeGenerator;
import master.zxing.activity.CaptureActivity;
import master.zxing.camera.CameraManager;

/** Someone's page, photos, favourites, messages, missions and study records. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest extends AccountTest {

    /** The list's rows once it shows at least that many. */
    private static RecyclerView rows(Activity screen, int id, int atLeast) {
        RecyclerView list = screen.findViewById(id);
        // It counts laid-out children rather than adapter items, so it waits until that many rows
        // have actually been drawn.
        until(() -> list.getChildCount() >= atLeast);
        return list;
    }

    private static String rowText(RecyclerView list, int row, int id) {
        // The row is the child at that index on screen, not an adapter position, so after a scroll
        // the two can differ.
        return text(list.getChildAt(row), id);
    }

    /** The screen a jump link of the app opens, from a plain activity. */
    private static <T extends Activity> T jump(String link, Class<T> screen) {
        // A bare Activity acts as the caller, so the link's routing alone decides which screen
        // opens.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUrlRouter.openUrl(from, link);
        return next(from, screen);
    }

    @Test
    public void someonesPageShowsHeaderCoursesAndIntroduction() {
        signIn("13800000001", "123456");
        PersonalInfoActivity page = jump("MasterTeachMe://app/html?jump_type=personal_page&jump_parameter={\"uid\":\"1002\"}",
                PersonalInfoActivity.class);
        View root = page.getWindow().getDecorView();
        // The header fills in only once the person's data arrives, so the other header checks wait
        // for the name.
        until(() -> text(root, R.id.header_name).equals("王老师"));
        assertEquals("老师", text(root, R.id.header_identity));
        assertEquals(View.VISIBLE, page.findViewById(R.id.header_certify).getVisibility());
        RecyclerView groups = rows(page, R.id.list_course, 2);
        assertEquals("视频课程", rowText(groups, 0, R.id.course_title));
        RecyclerView intro = page.findViewById(R.id.root).findViewById(android.R.id.list);
        // The introduction is a list nested inside the root view, and it is expected to hold
        // exactly 3 items.
        until(() -> intro.getAdapter().getItemCount() == 3);
        // Each course group row contains its own list of videos, taken here from the first group.
        RecyclerView videos = groups.getChildAt(0).findViewById(android.R.id.list);
        until(() -> videos.getChildCount() > 0);
        videos.getChildAt(0).findViewById(R.id.course_iv).performClick();
        // Tapping the first video's cover starts a screen whose "id" extra is "101".
        assertEquals("101", started(page).getStringExtra("id"));
    }

    @Test
    public void anUncertifiedTeacherIsSentToCertifyOnTheirOwnPage() {
        signIn("13800000003", "123456");
        PersonalInfoActivity page = Robolectric.buildActivity(PersonalInfoActivity.class,
                new Intent().putExtra("id", "1003")).setup().get();
        // Signed in as user 1003 on their own page, the empty view for the owner appears.
        until(() -> page.findViewById(R.id.empty_own).getVisibility() == View.VISIBLE);
        tap(page, R.id.to_authentication);
        assertEquals(server.base() + "files/certify.html", started(page).getStringExtra("url"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void myPhotosOpenLargeAndSave() {
        signIn("13800000001", "123456");
        MinePhotoActivity photos = jump("MasterTeachMe://app/html?jump_type=myphoto", MinePhotoActivity.class);
        rows(photos, android.R.id.list, 1).getChildAt(0).performClick();
        LargePhotoActivity large = next(photos, LargePhotoActivity.class);
        assertEquals(server.base() + "files/photo.png", large.getIntent().getStringExtra("url"));
        until(() -> ((android.widget.ImageView) large.findViewById(R.id.iv)).getDrawable() != null);
        tap(large, R.id.btn_save);
        String toast = ShadowToast.getTextOfLatestToast().toString();
        // The toast text holds the saved path from its first '/', and the file at that path must
        // not be empty.
        assertTrue(new File(toast.substring(toast.indexOf('/'))).length() > 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aScannedPhotoCodeBindsThePhoto() throws IOException {
        signIn("13800000001", "123456");
        File image = File.createTempFile("frame", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            QrCodeGenerator.createQrCode("http://203.0.113.10/?urlparam=mobile4000/mycenter/checkqrcode&pid=P2")
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The CameraManager property points the capture screen at this file, which takes the place
        // of a camera frame.
        System.setProperty(CameraManager.IMAGE_PROPERTY, image.getPath());
        try {
            CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class).setup().get();
            BindPhotoActivity bind = next(scan, BindPhotoActivity.class);
            // The bind button is enabled only once the photo has been checked with the server.
            until(() -> bind.findViewById(R.id.bind_btn).isEnabled());
            tap(bind, R.id.bind_btn);
            until(bind::isFinishing);
        } finally {
            // The property is a JVM-wide setting, so it is cleared even if the test fails, and
            // later captures are not affected.
            System.clearProperty(CameraManager.IMAGE_PROPERTY);
        }
        // The store now records the signed-in user, 1001, as the owner of photo P2.
        assertEquals("1001", server.store.find("photos", "pid", "P2").get("userid"));
    }

    @Test
    public void aBoundPhotoCantBeBoundAgain() {
        signIn("13800000001", "123456");
        BindPhotoActivity bind = jump("MasterTeachMe://app/html?jump_type=openqrcode&jump_parameter={\"pid\":\"P1\"}",
                BindPhotoActivity.class);
        // The wait view comes from another R class, com.master.teach.me.R, and it hides once the
        // check of P1 has come back.
        until(() -> bind.findViewById(com.master.teach.me.R.id.wait).getVisibility() != View.VISIBLE);
        assertTrue(!bind.findViewById(R.id.bind_btn).isEnabled());
    }

    @Test
    public void myCollectionOpensACourseOrALiveRoom() {
        signIn("13800000001", "123456");
        MyAttentionActivity collection = Robolectric.buildActivity(MyAttentionActivity.class).setup().get();
        RecyclerView list = rows(collection, android.R.id.list, 2);
        assertEquals("钢琴入门第1课", rowText(list, 0, R.id.title));
        // The second favourite is a live room, and its row shows the teacher's name in the price
        // view.
        assertEquals("李老师", rowText(list, 1, R.id.price));
        list.getChildAt(0).performClick();
        // A course row opens CourseDetailsActivity, while a live room row opens
        // LiveDetailsActivity with its "crid" as an extra.
        assertEquals(CourseDetailsActivity.class.getName(), started(collection).getComponent().getClassName());
        list.getChildAt(1).performClick();
        Intent live = started(collection);
        assertEquals(LiveDetailsActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("202", live.getStringExtra("crid"));
    }

    /** Scrolled down a long favourites list and back, a live room's row shows no course teacher. */
    @Test
    public void aLiveRoomRowShownAgainKeepsNoCourseTeacher() {
        signIn("13800000001", "123456");
        // Eight more live room favourites make ten rows, so position 9 exists and scrolling to it
        // makes rows recycle.
        for (int tvid = 102; tvid <= 109; tvid++) {
            server.store.insert("collections", Json.obj("userid", "1001", "type", "tv", "id", String.valueOf(tvid), "created", "2026-11-23 09:00:00"));
        }
        MyAttentionActivity collection = Robolectric.buildActivity(MyAttentionActivity.class).setup().get();
        RecyclerView list = rows(collection, android.R.id.list, 2);
        list.scrollToPosition(9);
        until(() -> list.findViewHolderForAdapterPosition(9) != null);
        list.scrollToPosition(0);
        // After the list scrolls back, row 1 may be bound to a view first used for a course row.
        until(() -> list.findViewHolderForAdapterPosition(1) != null);
        View live = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("李老师", text(live, R.id.price));
        // An empty teacher_name shows that the rebinding cleared the course teacher left in the
        // reused view.
        assertEquals("", text(live, R.id.teacher_name));
    }

    @Test
    public void aLinkOpensTheMessageKindsAndTheMessages() {
        signIn("13800000001", "123456");
        // The main screen is given the link as its data and starts the message kinds screen from
        // it.
        Intent link = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setData(Uri.parse("MasterTeachMe://app/html?jump_type=user_message"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        MessageTypeActivity kinds = next(main, MessageTypeActivity.class);
        RecyclerView list = rows(kinds, android.R.id.list, 2);
        // The first kind shows no count, while the second shows 2, together with its latest
        // content.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.num).getVisibility());
        assertEquals("2", rowText(list, 1, R.id.num));
        assertEquals("钢琴入门第1课更新了", rowText(list, 1, R.id.content));
        list.getChildAt(1).performClick();
        MessageActivity messages = next(kinds, MessageActivity.class);
        RecyclerView rows = rows(messages, android.R.id.list, 3);
        assertEquals("消息(2)", text(messages.getWindow().getDecorView(), R.id.actionbar_title));
        // The first message shows its tip and the third hides it, which marks which messages are
        // unread.
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.email_tip).getVisibility());
        assertEquals(View.INVISIBLE, rows.getChildAt(2).findViewById(R.id.email_tip).getVisibility());
        // After the list opens, message 3's ni_status in the store is "1".
        assertEquals("1", server.store.find("messages", "ni_id", "3").get("ni_status"));
        rows.getChildAt(1).performClick();
        // Tapping the second message starts an intent whose data is a personal_page link.
        assertTrue(started(messages).getDataString().contains("personal_page"));
    }

    @Test
    public void missionsAreClaimedDoneAndRewarded() {
        signIn("13800000001", "123456");
        MissionActivity missions = jump("MasterTeachMe://app/html?jump_type=misssion", MissionActivity.class);
        RecyclerView list = rows(missions, android.R.id.list, 2);
        assertEquals("领取任务", rowText(list, 0, R.id.button));
        list.getChildAt(0).findViewById(R.id.button).performClick();
        // Claiming changes the first mission's button from "领取任务" to "做任务".
        until(() -> rowText(list, 0, R.id.button).equals("做任务"));
        // doing the task: saving the profile
        RequestUpdateInfo update = new RequestUpdateInfo();
        // Saving the profile through RequestUpdateInfo is what completes the claimed mission;
        // Backend.await waits for the request to end.
        update.setUserInfo("小明", 1, 4, "2010/5/1", null);
        update.execute();
        master.Backend.await(update);
        // A new mission screen loads again and shows the reward button, "领取".
        MissionActivity again = Robolectric.buildActivity(MissionActivity.class).setup().get();
        RecyclerView rows = rows(again, android.R.id.list, 2);
        until(() -> rowText(rows, 0, R.id.button).equals("领取"));
        rows.getChildAt(0).findViewById(R.id.button).performClick();
        // The child count is checked before the row is read, because the list may be rebuilt after
        // the claim.
        until(() -> rows.getChildCount() > 0 && rowText(rows, 0, R.id.button).equals("已领取"));
        // Collecting the reward leaves user 1001's wallet holding 30 coins.
        assertEquals(30, server.store.find("wallets", "userid", "1001").get("coin"));
    }

    @Test
    public void aStudentsStudyRecordIsPaged() {
        signIn("13800000002", "654321");
        // The 23 extra records, added for student 1001 in group 50201, make the list span more
        // than one page.
        for (int i = 0; i < 23; i++) {
            server.store.insert("study_records", Json.obj("uid", "1001", "tencent_gid", "50201", "csid", "403"));
        }
        Intent intent = new Intent().putExtra("gid", "50201").putExtra("uid", "1001").putExtra("name", "小明");
        StudyRecordActivity records = Robolectric.buildActivity(StudyRecordActivity.class, intent).setup().get();
        RecyclerView list = rows(records, android.R.id.list, 2);
        assertEquals("小明的学习记录", text(records.getWindow().getDecorView(), R.id.actionbar_title));
        assertEquals("第一课 音阶", rowText(list, 0, R.id.title));
        list.smoothScrollToPosition(20);
        // Scrolling toward position 20 loads the next page, and the adapter must then hold exactly
        // 25 items.
        until(() -> list.getAdapter().getItemCount() == 25);
        list.scrollToPosition(24);
        until(() -> list.findViewHolderForAdapterPosition(24) != null);
        // Position 24 is the last item, and a view holder exists for it only after the list has
        // scrolled there.
        assertEquals("第三课 乐曲", text(list.findViewHolderForAdapterPosition(24).itemView, R.id.title));
    }
}
