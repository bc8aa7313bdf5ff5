package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** Stand-in for the Umeng social SDK's TencentWBSsoHandler; the stand-in serves WeChat only, so it sets up nothing. */
public class TencentWBSsoHandler extends UMSsoHandler {
    public TencentWBSsoHandler() {
        super(4);
    }

    @Override
    protected SHARE_MEDIA getPlatform() {
        return null;
    }
}
