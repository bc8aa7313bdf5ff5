package master.network.impl;

import i.ab;

import master.network.base.BaseRequest;
import master.network.bean.JavaBean;
import master.util.Logger;

public class RequestLoginWeixinGetUserInfo extends BaseRequest<RequestLoginWeixinGetUserInfo.StructBean>{
    private static final String TAG = "StructLoginWeixinGetUserInfo";
    private String accessToken;
    private String openId;

    public void setParams(String accessToken, String openId) {
        this.accessToken = accessToken;
        this.openId = openId;
    }

    @Override
    protected String getRequestUrl() {
        return "https://api.weixin.qq.com/sns/userinfo";
    }

    @Override
    protected ab.a_2 buildRequest() {
        String url = getRequestUrl()+"?access_token="+accessToken;
        url+="&openid="+openId;
        Logger.log(TAG, "http request: "+getRequestUrl());
        return new ab.a_2().a(url).a().a((Object) getClass().getSimpleName());
    }

    public static class StructBean implements JavaBean{
        public String openid;
        public String nickname;
        public int sex;
        public String province;
        public String city;
        public String country;
        public String headimgurl;
        public String unionid;
    }
}
