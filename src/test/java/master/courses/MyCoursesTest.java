/*
 * Tests the user's own course screens, the bought courses, web pages sent with the session, coupon
 * giving, and the server's declaration texts. Most screens are opened the way the app opens them:
 * through a jump_type link routed from a fresh main screen, or from a button on another screen.
 * Tests switch accounts with signIn from Backend partway through, so later steps see a different
 * user. Results are checked on the started intent, a dialog, the server store's rows, or the
 * screen's text.
 */
package master.courses;

import static master.Backend.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import master.Backend;
import master.R;
import master.ui.impl.activity.AllCourseActivity;
import master.ui.impl.activity.BuyedVideoActivity;
import master.ui.impl.activity.CourseDetailsActivity;
import master.ui.impl.activity.DeclareActivity;
import master.ui.impl.activity.ExtendActivity;
import master.ui.impl.activity.Html5Activity;
import master.ui.impl.activity.MainActivity;
import master.ui.impl.activity.MyCourseActivity;
import master.ui.impl.activity.OpenVipActivity;
import master.ui.impl.activity.SettingActivity;
import master.util.ActivityUrlRouter;

@RunWith(RobolectricTestRunner.class)
public class MyCoursesTest extends CourseJobs {

    /**
     * Builds a new main screen each call, so every link starts from the same state. It routes the
     * jump_type link through ActivityUrlRouter and returns the activity that the route started, as
     * the requested type.
     */
    private static <T extends android.app.Activity> T link(String jumpType, Class<T> screen) {
        MainActivity main = main();
        ActivityUrlRouter.openUrl(main, "MasterTeachMe://app/html?jump_type=" + jumpType);
        return next(main, screen);
    }

    /** My courses (the user_course link): a teacher's own video courses; with none, an offer to call the service. */
    @Test
    public void myVideoCoursesListATeachersCoursesOrOfferACall() {
        // This account teaches courses, so its list is not empty.
        signIn("13800000002", "654321");
        MyCourseActivity mine = link("user_course", MyCourseActivity.class);
        // The video tab lists the courses.
        pickSide(mine, 1);
        View course = waitShown(screen(mine), "古筝精讲第4课");
        // The lesson count sits in the view with id teacher_name; this course has 13 lessons.
        assertEquals("共13节", ((TextView) ((View) course.getParent()).findViewById(R.id.teacher_name)).getText().toString());

        signIn("13800000001", "123456");
        // The second account has no courses of its own, which gives the empty state with its
        // offer.
        MyCourseActivity none = link("user_course", MyCourseActivity.class);
        pickSide(none, 1);
        tap(screen(none), "申请开设课程");
        // The offer asks first, so the latest AlertDialog is confirmed with its positive button.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.idle(50);
        Intent call = shadowOf(none).getNextStartedActivity();
        // Confirming starts ACTION_CALL directly, with the service number as a tel: Uri.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:400-000-0000"), call.getData());
    }

    /** Bought courses (Mine's "bought"): the paid course with its expiry opens its details; none leads to all courses. */
    @Test
    public void boughtVideoCoursesOpenTheirDetailsOrLeadToAllCourses() {
        signIn("13800000001", "123456");
        // Mine is tab 2. After its bought button is clicked, the bought screen is built directly
        // with no extras.
        tab(main(), 2).findViewById(R.id.btn_payed).performClick();
        BuyedVideoActivity bought = Robolectric.buildActivity(BuyedVideoActivity.class).setup().get();
        pickSide(bought, 1);
        // The paid course's row shows its expiry label, which also shows that the list has loaded.
        waitShown(screen(bought), "有效期至2027-11-20");
        tap(screen(bought), "小提琴进阶第2课");
        assertEquals("102", next(bought, CourseDetailsActivity.class).getIntent().getStringExtra("id"));

        signIn("13800000002", "654321");
        // The second account has bought nothing, so the empty state shows.
        BuyedVideoActivity none = Robolectric.buildActivity(BuyedVideoActivity.class).setup().get();
        pickSide(none, 1);
        tap(screen(none), "找课程");
        // The empty state's button opens all courses with index "0", the video tab.
        assertEquals("0", next(none, AllCourseActivity.class).getIntent().getStringExtra("index"));
    }

