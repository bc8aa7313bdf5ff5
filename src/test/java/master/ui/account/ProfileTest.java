/*
 * Tests the Mine tab and the screens it leads to: the profile editor, the city picker, settings,
 * signing out and About. mineTab builds the main screen, waits until it is either signed out or
 * has the user info, and then switches to tab 2. profile opens the profile editor from there.
 * Screens that return a result are joined by passing the child's result intent back to the caller
 * with receiveResult. The results are checked in the views, in the toasts and in the server's
 * store.
 */
package master.ui.account;

import static master.Backend.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.soundcloud.android.crop.Crop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import de.greenrobot.event.EventBus;
import master.Backend;
import master.network.impl.RequestLogout;

import master.R;
import master.ui.impl.activity.AboutActivity;
import master.ui.impl.activity.CityActivity;
import master.ui.impl.activity.LoginActivity;
import master.ui.impl.activity.MainActivity;
import master.ui.impl.activity.MineBaseInfoActivity;
import master.ui.impl.activity.PersonlnfoActivity;
import master.ui.impl.activity.SettingActivity;
import master.util.ActivityUrlRouter;
import master.util.AppSettings;
import master.util.LoginUtil;

/** The Mine tab, the profile, the city, settings, signing out and about. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AccountTest {

    /** The main screen on its Mine tab, once the user info has come. */
    private static MainActivity mineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        // The wait ends either when no one is signed in or when the user info request has
        // finished, so the same helper serves signed-out tests.
        until(() -> LoginUtil.needLogin() || master.network.impl.RequestUserInfo.getInstance().isFinished());
        ((BottomNavigationBar) main.findViewById(R.id.bottom_navigation_bar)).selectTab(2);
        // The tab's fragment is created on selection, and it is found by the tag "2".
        until(() -> main.getSupportFragmentManager().findFragmentByTag("2") != null);
        return main;
    }

    private static View mine(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("2").getView();
    }

    private static PersonlnfoActivity profile(MainActivity main) {
        mine(main).findViewById(R.id.btn_info).performClick();
        PersonlnfoActivity profile = next(main, PersonlnfoActivity.class);
        // The profile is filled in only after its data loads, which shows in a non-empty username.
        until(() -> text(profile.getWindow().getDecorView(), R.id.username).length() > 0);
        return profile;
    }

    @Test
    public void theMineTabShowsTheTeachersHeaderVipLiveLessonAndRoles() {
        signIn("13800000002", "654321");
        View mine = mine(mineTab());
        assertEquals("teacher01", text(mine, R.id.username));
        assertEquals("13800000002", text(mine, R.id.mine_phone));
        // The identity text arrives later than the name and the phone, so it is waited for.
        until(() -> text(mine, R.id.identity).equals("老师"));
        assertTrue(text(mine, R.id.live_title).endsWith(" 第二课 练习曲"));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.vip_iv).getVisibility());
        assertTrue(text(mine, R.id.btn_vip).endsWith("会员有效期至2099-12-31"));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.btn_im_admin).getVisibility());
    }

    @Test
    public void signedOutTheMineTabAsksToSignIn() {
        View mine = mine(mineTab());
        assertEquals("未登录，点击登录", text(mine, R.id.username));
        mine.findViewById(R.id.btn_photo).performClick();
        // A signed-out tap on the photo starts a screen with the "frommain" extra set to true.
        assertTrue(started((Activity) mine.getContext()).getBooleanExtra("frommain", false));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editingTheProfileStoresNickSexAndTheCroppedAvatar() throws IOException {
        // Native graphics mode is used here because the profile handles a real PNG as the cropped
        // avatar.
        signIn("13800000001", "123456");
        PersonlnfoActivity profile = profile(mineTab());
        View root = profile.getWindow().getDecorView();
        assertEquals("小明", text(root, R.id.edit_nicheng));
        assertEquals(R.id.ra_boy, ((RadioGroup) root.findViewById(R.id.ra2)).getCheckedRadioButtonId());
        type(profile, R.id.edit_nicheng, "小明明");
        ((RadioGroup) root.findViewById(R.id.ra2)).check(R.id.ra_girl);
        ((RadioGroup) root.findViewById(R.id.ra1)).check(R.id.ra_family);
        // the camera writes its shot where the profile's content Uri points, and the shot is cropped
        tap(profile, R.id.iv_head);
        // The dialog from the head picture offers a camera option, and its tap starts the capture
        // intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.take_picture).performClick();
        Intent shot = started(profile);
        Uri photo = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The profile hands the camera a content Uri, so the test writes the 3-byte shot through
        // the content resolver.
        assertEquals("content", photo.getScheme());
        try (java.io.OutputStream out = profile.getContentResolver().openOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        shadowOf(profile).receiveResult(shot, Activity.RESULT_OK, null);
        // After the shot comes back, the next started intent is the crop request, and the file it
        // names holds those 3 bytes.
        assertEquals(3, new File(started(profile).getData().getPath()).length());
        // the crop screen hands back the cropped picture
        File cropped = new File(profile.getCacheDir(), "cropped");
        // A PNG from the test resources is copied into the file that the crop would have written.
        java.nio.file.Files.copy(getClass().getResourceAsStream("/backend/files/photo.png"), cropped.toPath());
        Fragment info = profile.getSupportFragmentManager().getFragments().get(0);
        // The crop result is passed straight to the profile's first fragment, using
        // Crop.REQUEST_CROP with the cropped file as EXTRA_OUTPUT.
        info.onActivityResult(Crop.REQUEST_CROP, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropped)));
        tap(profile, R.id.btn_update);
        // The save is done once the toast "保存成功" appears.
        until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("小明明", user("userid", "1001").get("nick"));
        assertEquals("女", user("userid", "1001").get("sex"));
        assertEquals("家长", user("userid", "1001").get("identity"));
        // The stored picture name ends with "-cropped", which shows that the cropped file was the
        // one uploaded.
        assertTrue(((String) user("userid", "1001").get("picture")).endsWith("-cropped"));
    }

    @Test
    public void theBaseinfoJumpOpensTheProfileWithItsTwoTabs() {
        signIn("13800000001", "123456");
        PersonlnfoActivity profile = profile(mineTab());
        ActivityUrlRouter.openUrl(profile, "MasterTeachMe://app/html?jump_type=baseinfo");
        MineBaseInfoActivity tabs = next(profile, MineBaseInfoActivity.class);
        // The screen opened by the baseinfo link has exactly 2 pages in its pager.
        assertEquals(2, ((android.support.v4.view.ViewPager) tabs.findViewById(R.id.viewpager)).getAdapter().getCount());
    }

    @Test
    public void theCityRowPicksACityFoundByItsPinyin() {
        signIn("13800000001", "123456");
        PersonlnfoActivity profile = profile(mineTab());
        tap(profile, R.id.r_dizhi);
        Intent request = started(profile);
        CityActivity city = Robolectric.buildActivity(CityActivity.class, request).setup().get();
        // Typing "SHENZ" filters the cities by their pinyin.
        type(city, R.id.filter_edit, "SHENZ");
        ListView list = city.findViewById(R.id.country_lvcountry);
        // The click at position 1 is expected to pick 深圳 from the filtered list.
        list.performItemClick(null, 1, 0);
        assertEquals("深圳", shadowOf(city).getResultIntent().getStringExtra("cityName"));
        // Passing the city screen's result back to the profile shows the chosen city on the
        // profile.
        shadowOf(profile).receiveResult(request, Activity.RESULT_OK, shadowOf(city).getResultIntent());
        assertEquals("深圳", text(profile.getWindow().getDecorView(), R.id.city_name));
    }

    @Test
    public void settingsSwitchAutoPlayAndClearTheCache() {
        MainActivity main = mineTab();
        mine(main).findViewById(R.id.btn_setting).performClick();
        SettingActivity settings = next(main, SettingActivity.class);
        // The setting is read first, so the check works whichever value it started from.
        boolean autoPlay = AppSettings.isAutoPlay();
        tap(settings, R.id.is_auto_play);
        assertEquals(!autoPlay, AppSettings.isAutoPlay());
        assertTrue(text(settings.getWindow().getDecorView(), R.id.version).startsWith("当前版本 "));
        // No one is signed in during this test, so the logout button is invisible.
        assertEquals(View.INVISIBLE, settings.findViewById(R.id.btn_logout).getVisibility());
        tap(settings, R.id.clear_down);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> "缓存已清除".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void signingOutEndsTheSessionAndTheMineTabShowsSignedOut() {
        signIn("13800000001", "123456");
        MainActivity main = mineTab();
        mine(main).findViewById(R.id.btn_setting).performClick();
        Intent request = started(main);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, request).setup().get();
        // The session id is read before signing out, so the server can be checked for it
        // afterwards.
        String session = AppSettings.getUserSessionId();
        tap(settings, R.id.btn_logout);
        until(settings::isFinishing);
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        assertTrue(LoginUtil.needLogin());
        // The server no longer knows the old session after the logout.
        assertTrue(!server.hasSession(session));
        // The settings screen's result is passed back to the main screen, which then shows the
        // signed-out prompt.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(settings).getResultIntent());
        assertEquals("未登录，点击登录", text(mine(main), R.id.username));
    }

    @Test
    public void aboutShowsTheServersPage() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings, R.id.about);
        AboutActivity about = next(settings, AboutActivity.class);
        assertEquals("关于我们", text(about.getWindow().getDecorView(), R.id.actionbar_title));
        WebView web = about.findViewById(R.id.webView);
        // About loads the server's page, whose address is the server base followed by
        // "?urlparam=mobile3/about/us".
        assertEquals(server.base() + "?urlparam=mobile3/about/us", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void afterARotationTheMineTabStillFollowsSigningOut() {
        signIn("13800000001", "123456");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        until(() -> master.network.impl.RequestUserInfo.getInstance().isFinished());
        ((BottomNavigationBar) controller.get().findViewById(R.id.bottom_navigation_bar)).selectTab(2);
        until(() -> controller.get().getSupportFragmentManager().findFragmentByTag("2") != null);
        // recreate rebuilds the activity, and controller.get returns the new instance.
        controller.recreate();
        MainActivity main = controller.get();
        // The Mine fragment's view is waited for again on the recreated activity.
        until(() -> mine(main) != null);
        // The logout runs through Backend.load, and the recreated Mine tab shows the signed-out
        // prompt.
        Backend.load(new RequestLogout());
        assertEquals("未登录，点击登录", text(mine(main), R.id.username));
    }

    @Test
    public void signingInWhileAboutIsUpKeepsItsPage() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(settings, R.id.about);
        AboutActivity about = next(settings, AboutActivity.class);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_username, "13800000001");
        type(login, R.id.et_password, "123456");
        tap(login, R.id.bt_go);
        // This waits until the login has started its next screen, so the sign-in has finished.
        started(login);
        // the event bus logs, rather than throws, what a subscriber throws
        assertTrue(ShadowLog.getLogsForTag(EventBus.TAG).stream().noneMatch(log -> log.msg.contains("AboutActivity")));
        WebView web = about.findViewById(R.id.webView);
        // The About page still shows the same address after the sign-in.
        assertEquals(server.base() + "?urlparam=mobile3/about/us", shadowOf(web).getLastLoadedUrl());
    }
}
