/*
 * Defines the callback that a third-party sign-in reports to: the user's WeChat profile bean on
 * success, or a message on failure.
 */
package master.connect.login;

import master.network.impl.RequestLoginWeixinGetUserInfo;

/**
 * Sign-in through another platform's account; the listener hears the user's profile there, or
 * why it failed.
 */
public abstract class LoginBase {
    public interface LoginListener {
        void onSuccess(RequestLoginWeixinGetUserInfo.StructBean userInfo);

        void onError(String msg);
    }
}
