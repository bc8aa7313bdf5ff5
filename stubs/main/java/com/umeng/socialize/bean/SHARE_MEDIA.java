package com.umeng.socialize.bean;

/** Stand-in for the Umeng social SDK's platform list: the two WeChat targets the app shares to and signs in with. */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE
}
