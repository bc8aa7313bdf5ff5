package master.connect.login.impl;

import master.connect.login.LoginBase;

/**
 * Sign-in with a WeChat account.
 */
public class WeixinConnectLogin extends LoginBase {
}
