/*
 * Robolectric tests of the live room: a teacher going on air from the room settings and ending the
 * lesson, the members list with muting and role changes, a room's paid students, gifts paid in
 * coins and gifts arriving over the IM, the notice with its free lessons and the reporting of
 * minutes watched, and buying a lesson before entering and collecting the room. Every test runs on
 * a 360 x 1000 dp screen. goOnAir brings the teacher on air in room 201; enterRoomOnAir first
 * edits room 202's store row so that it looks live, then brings the student in. Screens are
 * checked through texts(...), compared as strings with each text followed by "|", and through the
 * server's store tables.
 */
package master.ui.live;

import static master.Backend.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import backend.Json;
import master.Backend;
import master.R;
import master.live.im.ImClient;
import master.ui.impl.activity.LiveActivity;
import master.ui.impl.activity.LiveDetailsActivity;
import master.ui.impl.activity.LiveSettingActivity;
import master.ui.impl.activity.MemberListActivity;
import master.ui.impl.activity.PayInfoActivity;
import master.ui.impl.activity.PayedStudentsListActivity;
import master.ui.impl.activity.StudyRecordActivity;

/** On a tall screen, where the room settings leave room for their lesson list. */
@Config(qualifiers = "w360dp-h1000dp")
public class LiveRoomTest extends LiveTestBase {

    /** 王老师 enters lesson 402 of his room from its settings and goes on air. */
    private LiveActivity goOnAir() {
        signIn(TEACHER, TEACHER_PASSWORD);
        LiveSettingActivity settings = open(LiveSettingActivity.class, new Intent());
        RecyclerView lessons = settings.findViewById(android.R.id.list);
        // The list counts as loaded once all three lessons are laid out; the button on the second
        // row opens LiveActivity.
        until(() -> lessons.getChildCount() == 3);
        lessons.getChildAt(1).findViewById(R.id.item_to_live).performClick();
        LiveActivity live = next(settings, LiveActivity.class);
        // Returned only once the live state shows the room is on air.
        until(() -> texts(live.findViewById(R.id.live_state)).equals("直播中|"));
        return live;
    }

    /** While 李老师 is on air in room 202 (a free lesson), 小明, who bought the room, enters it from its details. */
    private LiveActivity enterRoomOnAir() {
        Map<String, Object> room = server.store.find("rooms", "crid", "202");
        // The room is given a live lesson, 404, and a beat time of now, so the details treat it as
        // on air.
        room.put("live_csid", "404");
        room.put("beat_ms", System.currentTimeMillis());
        signIn(STUDENT, STUDENT_PASSWORD);
        LiveDetailsActivity details = open(LiveDetailsActivity.class, new Intent().putExtra("crid", "202"));
        View enter = details.findViewById(R.id.live_details_action);
        // The action label changes only after the details have loaded and found the room on air.
        until(() -> texts(enter).equals("进入直播间|"));
        enter.performClick();
        LiveActivity live = next(details, LiveActivity.class);
        until(() -> texts(live.findViewById(R.id.live_state)).equals("直播中|"));
        return live;
    }

