package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** Stand-in for the Umeng social SDK's SinaSsoHandler; the stand-in serves WeChat only, so it sets up nothing. */
public class SinaSsoHandler extends UMSsoHandler {
    public SinaSsoHandler() {
        super(3);
    }

    @Override
    protected SHARE_MEDIA getPlatform() {
        return null;
    }
}
