package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** Stand-in for the Umeng social SDK's share content of one platform: text, link, title, image or media. */
public abstract class BaseShareContent implements UMediaObject {
    /**
     * These are kept but never read or sent, unlike the SDK, which passes them to the platform
     * when sharing.
     */
    private String content;
    private String targetUrl;
    private String title;
    private UMImage image;
    private UMediaObject media;

    /** The platform this content is for, or null for one the stand-in does not share to. */
    public abstract SHARE_MEDIA getTargetPlatform();

    public void setShareContent(String content) {
        this.content = content;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShareImage(UMImage image) {
        this.image = image;
    }

    public void setShareMedia(UMediaObject media) {
        this.media = media;
    }
}
