package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** Stand-in for the Umeng social SDK's QZoneSsoHandler; the stand-in serves WeChat only, so it sets up nothing. */
public class QZoneSsoHandler extends UMSsoHandler {
    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
        super(2);
    }

    @Override
    protected SHARE_MEDIA getPlatform() {
        return null;
    }
}
