/*
 * Checks where ActivityUrlRouter sends links. open passes each link to openUrl, hands the intent
 * started on the application to the main screen through newIntent, and returns the intent the main
 * screen starts next for the assertions. setUp starts the backend and builds a new MainActivity
 * for each test, and tearDown stops that server. html builds scheme links whose jump_parameter is
 * URI-encoded JSON. The web-screen tests call Html5Activity's WebViewClient directly to check what
 * its pages start, return or load.
 */
package master.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.StandInServer;
import master.Backend;
import master.R;
import master.network.base.BaseRequest;
import master.network.bean.ExperienceCardResultBean;
import master.ui.impl.activity.Html5Activity;
import master.ui.impl.activity.MainActivity;

/** Links of the app's scheme and web links, opened as a link from outside reaches the app: through the main screen. */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {
    /**
     * Package prefix of the app's screens. The case tables name screens by simple class name and
     * the checks prepend this.
     */
    private static final String ACT = "master.ui.impl.activity.";
    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        server = Backend.start();
        // setup drives the activity through create, start and resume, so the newIntent calls in
        // open reach a running main screen.
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() {
        // Stops the server started in setUp, so no test sees another test's server.
        server.stop();
    }

    private static String html(String jumpType, String json) {
        // Only the JSON is encoded, and jump_type goes in as given, so it must not need escaping.
        return "MasterTeachMe://app/html?jump_type=" + jumpType + "&jump_parameter=" + Uri.encode(json);
    }

    /** Opens the link as the app does from a message or the splash ad, and gives the intent the main screen fires. */
    private Intent open(String link) {
        ActivityUrlRouter.openUrl(app, link);
        // getNextStartedActivity removes the intent it returns from Robolectric's queue, so each
        // call to open sees only what its own link started.
        main.newIntent(shadowOf(app).getNextStartedActivity());
        return shadowOf(main.get()).getNextStartedActivity();
    }

    @Test
    public void eachJumpTypeOpensItsScreenWithItsExtras() {
        // The tests run signed in, so links that need an account open their screen and not log-in;
        // the next test has the signed-out cases.
        Backend.signIn("13800000002", "654321");
        String course = "{\"index\":\"1\",\"position\":\"2\",\"major\":\"3\"}";
        // One course parameter set serves three jump types, and each case checks a different key
        // of it. A null extra means only the screen is checked. living_detail opens the details
        // screen for imid t9 and the settings screen for t1002.
        String[][] cases = {
                // jump_type, jump_parameter, screen, extra, value
                {"promotion", "{}", "ExtendActivity", null, null},
                {"personal_page", "{\"uid\":\"7\"}", "PersonalInfoActivity", "id", "7"},
                {"living_intro", "{}", "LiveIntroduceActivity", null, null},
                {"launch", "{}", "StartActivity", null, null},
                {"teacher_course", "{\"tid\":\"1003\"}", "TeacherCourseActivity", "tid", "1003"},
                {"user_login", "{}", "LoginActivity", null, null},
                {"course_play", "{\"course_id\":\"101\"}", "CourseDetailsActivity", "id", "101"},
                {"course_detail", "{\"course_id\":\"102\"}", "CourseDetailsActivity", "id", "102"},
                {"user_pay_vip", "{}", "OpenVipActivity", null, null},
                {"microclass_living", course, "AllCourseActivity", "index", "1"},
                {"course_filter", course, "AllCourseActivity", "position", "2"},
                {"living_calendar", course, "AllCourseActivity", "major", "3"},
                {"html", "{\"jump_url\":\"http://example.org/a\"}", "Html5Activity", "url", "http://example.org/a"},
                {"living_detail", "{\"crid\":\"5\",\"imid\":\"t9\"}", "LiveDetailsActivity", "crid", "5"},
                {"living_detail", "{\"crid\":\"5\",\"imid\":\"t1002\"}", "LiveSettingActivity", null, null},
                {"search_result", "{\"key\":\"钢琴\"}", "SearchResultActivity", "search", "钢琴"},
                {"user_coupon", "{\"title\":\"优惠券\"}", "MineTicketActivity", "title", "优惠券"},
                {"charge", "{}", "ChargeActivity", null, null},
                {"misssion", "{}", "MissionActivity", null, null},
                {"user_order", "{}", "MineOrderNewActivity", null, null},
                {"baseinfo", "{}", "MineBaseInfoActivity", null, null},
                {"allcourse", "{\"index\":\"0\"}", "AllCourseActivity", "index", "0"},
                {"add_examinee", "{}", "AddExamineeActivity", null, null},
                {"ticket_list", "{}", "MineTicketActivity", null, null},
                {"order_onlypay_details", "{\"goods_id\":\"9\"}", "PayInfoActivity", "goods_id", "9"},
                {"myphoto", "{}", "MinePhotoActivity", null, null},
                {"openqrcode", "{\"pid\":\"p1\"}", "BindPhotoActivity", "pid", "p1"},
                {"mygreencertify", "{}", "StudentAuthActivity", null, null},
                {"fast_goods_list", "{}", "GoodsList", null, null},
                {"allgoodslist", "{}", "OmnipotentGoodActivity", null, null},
                {"onlypay_goods_details", "{\"goods_id\":\"9\"}", "GoodDetailsActivity", "gid", "9"},
        };
        for (String[] c : cases) {
            Intent intent = open(html(c[0], c[1]));
            // The jump type is the assertion message, so a failure names its case.
            assertEquals(c[0], ACT + c[2], intent.getComponent().getClassName());
            if (c[3] != null) assertEquals(c[0], c[4], intent.getStringExtra(c[3]));
        }
        // This screen lies outside the activity package, so its full class name is checked.
        assertEquals("master.zxing.activity.CaptureActivity", open(html("myqrcode", "{}")).getComponent().getClassName());
        // The same link also carries an int extra type of 7. getIntExtra's default of 0 makes a
        // missing extra fail.
        assertEquals(7, open(html("order_onlypay_details", "{\"goods_id\":\"9\"}")).getIntExtra("type", 0));
        // The JSON holds category_id as the string "2", but the intent carries it as an int.
        assertEquals(2, open(html("course_library", "{\"category_id\":\"2\"}")).getIntExtra("category_id", 0));
        // a page without a jump type, and web links, open in the web screen
        assertEquals("http://example.org/b", open("MasterTeachMe://app/html?url=http://example.org/b").getStringExtra("url"));
        // An https link goes to the web screen with the link itself as the url extra.
        assertEquals("https://example.org/c", open("https://example.org/c").getStringExtra("url"));
        // another app by its link
        assertEquals("other://home", open(html("open_app", "{\"package_name\":\"x.y\",\"android_schema\":\"other://home\"}")).getDataString());
        // the chat list is the main screen's third tab
        Intent tab = open(html("master_lecture_chat_list", "{}"));
        // This intent is fed back to the main screen again. Tab positions count from 0, so 2 is
        // the third tab.
        main.newIntent(tab);
        assertEquals(2, ((BottomNavigationBar) main.get().findViewById(R.id.bottom_navigation_bar)).getCurrentSelectedPosition());
        // the update check runs in its service
        open("MasterTeachMe://app/update");
        // The update link starts a service, not an activity, so the application's started services
        // are checked.
        assertEquals("master.update.UpdateService", shadowOf(app).getNextStartedService().getComponent().getClassName());
        // the end of a submission goes back to a fresh main screen, closing this one
        assertEquals(ACT + "MainActivity", open(html("submitComplete", "{}")).getComponent().getClassName());
        assertTrue(main.get().isFinishing());
    }

    @Test
    public void otherAppLinksReachTheScreensThatReadThemAndLogInIsAskedFirstWhereNeeded() {
        // This test never signs in, so the last three cases expect the log-in screen. The other
        // cases use path-and-query links that are not built with html.
        String[][] cases = {
                {"MasterTeachMe://app/course_detail?id=101&autoplay=true", "CourseDetailsActivity"},
                {"MasterTeachMe://app/course_play?id=101", "CourseDetailsActivity"},
                {"MasterTeachMe://app/allcourse?index=1", "AllCourseActivity"},
                {"MasterTeachMe://app/course_filter?index=1", "AllCourseActivity"},
                {"MasterTeachMe://app/add_examinee?action=1", "AddExamineeActivity"},
                // signed out: the log-in screen comes first
                {html("user_order", "{}"), "LoginActivity"},
                {"MasterTeachMe://app/user_order", "LoginActivity"},
                {html("living_detail", "{\"crid\":\"5\",\"imid\":\"t9\"}"), "LoginActivity"},
        };
        for (String[] c : cases) {
            Intent intent = open(c[0]);
            // When the router starts an ACTION_VIEW intent with no component, the screen is found
            // the way the system would find it.
            if (intent.getComponent() == null) {
                assertEquals(c[0], Intent.ACTION_VIEW, intent.getAction());
                intent = new Intent(intent).setComponent(null);
                // resolveActivity matches the link's scheme, host and path against the intent
                // filters in the manifest.
                String target = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
                assertEquals(c[0], ACT + c[1], target);
            } else {
                assertEquals(c[0], ACT + c[1], intent.getComponent().getClassName());
            }
        }
    }

    /** A link from another app opens the app's own server pages, and no other page, in the web screen. */
    @Test
    public void anOutsideLinkOpensOnlyTheServersPages() {
        // A link that is not on the server loads nothing, so the last loaded URL is null.
        assertNull(linked("http://example.org/x"));
        // A server page is loaded from server.base() with a query after it, so only the prefix up
        // to ? is checked.
        assertTrue(linked(BaseRequest.SERVER + "files/ad.html").startsWith(server.base() + "files/ad.html?"));
    }

    /** What the web screen loads for a link of the app's scheme that another app opens. */
    private String linked(String url) {
        // The URL is encoded inside the scheme link and the intent names Html5Activity explicitly,
        // so the page alone decides what it loads.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("MasterTeachMe://app/html?url=" + Uri.encode(url)));
        Html5Activity page = Robolectric.buildActivity(Html5Activity.class, link.setClass(app, Html5Activity.class)).setup().get();
        return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void aWebPageHandsItsShareAndItsExperienceCardBack() {
        // This start intent is reused further down for the certification page.
        Intent start = new Intent(app, Html5Activity.class).putExtra("url", server.base() + "files/ad.html");
        Html5Activity page = Robolectric.buildActivity(Html5Activity.class, start).setup().get();
        WebView web = page.findViewById(R.id.webView);
        // callBackLink points back at the server and is what the share calls once it is made.
        String share = "{\"returnCode\":\"0000\",\"datas\":{\"title\":\"课程\",\"url\":\"http://example.org/s\","
                + "\"callBackLink\":\"" + server.base() + "?urlparam=together/index/config\"}}";
        // Hands the page's WebViewClient a scheme link as if the page had navigated to it. For
        // h5_share_info, the page starts Html5Activity again.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, html("h5_share_info", share));
        Intent again = shadowOf(page).getNextStartedActivity();
        assertEquals(Html5Activity.class.getName(), again.getComponent().getClassName());
        // the share opens its sheet; a share made calls the page's callback link, whose plain reply is read
        Robolectric.buildActivity(Html5Activity.class, again).setup();
        ((android.app.Dialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).findViewById(R.id.share_weixin_friend).performClick();
        // Backend.idle runs so the callback request can finish before the log is read. The tag is
        // ShareHelper.class.toString(), which includes the "class " prefix, and the reply is the
        // second line logged under it.
        Backend.idle(300);
        assertEquals("share complete 200", org.robolectric.shadows.ShadowLog.getLogsForTag(ShareHelper.class.toString()).get(1).msg);

        String card = "{\"returnCode\":\"0000\",\"datas\":{\"exid\":11}}";
        // experience_card_result sets RESULT_OK, puts the parsed bean in the experience extra and
        // finishes the page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, html("experience_card_result", card));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        ExperienceCardResultBean result = shadowOf(page).getResultIntent().getParcelableExtra("experience");
        assertEquals(11, result.datas.exid);
        assertTrue(page.isFinishing());

        // the certification page's next step replaces it
        page = Robolectric.buildActivity(Html5Activity.class, start).setup().get();
        web = page.findViewById(R.id.webView);
        // uploadPicture2 starts UploadPictureActivity and finishes this page, so the next step
        // takes its place.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, html("uploadPicture2", "{}"));
        assertEquals("master.ui.impl.activity.UploadPictureActivity", shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
