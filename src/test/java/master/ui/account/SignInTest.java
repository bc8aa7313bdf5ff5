/*
 * Robolectric tests of the account screens: password sign-in from the splash, a wrong or missing
 * password, skipping sign-in, WeChat sign-in with linking and phone binding, and registering and
 * resetting a password with an SMS code. Tests type into fields and tap buttons by id, then check
 * the next started screen, LoginUtil.needLogin(), AppSettings and the user rows in the server's
 * store. WeChat is driven by setting the profile that the social SDK returns before the WeChat
 * button is tapped. For the SMS flows, each test first waits for the code's row in sms_codes and
 * then reads the code back with code(...) to type it.
 */
package master.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import master.Backend;
import master.R;
import master.ui.impl.activity.BindPhoneActivity;
import master.ui.impl.activity.BindWeiXinActivity;
import master.ui.impl.activity.FindPasswordActivity;
import master.ui.impl.activity.LoginActivity;
import master.ui.impl.activity.MainActivity;
import master.ui.impl.activity.RegisterActivity;
import master.ui.impl.activity.StartActivity;
import master.util.AppSettings;
import master.util.LoginUtil;

/** Signing in, registering, WeChat and resetting the password. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AccountTest {

    /** The screen the splash ends on (guide already seen). */
    private static Intent splash() {
        // Saving the guide version as seen lets the splash go on past the guide.
        AppSettings.saveGuideVersion();
        StartActivity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Backend time and looper time alternate twice, with 2.1 s and then 3.1 s, until the
        // splash has started its next screen; that started intent is returned.
        Backend.idle(300);
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        Backend.idle(300);
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        return shadowOf(splash).getNextStartedActivity();
    }

    private static LoginActivity login() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Sets the profile the social SDK hands back for a WeChat sign-in; between tests only the
     * union id changes, and the server's account for that id decides the outcome.
     */
    private static void weChatAccount(String unionid) {
        Map<String, Object> profile = new HashMap<>();
        profile.put("openid", "wx-o-new");
        profile.put("unionid", unionid);
        profile.put("nickname", "微信小李");
        // A sex of 1 is stored on the server as "男", as the WeChat sign-in test checks.
        profile.put("sex", 1);
        profile.put("headimgurl", "http://wx.example/head.png");
        profile.put("country", "中国");
        profile.put("province", "广东");
        profile.put("city", "深圳");
        UMSocialService.setUserProfile(SHARE_MEDIA.WEIXIN, profile);
    }

    @Test
    public void passwordSignInFromTheSplashOpensTheMainTabsAndTheNextStartToo() {
        // With nobody signed in, the splash ends on LoginActivity; its intent is reused to start
        // that screen.
        Intent intent = splash();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(login, R.id.et_username, "13800000001");
        type(login, R.id.et_password, "123456");
        tap(login, R.id.bt_go);
        next(login, MainActivity.class);
        // A successful sign-in finishes LoginActivity and persists the session, so a second splash
        // run goes straight to MainActivity.
        assertTrue(login.isFinishing());
        assertFalse(LoginUtil.needLogin());
        assertEquals(MainActivity.class.getName(), splash().getComponent().getClassName());
    }

    @Test
    public void aWrongOrMissingPasswordIsShownAndSignsNobodyIn() {
        LoginActivity login = login();
        type(login, R.id.et_username, "13800000001");
        tap(login, R.id.bt_go);
        // With no password typed, tapping sign-in starts nothing.
        assertNull(shadowOf(login).getNextStartedActivity());
        type(login, R.id.et_password, "000000");
        tap(login, R.id.bt_go);
        // A wrong password is reported in password_error once the server answers, and nobody is
        // signed in.
        until(() -> text(login.getWindow().getDecorView(), R.id.password_error).equals("密码错误"));
        assertTrue(LoginUtil.needLogin());
    }

    @Test
    public void skippingOpensTheMainTabsSignedOut() {
        LoginActivity login = login();
        tap(login, R.id.jump);
        Intent main = started(login);
        // Skipping starts MainActivity with refresh set to 1, finishes the login screen and leaves
        // the user signed out.
        assertEquals(1, main.getIntExtra("refresh", 0));
        assertTrue(login.isFinishing());
        assertTrue(LoginUtil.needLogin());
    }

    @Test
    public void weChatSignInOpensTheMainTabsAndFillsAnEmptyNickFromWeChat() {
        weChatAccount("wx-u-1005");
        LoginActivity login = login();
        tap(login, R.id.wechat_sign_in);
        // A WeChat account the server knows starts MainActivity at once and stores 2 as the login
        // type.
        assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
        assertEquals(2, AppSettings.getLoginType());
        // The nick is filled on the server from the WeChat profile after the sign-in, so it is
        // polled for.
        until(() -> "微信小李".equals(user("userid", "1005").get("nick")));
        assertEquals("男", user("userid", "1005").get("sex"));
    }

    @Test
    public void registeringWithTheSmsCodeSignsTheNewUserIn() {
        LoginActivity login = login();
        tap(login, R.id.register);
        RegisterActivity register = next(login, RegisterActivity.class);
        type(register, R.id.phone, "13900000003");
        tap(register, R.id.request_code);
        // The code button is disabled right after a request.
        assertFalse(register.findViewById(R.id.request_code).isEnabled());
        // The server writes the code into sms_codes, from where code(...) reads it back for
        // typing.
        until(() -> server.store.find("sms_codes", "phone", "13900000003") != null);
        type(register, R.id.et_password, "pw3333");
        type(register, R.id.code, code("13900000003"));
        tap(register, R.id.bt_go);
        next(register, MainActivity.class);
        // The new user is stored with the typed password and is signed in.
        assertEquals("pw3333", user("phone", "13900000003").get("password"));
        assertFalse(LoginUtil.needLogin());
    }

    @Test
    public void registerChecksThePhoneAndTheCode() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.phone, "12345");
        tap(register, R.id.request_code);
        // A malformed phone number is refused with a toast when a code is requested.
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        type(register, R.id.phone, "13800000001");
        type(register, R.id.et_password, "x");
        type(register, R.id.code, "000000");
        tap(register, R.id.bt_go);
        // A wrong code shows an error under the code field once the server replies.
        until(() -> register.findViewById(R.id.verification_error).getVisibility() == View.VISIBLE);
        assertEquals("验证码错误", text(register.getWindow().getDecorView(), R.id.verification_error));
    }

    @Test
    public void anUnknownWeChatIsLinkedToAPhoneAccount() {
        weChatAccount("wx-u-new");
        LoginActivity login = login();
        tap(login, R.id.wechat_sign_in);
        // A union id the server doesn't know leads to BindWeiXinActivity instead of the main tabs.
        BindWeiXinActivity bind = next(login, BindWeiXinActivity.class);
        type(bind, R.id.phone, "13900000001");
        tap(bind, R.id.request_code);
        until(() -> server.store.find("sms_codes", "phone", "13900000001") != null);
        type(bind, R.id.et_password, "pw1111");
        type(bind, R.id.code, code("13900000001"));
        tap(bind, R.id.bt_go);
        next(bind, MainActivity.class);
        // The phone's account now carries the WeChat union id, and the phone counts as bound.
        assertEquals("wx-u-new", user("phone", "13900000001").get("unionid"));
        assertTrue(AppSettings.isBindPhone());
    }

    @Test
    public void aPhoneLinkedToAnotherWeChatIsRefusedUnderThePhone() {
        // The bind screen is started directly with the bind action and the WeChat openid and
        // unionid as extras.
        Intent intent = new Intent().putExtra("action", "bind").putExtra("openid", "o").putExtra("unionid", "u");
        BindWeiXinActivity bind = Robolectric.buildActivity(BindWeiXinActivity.class, intent).setup().get();
        type(bind, R.id.phone, "13800000001");
        tap(bind, R.id.request_code);
        until(() -> server.store.find("sms_codes", "phone", "13800000001") != null);
        type(bind, R.id.et_password, "123456");
        type(bind, R.id.code, code("13800000001"));
        tap(bind, R.id.bt_go);
        until(() -> bind.findViewById(R.id.phone_error).getVisibility() == View.VISIBLE);
        // The phone's account already has a different union id, so the error shows under the phone
        // field.
        assertEquals("该手机号已绑定其他微信", text(bind.getWindow().getDecorView(), R.id.phone_error));
        // The stored union id is left as it was.
        assertEquals("wx-u-1001", user("phone", "13800000001").get("unionid"));
    }

    @Test
    public void aWeChatAccountWithoutAPhoneBindsOneBeforeTheMainTabs() {
        weChatAccount("wx-u-1006");
        LoginActivity login = login();
        tap(login, R.id.wechat_sign_in);
        // A known WeChat account with no phone is sent to BindPhoneActivity, and the phone is not
        // yet marked bound.
        BindPhoneActivity bind = next(login, BindPhoneActivity.class);
        assertFalse(AppSettings.isBindPhone());
        type(bind, R.id.phone, "13900000002");
        tap(bind, R.id.request_code);
        until(() -> server.store.find("sms_codes", "phone", "13900000002") != null);
        // Binding needs only the phone and the code, with no password.
        type(bind, R.id.code, code("13900000002"));
        tap(bind, R.id.bt_go);
        next(bind, MainActivity.class);
        assertEquals("13900000002", user("userid", "1006").get("phone"));
        assertTrue(AppSettings.isBindPhone());
    }

    @Test
    public void resettingThePasswordWithTheSmsCode() {
        LoginActivity login = login();
        tap(login, R.id.forget_password);
        FindPasswordActivity find = next(login, FindPasswordActivity.class);
        type(find, R.id.phone, "13800000001");
        tap(find, R.id.request_code);
        until(() -> server.store.find("sms_codes", "phone", "13800000001") != null);
        type(find, R.id.et_password, "newpw1");
        type(find, R.id.code, code("13800000001"));
        tap(find, R.id.bt_go);
        // Resetting finishes the screen with a success toast.
        until(find::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // The new password is stored on the phone's account.
        assertEquals("newpw1", user("phone", "13800000001").get("password"));
    }
}
