package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMediaObject;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Umeng social SDK's service, which shares to WeChat and signs in with a WeChat
 * account through the WeChat app; neither can be had here. A share to a platform whose handler was
 * added and whose content was set reports status 200 to the listener, any other share 40000. A
 * sign-in hands back the profile that setUserProfile gave the stand-in for that platform; without
 * one it fails. Results come on the main thread, as the SDK's do.
 */
public class UMSocialService {
    public static final int STATUS_OK = 200;
    public static final int STATUS_FAILED = 40000;

    private static final Map<SHARE_MEDIA, Map<String, Object>> profiles = new EnumMap<>(SHARE_MEDIA.class);
    private static final Map<SHARE_MEDIA, Boolean> authorized = new EnumMap<>(SHARE_MEDIA.class);

    private final SocializeEntity entity;
    private final SocializeConfig config = new SocializeConfig();
    private final Map<SHARE_MEDIA, BaseShareContent> contents = new EnumMap<>(SHARE_MEDIA.class);
    private final Handler main = new Handler(Looper.getMainLooper());

    UMSocialService(String descriptor) {
        entity = new SocializeEntity(descriptor);
    }

    /** For tests and the start only: the platform account's profile that a sign-in hands back. */
    public static synchronized void setUserProfile(SHARE_MEDIA platform, Map<String, Object> profile) {
        profiles.put(platform, profile);
    }

    public SocializeConfig getConfig() {
        return config;
    }

    /** Sets what a share to the content's platform sends. */
    public void setShareMedia(UMediaObject media) {
        if (media instanceof BaseShareContent && ((BaseShareContent) media).getTargetPlatform() != null) {
            contents.put(((BaseShareContent) media).getTargetPlatform(), (BaseShareContent) media);
        }
    }

    public void postShare(Context context, final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
        listener.onStart();
        // The outcome is fixed at once from local state, unlike the SDK, which hands the content
        // to the WeChat app and reports only after the user returns from it.
        final int status = SocializeConfig.hasPlatform(platform) && contents.containsKey(platform) ? STATUS_OK : STATUS_FAILED;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, status, entity);
            }
        });
    }

    public void deleteOauth(Context context, SHARE_MEDIA platform, final SocializeListeners.SocializeClientListener listener) {
        synchronized (UMSocialService.class) {
            authorized.remove(platform);
        }
        listener.onStart();
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(STATUS_OK, entity);
            }
        });
    }

    public void doOauthVerify(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
        listener.onStart(platform);
        final Map<String, Object> profile;
        synchronized (UMSocialService.class) {
            profile = SocializeConfig.hasPlatform(platform) ? profiles.get(platform) : null;
            if (profile != null) {
                authorized.put(platform, true);
            }
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (profile == null) {
                    // A sign-in here ends only in onError or onComplete and never calls onCancel,
                    // unlike the SDK, which calls it when the user backs out of WeChat's sign-in
                    // page.
                    listener.onError(new SocializeException("no account to sign in with on " + platform), platform);
                } else {
                    Bundle values = new Bundle();
                    values.putString("uid", String.valueOf(profile.get("openid")));
                    listener.onComplete(values, platform);
                }
            }
        });
    }

    public void getPlatformInfo(Context context, SHARE_MEDIA platform, final SocializeListeners.UMDataListener listener) {
        listener.onStart();
        final Map<String, Object> info;
        synchronized (UMSocialService.class) {
            info = authorized.containsKey(platform) ? new HashMap<>(profiles.get(platform)) : null;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(info != null ? STATUS_OK : STATUS_FAILED, info);
            }
        });
    }
}
