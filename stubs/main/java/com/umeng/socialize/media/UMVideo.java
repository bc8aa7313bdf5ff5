package com.umeng.socialize.media;

/** Stand-in for the Umeng social SDK's shared video: its address and thumbnail. */
public class UMVideo implements UMediaObject {
    public final String url;
    private UMImage thumb;

    public UMVideo(String url) {
        this.url = url;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
