package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** Stand-in for the Umeng social SDK's SinaShareContent; the stand-in shares to WeChat only, so it goes nowhere. */
public class SinaShareContent extends BaseShareContent {
    private String appWebSite;

    @Override
    public SHARE_MEDIA getTargetPlatform() {
        return null;
    }

    public void setAppWebSite(String appWebSite) {
        this.appWebSite = appWebSite;
    }
}