    /**
     * Taps a button of the latest dialog, then lets the backend deliver pending replies with no
     * extra time.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        Backend.idle(0);
    }

    /** The anchor goes on air and beats; leaving is asked twice, ends the lesson and shows its summary. */
    @Test
    public void theTeacherGoesOnAirAndEndsTheLessonWithItsSummary() {
        LiveActivity live = goOnAir();
        Map<String, Object> room = server.store.find("rooms", "crid", "201");
        // The anchor's beat has reached the room row before leaving is tried.
        until(() -> room.get("beat_ms") != null);
        live.findViewById(R.id.live_close).performClick();
        // Leaving is confirmed twice, once for each question asked.
        answer(DialogInterface.BUTTON_POSITIVE);
        answer(DialogInterface.BUTTON_POSITIVE);
        until(() -> texts(live.findViewById(R.id.live_state)).equals("直播已结束|"));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("本节直播已结束"));
        // Ending the lesson clears the room's live lesson on the server.
        assertEquals(null, room.get("live_csid"));
        // Confirming the summary dialog finishes the live screen.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(live.isFinishing());
    }

    /** The anchor's members list: search by name, mute a student, make one an assistant. */
    @Test
    public void theAnchorSearchesMutesAndPromotesMembers() {
        LiveActivity live = goOnAir();
        live.findViewById(R.id.live_members).performClick();
        MemberListActivity members = next(live, MemberListActivity.class);
        RecyclerView list = members.findViewById(android.R.id.list);
        // All three members are laid out, in the order checked next.
        until(() -> list.getChildCount() == 3);
        assertTrue(texts(list).startsWith("王老师|小明|学生|"));
        ((TextView) members.findViewById(R.id.info)).setText("小");
        until(() -> list.getChildCount() == 1);

        list.getChildAt(0).findViewById(R.id.jinyan).performClick();
        Map<String, Object> xiaoming = server.store.where("room_members", "uid", "1001").get(0);
        // The mute button sets the member's state to 1 on the server; the row then offers
        // unmuting.
        until(() -> "1".equals(xiaoming.get("state")));
        until(() -> texts(list).contains("解禁"));
        // picked in the drop-down as the spinner reports it (Robolectric's setSelection would report it twice)
        Spinner role = list.getChildAt(0).findViewById(R.id.spinner1);
        role.getOnItemSelectedListener().onItemSelected(role, null, 1, 1);
        // Choosing position 1 of the role spinner sets the member's identity to 2048 on the
        // server.
        until(() -> "2048".equals(xiaoming.get("identity")));
    }

    /** A room's paid students, by name; a student opens their study record. */
    @Test
    public void aTeacherListsTheRoomsBuyersAndOpensAStudyRecord() {
        signIn("13800000003", "123456");
        // The buyers list is opened for gid 50202, the same number the IM room is joined with in
        // the banner test.
        PayedStudentsListActivity buyers = open(PayedStudentsListActivity.class, new Intent().putExtra("gid", "50202"));
        RecyclerView list = buyers.findViewById(android.R.id.list);
        until(() -> list.getChildCount() == 1);
        assertEquals("小明|", texts(list));
        ((TextView) buyers.findViewById(R.id.search_key_et)).setText("王");
        // A name that no buyer matches empties the list; clearing the key brings the row back.
        until(() -> list.getChildCount() == 0);
        ((TextView) buyers.findViewById(R.id.search_key_et)).setText("");
        until(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        Intent record = shadowOf(buyers).getNextStartedActivity();
        assertEquals(StudyRecordActivity.class.getName(), record.getComponent().getClassName());
        // Tapping a buyer starts StudyRecordActivity with that buyer's uid and name.
        assertEquals("1001", record.getStringExtra("uid"));
        assertEquals("小明", record.getStringExtra("name"));
    }

    /** The gift panel shows the coins; a gift is paid on the server, which the panel and a banner show; one above the coins is refused. */
    @Test
    public void aViewerSendsAGiftPaidInCoins() {
        LiveActivity live = enterRoomOnAir();
        live.findViewById(R.id.live_gift).performClick();
        // The dialog and its money view appear after the reply, so all three conditions are
        // checked on each poll; the balance starts at 20.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.money) != null
                && texts(ShadowDialog.getLatestDialog().findViewById(R.id.money)).equals("20|"));
        Dialog gifts = ShadowDialog.getLatestDialog();
        Backend.idle(0);
        RecyclerView page = ((ViewPager) gifts.findViewById(R.id.gift_pager)).getChildAt(0).findViewById(R.id.list);
        // The pager's first page holds eight gifts.
        assertEquals(8, page.getChildCount());
        // A bare ACTION_UP touch sends the sixth gift, which takes the balance from 20 to 10.
        page.getChildAt(5).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        until(() -> texts(gifts.findViewById(R.id.money)).equals("10|"));
        // The server's wallet and gift send record match what the panel shows.
        assertEquals(10, server.store.find("wallets", "userid", "1001").get("coin"));
        assertEquals("10011", server.store.table("gift_sends").get(0).get("ggid"));
        until(() -> texts(live.findViewById(R.id.live_effects)).startsWith("小明: |送给老师|"));

        // The eighth gift costs more than the 10 left, so it is refused with a toast and no second
        // send is stored.
        page.getChildAt(7).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Backend.idle(50);
        assertEquals("您的鲸币数量不足", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.store.table("gift_sends").size());
    }

    /** A gift another member sends reaches the room through its IM group and shows as a banner. */
    @Test
    public void aGiftSentInTheRoomShowsAsABanner() {
        LiveActivity live = enterRoomOnAir();
        // A second IM client joins the same room group as another member; its listener callbacks
        // do nothing.
        ImClient other = new ImClient();
        other.joinRoom(50202, "李老师", null, new ImClient.RoomListener() {
            @Override
            public void onRoomJoined(boolean success) {
            }

            @Override
            public void onRoomMessage(String type, String nick, String avatar, String text) {
            }
        });
        // A "gift" room message from that client shows as a banner under the sender's nick.
        other.sendRoomMessage("gift", "8");
        until(() -> texts(live.findViewById(R.id.live_effects)).startsWith("李老师: |送给老师|"));
        // The extra client leaves the room so that the test leaves no member behind.
        other.quitRoom();
    }

    /** The notice names the free lessons; tapping it opens their cards. A viewer on air reports the minutes watched. */
    @Test
    public void theNoticeOpensTheFreeLessonCardsAndWatchingIsReported() {
        LiveActivity live = enterRoomOnAir();
        // The notice counts the room's one free lesson.
        assertEquals("免费试听课 1 节|", texts(live.findViewById(R.id.live_notice)));
        live.findViewById(R.id.live_notice).performClick();
        Backend.idle(0);
        // Tapping the notice shows the free lesson cards, starting with the first lesson.
        assertTrue(texts(live.findViewById(R.id.live_cards)).startsWith("第一课 发声|"));

        // The main looper's clock is moved on 61 s, past one minute of watching.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        until(() -> server.store.where("watches", "csid", "404").size() == 1);
        // One watch record for lesson 404 is stored, of kind "live".
        assertEquals("live", server.store.where("watches", "csid", "404").get(0).get("kind"));
    }

    /** The details sell the lesson on now; once paid they enter the room, where the room is collected. */
    @Test
    public void theDetailsSellTheLessonThenEnterTheRoomWhereItIsCollected() {
        signIn(STUDENT, STUDENT_PASSWORD);
        LiveDetailsActivity details = open(LiveDetailsActivity.class, new Intent().putExtra("crid", "201"));
        View action = details.findViewById(R.id.live_details_action);
        // The room is not yet bought, so the action offers buying, which starts PayInfoActivity
        // with the lesson ids, the first being 402.
        until(() -> texts(action).equals("购买|"));
        action.performClick();
        Intent pay = shadowOf(details).getNextStartedActivity();
        assertEquals(PayInfoActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("402", pay.getStringArrayListExtra("csids").get(0));

        // An order for the student and room 201 is put straight into the store before the pay
        // screen's OK result is delivered; after that the details offer entry.
        server.store.insert("orders", Json.obj("order_id", "T1", "userid", "1001", "type", "live", "goods_id", "201", "status", 1));
        shadowOf(details).receiveResult(pay, Activity.RESULT_OK, null);
        until(() -> texts(action).equals("进入直播间|"));
        action.performClick();
        LiveActivity live = next(details, LiveActivity.class);
        TextView collect = live.findViewById(R.id.live_collect);
        // Collecting starts at 0; a tap collects the room, shows a count of 1 and stores one
        // collections row.
        until(() -> texts(collect).equals("收藏 0|"));
        collect.performClick();
        until(() -> texts(collect).equals("已收藏 1|"));
        assertEquals(1, server.store.where("collections", "id", "201").size());
    }
}
