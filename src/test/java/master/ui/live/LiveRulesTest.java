/*
 * Sends the live-course requests straight to the test server under different signed-in users and
 * checks the refusal message each one returns. Two screens are also opened to check the toasts
 * they show. run executes a request, waits on it through Backend.await and returns null on success
 * or the error message otherwise. Each test signs in before a batch of calls, and rows in
 * server.store are edited between calls to move a room into the state the next check needs.
 */
package master.ui.live;

import static master.Backend.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import master.Backend;
import master.R;
import master.live.core.LiveInfo;
import master.network.base.BaseRequest;
import master.network.impl.RequestAddLiveCollect;
import master.network.impl.RequestAddPart;
import master.network.impl.RequestAddSuitCourse;
import master.network.impl.RequestBuyedList;
import master.network.impl.RequestGiftGiving;
import master.network.impl.RequestLiveEnd;
import master.network.impl.RequestReLive;
import master.network.impl.RequestRemoveLiveCollect;
import master.network.impl.RequestUpdateLiveSetting;
import master.network.impl.RequestUpdateMember;
import master.ui.impl.activity.LiveActivity;
import master.ui.impl.activity.LiveDetailsActivity;
import master.ui.impl.activity.LiveSettingActivity;

/** The rules the live jobs rest on, and the messages the app shows when one refuses. */
public class LiveRulesTest extends LiveTestBase {

    /** Runs the request and gives the message it failed with, or null when it succeeded. */
    private static String run(BaseRequest<?> request) {
        // The request is started here and Backend.await is called before isSuccess and
        // getErrorMessage are read, so the outcome is checked only after waiting on this request.
        request.execute();
        Backend.await(request);
        // Null means success, so the tests assert success by comparing the result with null.
        return request.isSuccess() ? null : request.getErrorMessage();
    }

    /**
     * Every member update targets room crid 201. identity and state are set only when they are not
     * null, so one call can change a role and another only the state.
     */
    private static RequestUpdateMember member(String stuid, String identity, String state) {
        RequestUpdateMember request = new RequestUpdateMember();
        request.setCrid("201");
        request.setStuid(stuid);
        if (identity != null) request.setIdentity(identity);
        if (state != null) request.setState(state);
        return request;
    }

    @Test
    public void paidLessonsAndReplaysStayLockedUntilTheRoomIsBought() {
        signIn(TEACHER, TEACHER_PASSWORD);
        // One replay request is reused and only csid changes. The signed-in user decides the
        // result for csid 406: the teacher gets the buy-the-replay message, while the student's
        // call goes through.
        RequestReLive replay = new RequestReLive();
        replay.setCsid(406);
        assertEquals("请先购买本节课的回放", run(replay));
        replay.setCsid(402);
        assertEquals("本节课暂无回放", run(replay));
        signIn(STUDENT, STUDENT_PASSWORD);
        replay.setCsid(406);
        assertEquals(null, run(replay));

        // The static LiveInfo values are set before the activity opens, and the intent itself
        // carries only id_status 0.
        LiveInfo.setCrid(201);
        LiveInfo.setRoomId(50201);
        LiveActivity live = open(LiveActivity.class, new Intent().putExtra("id_status", 0));
        // Waits until the activity finishes itself after the refusal, and only then reads the
        // toast and the activity it started.
        until(live::isFinishing);
        assertEquals("请先购买本节直播", ShadowToast.getTextOfLatestToast());
        // The screen started on refusal gets crid "201" as a string extra, the room set in
        // LiveInfo above.
        assertEquals("201", shadowOf(live).getNextStartedActivity().getStringExtra("crid"));
    }

    @Test
    public void onlyTheTeacherSetsAssistantsAndAssistantsMuteOnlyStudents() {
        // This third account is refused when it sets identity. It may change the state of member
        // 1001, and member 1002 is reported as not existing.
        signIn("13800000003", "123456");
        assertEquals("只有老师可以设置助教", run(member("1001", "2048", null)));
        assertEquals(null, run(member("1001", null, "1")));
        assertEquals("成员不存在", run(member("1002", null, "1")));
        signIn(STUDENT, STUDENT_PASSWORD);
        // The student gets a different message than the account above when muting member 1003.
        assertEquals("没有禁言该成员的权限", run(member("1003", null, "1")));
        signIn(TEACHER, TEACHER_PASSWORD);
        // As the teacher, the role check passes and identity 4096 is then refused as incorrect.
        assertEquals("身份不正确", run(member("1001", "4096", null)));
    }

