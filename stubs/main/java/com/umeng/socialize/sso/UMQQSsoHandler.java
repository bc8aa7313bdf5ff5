package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** Stand-in for the Umeng social SDK's UMQQSsoHandler; the stand-in serves WeChat only, so it sets up nothing. */
public class UMQQSsoHandler extends UMSsoHandler {
    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
        super(1);
    }

    @Override
    protected SHARE_MEDIA getPlatform() {
        return null;
    }
}
