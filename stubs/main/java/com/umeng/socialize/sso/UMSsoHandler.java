package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

/**
 * Stand-in for the Umeng social SDK's platform handler: adding it to the SDK sets its platform up
 * for sharing and sign-in. Handlers of platforms the stand-in does not serve (QQ, Weibo) set up
 * nothing.
 */
public abstract class UMSsoHandler {
    private final int requestCode;

    protected UMSsoHandler(int requestCode) {
        this.requestCode = requestCode;
    }

    /** The platform this handler serves, or null. */
    protected abstract SHARE_MEDIA getPlatform();

    public int getRequestCode() {
        return requestCode;
    }

    public void addToSocialSDK() {
        if (getPlatform() != null) {
            SocializeConfig.addPlatform(getPlatform());
        }
    }

    /** The platform app's answer to a sign-in; the stand-in signs in without one, so none comes. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