    @Test
    public void giftsNeedALessonOnAirAndEnoughCoins() {
        signIn(STUDENT, STUDENT_PASSWORD);
        RequestGiftGiving gift = new RequestGiftGiving();
        // The first gift fails because room 201 is not on air yet.
        gift.setGift("10017", "402");
        assertEquals("老师还没有开播", run(gift));
        // Writing live_csid 402 and a beat_ms of the current time into room 201 puts it on air, so
        // the same gift then reaches the coin check.
        server.store.find("rooms", "crid", "201").put("live_csid", "402");
        server.store.find("rooms", "crid", "201").put("beat_ms", System.currentTimeMillis());
        assertEquals("您的鲸币数量不足", run(gift));
        // After the refused gift, the wallet of user 1001 must still read 20 coins.
        assertEquals(20, server.store.find("wallets", "userid", "1001").get("coin"));
    }

    @Test
    public void schedulesAndSuitesRefuseIncompleteRows() {
        signIn(TEACHER, TEACHER_PASSWORD);
        RequestAddPart part = new RequestAddPart();
        // Each info is a JSON array holding one row, so the messages name row 1. One fault is put
        // in at a time: end before start, an empty title, a csid that does not exist, then cid
        // 302.
        part.setInfo("[{\"cid\":\"301\",\"title\":\"复习\",\"startime\":\"2026-12-3 9:00\",\"endtime\":\"2026-12-3 8:00\"}]");
        assertEquals("第1节课的结束时间要晚于开始时间", run(part));
        part.setInfo("[{\"cid\":\"301\",\"title\":\"\",\"startime\":\"2026-12-3 9:00\",\"endtime\":\"2026-12-3 10:00\"}]");
        assertEquals("第1节课的名称不能为空", run(part));
        part.setInfo("[{\"csid\":\"404\",\"cid\":\"301\",\"title\":\"复习\",\"startime\":\"2026-12-3 9:00\",\"endtime\":\"2026-12-3 10:00\"}]");
        assertEquals("第1节课不存在", run(part));
        part.setInfo("[{\"cid\":\"302\",\"title\":\"复习\",\"startime\":\"2026-12-3 9:00\",\"endtime\":\"2026-12-3 10:00\"}]");
        assertEquals("课程套餐不存在", run(part));
        RequestAddSuitCourse suite = new RequestAddSuitCourse();
        // A title of a single space counts as missing.
        suite.setTitle(" ");
        assertEquals("请输入套餐名称", run(suite));
        // After the refused calls, uid 1002 still has exactly two suites.
        assertEquals(2, server.store.where("suites", "uid", "1002").size());
    }

    @Test
    public void roomSettingsNeedACertifiedTeacherANameAndTheirOwnSuite() {
        signIn(STUDENT, STUDENT_PASSWORD);
        open(LiveSettingActivity.class, new Intent());
        // A student is refused on opening the screen, and until polls for that toast.
        until(() -> "认证教师后才可以开设直播课".equals(ShadowToast.getTextOfLatestToast()));

        signIn(TEACHER, TEACHER_PASSWORD);
        LiveSettingActivity settings = open(LiveSettingActivity.class, new Intent());
        // Waits for the course selector to show the teacher's suite, so the screen has loaded
        // before the name field is edited.
        until(() -> texts(settings.findViewById(R.id.btn_select_course)).equals("钢琴考级十级|"));
        ((TextView) settings.findViewById(R.id.et_live_name)).setText(" ");
        settings.findViewById(R.id.bt_live_setting_confirm).performClick();
        assertEquals("请输入直播间名称", ShadowToast.getTextOfLatestToast());
        RequestUpdateLiveSetting save = new RequestUpdateLiveSetting();
        // The room name given is not empty, so the refusal comes from suite 302.
        save.setGroupInfo("201", "王老师", "302", "", "", null, null);
        assertEquals("课程套餐不存在", run(save));
    }

    @Test
    public void collectingEndingAndListingBuyersAreRefusedOutOfTurn() {
        signIn(TEACHER, TEACHER_PASSWORD);
        RequestAddLiveCollect collect = new RequestAddLiveCollect();
        // The teacher already collected room 202 and has not collected 201, so adding 202 and
        // removing 201 are both refused.
        collect.setCrid("202");
        assertEquals("已经收藏过了", run(collect));
        RequestRemoveLiveCollect remove = new RequestRemoveLiveCollect();
        remove.setCrid("201");
        assertEquals("还没有收藏", run(remove));
        RequestLiveEnd end = new RequestLiveEnd();
        end.setCsid(402);
        // Ending lesson 402 is refused because its room was never entered.
        assertEquals("请先进入直播间", run(end));
        RequestBuyedList buyers = new RequestBuyedList();
        buyers.setTencentGid("50202");
        assertEquals("只有本直播间的老师可以查看", run(buyers));
        // No collections row with id 201 exists after the refused removal.
        assertTrue(server.store.where("collections", "id", "201").isEmpty());
    }
}
