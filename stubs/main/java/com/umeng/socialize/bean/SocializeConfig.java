package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Umeng social SDK's configuration: the platforms whose handlers were added and
 * the single-sign-on handlers by their request code.
 */
public class SocializeConfig {
    private static final Set<SHARE_MEDIA> platforms = EnumSet.noneOf(SHARE_MEDIA.class);
    private final Map<Integer, UMSsoHandler> ssoHandlers = new HashMap<>();
    private String sinaCallbackUrl;

    public static synchronized void addPlatform(SHARE_MEDIA platform) {
        platforms.add(platform);
    }

    public static synchronized boolean hasPlatform(SHARE_MEDIA platform) {
        return platforms.contains(platform);
    }

    /** Drops the share listeners kept between shares; the stand-in keeps none past a share. */
    public void cleanListeners() {
    }

    public void setSsoHandler(UMSsoHandler handler) {
        ssoHandlers.put(handler.getRequestCode(), handler);
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        return ssoHandlers.get(requestCode);
    }

    public void setSinaCallbackUrl(String url) {
        sinaCallbackUrl = url;
    }
}
