/*
 * Reads the Weixin profile for an access token and openid. setParams must run first, because
 * buildRequest puts both values straight into the query of a GET. The reply gives the nickname,
 * sex, province, city, country, head image and unionid.
 */
package master.network.impl;

import okhttp3.Request;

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
    protected String getUrl() {
        return "https://api.weixin.qq.com/sns/userinfo";
    }

    @Override
    protected Request.Builder buildRequest() {
        String url = getUrl()+"?access_token="+accessToken;
        url+="&openid="+openId;
        Logger.log(TAG, "http request: "+getUrl());
        // Tags the request with the simple class name, the same tagging the access-token request
        // uses.
        return new Request.Builder().url(url).get().tag((Object) getClass().getSimpleName());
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
