/*
 * A null session id from AppSettings is the only sign-in test. checkLogin and toLogin open the
 * sign-in screen by class name, and a successful result marks the phone as bound and posts
 * LoginStateEvent on EventBus.
 */
package master.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import de.greenrobot.event.EventBus;

/**
 * The user's sign-in state, as the stored user session tells it.
 */
public class LoginUtil {

    /** 登录界面（按类名打开）。 */
    static final String LOGIN_ACTIVITY = "master.ui.impl.activity.LoginActivity";

    /** True while no user is signed in. */
    public static boolean needLogin() {
        return AppSettings.findUserSessionId() == null;
    }

    /** 已登录时为真；未登录时打开登录界面，返回假。 */
    public static boolean checkLogin(Context context) {
        if (!needLogin()) {
            return true;
        }
        toLogin(context);
        return false;
    }

    public static void toLogin(Context context) {
        // Naming the class as a string keeps this util free of a compile-time link to the ui
        // package.
        Intent intent = new Intent().setClassName(context, LOGIN_ACTIVITY);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context needs a new task, or startActivity
            // throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 登录、微信登录或注册的结果。成功时登录状态变了，发出 LoginStateEvent。
     */
    public static void notifyLoginResult(Activity activity, ILoginCallback.LoginType type, boolean success,
                                         String message, Bundle extras) {
        // A failed result changes nothing, whatever the type, message and extras are.
        if (success) {
            // every sign-in that succeeds here has a phone bound (WeChat without one goes to BindPhone)
            AppSettings.setBindPhone(true);
            EventBus.getDefault().post(new LoginStateEvent());
        }
    }

    public interface ILoginCallback {
        enum LoginType {
            TypeLogin, TypeWeixin, TypeRegister
        }
    }

    /** Posted when the user signs out. */
    public static class LoginEvent {
    }

    /** Posted when the sign-in state changes. */
    public static class LoginStateEvent {
    }
}
