/*
 * Robolectric tests of a course page's outward actions: sharing to WeChat from the share button,
 * the share prompt after a paid order, and the customer service phone dialog. course builds
 * CourseDetailsActivity from an intent carrying the course id. shareToFriend picks the friend
 * target on the share sheet and returns the latest PageStatistics log line, which holds share
 * kind, platform, course id and title. Dialog fragments are found by their tags,
 * share_activity_dialog and contact_dialog.
 */
package master.exam;

import static master.Backend.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import master.Backend;
import master.R;
import master.network.impl.RequestShareActivity;
import master.ui.dialog.ShareDialog;
import master.ui.impl.activity.CourseDetailsActivity;
import master.util.ShareActivityHelper;

@RunWith(RobolectricTestRunner.class)
public class ShareTest extends ExamJobs {

    /** A course's page, opened as a course of the home feed or the catalogue opens it. */
    private CourseDetailsActivity course(String tvid) {
        // An explicit intent; the id extra is the course id the page loads.
        Intent intent = new Intent().setClassName("com.master.teach.me", CourseDetailsActivity.class.getName()).putExtra("id", tvid);
        CourseDetailsActivity details = Robolectric.buildActivity(CourseDetailsActivity.class, intent).setup().get();
        // Idling lets the page's load finish before the test taps anything.
        Backend.idle(200);
        return details;
    }

    /** Shares to a WeChat friend on the open share sheet, and gives the statistics it records. */
    private static String shareToFriend() {
        // The sheet is shown asynchronously, so wait until the latest dialog is a ShareDialog that
        // is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.share_weixin_friend).performClick();
        // Waits for the newest entry to begin with share, since other statistics may be logged
        // first; that newest entry is returned, shaped as kind, platform, id, title.
        waitFor(() -> !ShadowLog.getLogsForTag("PageStatistics").isEmpty()
                && ShadowLog.getLogsForTag("PageStatistics").get(ShadowLog.getLogsForTag("PageStatistics").size() - 1).msg.startsWith("share"));
        return ShadowLog.getLogsForTag("PageStatistics").get(ShadowLog.getLogsForTag("PageStatistics").size() - 1).msg;
    }

    /** A course page's share button offers WeChat; the share made is recorded. */
    @Test
    public void aCourseIsSharedToAWeChatFriend() {
        CourseDetailsActivity details = course("101");
        tap(details, R.id.bottom_share);
        assertEquals("share_live WEIXIN 101 钢琴入门第1课", shareToFriend());
    }

    /** After paying for a course, its share prompt shows and its OK shares the course. */
    @Test
    public void aPaidCourseOffersItsSharePrompt() {
        signIn("13800000001", "123456");
        CourseDetailsActivity details = course("102");
        // as the page does on the pay event of its course
        new ShareActivityHelper(details, "O1001");
        waitFor(() -> details.getSupportFragmentManager().findFragmentByTag("share_activity_dialog") != null);
        Backend.idle(50);
        Dialog prompt = ((DialogFragment) details.getSupportFragmentManager().findFragmentByTag("share_activity_dialog")).getDialog();
        assertEquals("分享课程给好友，好友也能学习", ((TextView) prompt.findViewById(scrollviewpager.R.id.title)).getText());
        prompt.findViewById(R.id.ok).performClick();
        // The prompt's OK opens the same share sheet, but the share is recorded as share_news
        // rather than the share_live of the plain share button.
        assertEquals("share_news WEIXIN 102 小提琴进阶第2课", shareToFriend());

        // an order not paid has no prompt
        RequestShareActivity unpaid = new RequestShareActivity();
        unpaid.setId("O1002");
        unpaid.execute();
        Backend.await(unpaid);
        assertEquals("订单未支付", unpaid.getErrorMessage());
    }

    /** The course page's phone: the number loaded at the app's start shows at the first tap, and its dialog dials it. */
    @Test
    public void customerServiceIsDialled() {
        CourseDetailsActivity details = course("101");
        tap(details, R.id.phone);
        Backend.idle(50);
        Dialog contact = ((DialogFragment) details.getSupportFragmentManager().findFragmentByTag("contact_dialog")).getDialog();
        assertEquals("客服电话：400-800-1234", ((TextView) contact.findViewById(scrollviewpager.R.id.title)).getText());
        contact.findViewById(R.id.ok).performClick();
        // OK starts an ACTION_DIAL intent, which opens the dialler with the number without placing
        // the call, and dismisses the dialog.
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());
        assertTrue(!contact.isShowing());
    }
}