    /** A web page of the app's server gets the session with it. */
    @Test
    public void aWebPageOfTheServerIsLoadedWithTheSession() {
        signIn("13800000001", "123456");
        // The page's address carries a urlparam query naming the server page to show.
        Intent page = new Intent().putExtra("url", "http://203.0.113.10/?urlparam=mobile3/about/us");
        Html5Activity web = Robolectric.buildActivity(Html5Activity.class, page).setup().get();
        String loaded = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        // The loaded address must be server.base() followed by the same query, with PHPSESSID
        // appended after an ampersand.
        assertTrue(loaded, loaded.startsWith(server.base() + "?urlparam=mobile3/about/us&PHPSESSID="));
        // The appended id must be a session the server actually issued; any other id would fail.
        assertTrue(loaded, server.hasSession(Uri.parse(loaded).getQueryParameter("PHPSESSID")));
    }

    /** Giving coupons (the promotion link): a coupon goes to the phone's owner; an unknown phone is refused. */
    @Test
    public void aCouponIsGivenByPhoneAndAnUnknownPhoneIsRefused() {
        signIn("13800000002", "654321");
        ExtendActivity extend = link("promotion", ExtendActivity.class);
        // Waiting for the explanation text shows the page and its coupons have loaded.
        waitShown(screen(extend), "把优惠券送给好友，好友下单时可直接抵扣。");
        ((View) waitShown(screen(extend), "满200可用").getParent().getParent()).findViewById(R.id.btn_song).performClick();
        // The give button of the coupon row opens a dialog with a phone field and its own give
        // button.
        AlertDialog give = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) give.findViewById(R.id.phone)).setText("13900000000");
        give.findViewById(R.id.btn_give).performClick();
        // An unregistered phone is refused with a toast. The dialog stays open, so another phone
        // can be typed into it.
        toastSays("该手机号未注册");
        ((EditText) give.findViewById(R.id.phone)).setText("13800000001");
        give.findViewById(R.id.btn_give).performClick();
        // Success changes the give button's own text, so the wait watches that button.
        waitFor(() -> "赠送成功!".equals(((TextView) give.findViewById(R.id.btn_give)).getText().toString()));
        // Coupon 501 now belongs to user 1001, the account of the registered phone.
        assertEquals("1001", row("coupons", "pcid", "501").get("userid"));
        // Once given, the coupon leaves the giver's list.
        waitFor(() -> shown(screen(extend), "满200可用") == null);
    }

    /** The declaration (settings) and the VIP agreement (VIP screen) show the server's text under their titles. */
    @Test
    public void theDeclarationAndTheVipAgreementShowTheServersText() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.declare).performClick();
        DeclareActivity declare = next(settings, DeclareActivity.class);
        // The declaration text comes from the server, so the wait covers its load.
        waitShown(screen(declare), "本平台课程内容仅供学习使用，版权归原作者所有。");
        assertEquals("免责声明", text(declare, R.id.actionbar_title));

        signIn("13800000001", "123456");
        // The VIP screen is opened signed in.
        OpenVipActivity vip = Robolectric.buildActivity(OpenVipActivity.class).setup().get();
        vip.findViewById(R.id.agreement).performClick();
        DeclareActivity agreement = next(vip, DeclareActivity.class);
        // The agreement reuses DeclareActivity, with the open_vip_agreement string as its title.
        assertEquals(agreement.getString(R.string.open_vip_agreement), text(agreement, R.id.actionbar_title));
    }

    /** Bought courses and my courses, recreated (a rotation), switch tabs; back on the live tab its one fragment shows again. */
    @Test
    public void boughtAndMyCoursesSwitchTabsAfterARotation() {
        // Both screens list the signed-in user's courses.
        signIn("13800000001", "123456");
        for (Class<? extends AppCompatActivity> type : Arrays.asList(BuyedVideoActivity.class, MyCourseActivity.class)) {
            ActivityController<? extends AppCompatActivity> screen = Robolectric.buildActivity(type).setup();
            Backend.idle(50);
            screen.recreate();
            pickSide(screen.get(), 1);
            pickSide(screen.get(), 0);
            // Each screen must keep exactly one fragment per tab after recreate and two switches.
            // The type name in the message tells which screen failed.
            assertEquals(type.getName(), 2, screen.get().getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f.getId() == R.id.container).count());
        }
    }
}
