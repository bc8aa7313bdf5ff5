/*
 * Callback for WeixinLogin results: onResult passes the success flag and the openId, unionId and
 * nickName values unchanged, with the bound activity, to the static LoginActivity.onLoginResult.
 */
package master.ui.impl.activity;

import master.util.WeixinLogin;

final class LoginResultListener implements WeixinLogin.LoginCallback {
  private final LoginActivity activity;

  private LoginResultListener(LoginActivity activity) {
    this.activity = activity;
  }

  public static WeixinLogin.LoginCallback create(LoginActivity activity) {
    return new LoginResultListener(activity);
  }

  @Override
  public void onResult(boolean success, String openId, String unionId, String nickName) {
    LoginActivity.onLoginResult(activity, success, openId, unionId, nickName);
  }
}
