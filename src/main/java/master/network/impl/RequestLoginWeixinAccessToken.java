/*
 * Exchanges a Weixin authorization code for an access token. setCode stores the code, and
 * buildRequest replaces the base request building with a GET whose query carries the app id,
 * secret, code and authorization_code grant type. The reply maps to the token, its expiry, the
 * refresh token, the openid and the scope.
 */
package master.network.impl;

import okhttp3.Request;

import master.network.base.BaseRequest;
import master.network.bean.JavaBean;
import master.util.Logger;

public class RequestLoginWeixinAccessToken extends BaseRequest<RequestLoginWeixinAccessToken.StructBean>{
    private static final String TAG="StructLoginWeixinAccessToken";
    private String code;

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    protected String getUrl() {
        return "https://api.weixin.qq.com/sns/oauth2/access_token";
    }

    @Override
    protected Request.Builder buildRequest() {
        String url = getUrl()+"?appid="+"YOUR_WECHAT_APP_ID";
        url+="&secret="+"YOUR_WECHAT_APP_SECRET";
        url+="&code="+code;
        url+="&grant_type=authorization_code";
        // Only the bare endpoint is logged, not the query built above.
        Logger.log(TAG, "http request: "+getUrl());
        return new Request.Builder().url(url).get().tag((Object) getClass().getSimpleName());
    }

    public static class StructBean implements JavaBean{
        public String access_token;
        public int expireIn;
        public String refresh_token;
        public String openid;
        public String scope;
    }
}
