/*
 * Runs a Weixin login through the social SDK and then the app's own server login, reporting the
 * outcome through one LoginCallback. login removes any existing authorization, and only after that
 * starts authorize. authorize fetches the user's platform profile on success, converts it into a
 * StructBean, fills weixinRequest and executes it. The server reply comes back to onRequestResult,
 * which reports success, a need to bind a phone, a need to bind an account, or failure. openId,
 * unionId and userInfo are set during authorize and read later in onRequestResult, so they only
 * hold data after a profile has been fetched.
 */
package master.util;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.Map;

import master.connect.login.LoginBase;
import master.connect.login.impl.WeixinConnectLogin;
import master.network.base.NetworkRequest;
import master.network.impl.RequestLoginWeixin;
import master.network.impl.RequestLoginWeixinGetUserInfo;
import master.network.impl.RequestUpdateUserInfo;
import master.statistics.PageStatistics;

/**
 * 微信登录
 */
public class WeixinLogin implements NetworkRequest.RequestListener {

    public interface LoginCallback {


        /**
         * 登录结果
         *
         * @param isSuccess 登录是否成功
         * @param result    提示信息，需要绑定手机号时为 "bindphone"，需要绑定微信号时为 "bind"
         * @param openid    微信 openid
         * @param unionid   微信 unionid
         */

        void onResult(boolean isSuccess, String result, String openid, String unionid);

    }

    /**
     * The server login request. It is the only request this class registers itself on, in the
     * constructor.
     */
    private RequestLoginWeixin weixinRequest = new RequestLoginWeixin();
    /**
     * Sent only after a successful login whose server-side nickname is empty; its result is not
     * routed to this class.
     */
    private RequestUpdateUserInfo profileRequest = new RequestUpdateUserInfo();

    private LoginBase connectClient = new WeixinConnectLogin();
    private RequestLoginWeixinGetUserInfo.StructBean userInfo;
    private String openId;
    private String unionId;
    /**
     * Gets every result, including the authorization outcomes, the profile-fetch failure and the
     * server reply.
     */
    private final LoginCallback callback;

    private LoginBase.LoginListener requestListener = new LoginBase.LoginListener() {
        @Override
        public void onSuccess(RequestLoginWeixinGetUserInfo.StructBean userInfo) {
            weixinRequest.setIds(userInfo.openid, userInfo.unionid);
            weixinRequest.setArea(userInfo.country + " " + userInfo.province + " " + userInfo.city);
            weixinRequest.setNick(userInfo.nickname);
            // 微信性别 1、2 转换为服务端取值，其余为 0
            weixinRequest.setSex(userInfo.sex == 1 ? 4 : userInfo.sex == 2 ? 2 : 0);
            weixinRequest.setHeadImgUrl(userInfo.headimgurl);
            weixinRequest.execute();
            WeixinLogin.this.userInfo = userInfo;
        }

        @Override
        public void onError(String msg) {
            callback.onResult(false, msg, null, null);
        }
    };
    UMSocialService socialService;

    public WeixinLogin(@NonNull LoginCallback callback) {
        this.callback = callback;
        weixinRequest.addListener(this);
    }

    /**
     * Starts the login chain. Each call registers the Weixin handler and fetches the shared
     * service again, then clears the old authorization before starting a new one.
     */
    public void login(Context context) {
        PageStatistics.logLogin(context, PageStatistics.SocialPlatform.ByWeixin);


        UMWXHandler wxHandler = new UMWXHandler(context, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        wxHandler.addToSocialSDK();

        socialService = UMServiceFactory.getUMSocialService("com.umeng.login");
        //删除授权
        socialService.deleteOauth(context, SHARE_MEDIA.WEIXIN, new SocializeListeners.SocializeClientListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(int status, SocializeEntity entity) {
                // Authorization starts only after the delete call completes, whatever its status,
                // so each login asks for authorization again instead of reusing a stored one.
                authorize(context);
            }
        });
    }

    /**
     * Runs the authorization. On success it fetches the platform profile; cancel and error report
     * failure through the callback.
     */
    private void authorize(Context context) {
        socialService.doOauthVerify(context, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Toast.makeText(context, "授权开始", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA share_media) {
                Toast.makeText(context, "授权错误", Toast.LENGTH_SHORT).show();

                if (callback != null) {
                    callback.onResult(false, "授权错误", null, null);
                }
            }

            @Override
            public void onComplete(Bundle bundle, SHARE_MEDIA share_media) {
                Toast.makeText(context, "授权完成", Toast.LENGTH_SHORT).show();

                socialService.getPlatformInfo(context, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMDataListener() {
                    @Override
                    public void onStart() {
                        Toast.makeText(context, "获取平台数据开始...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete(int status, Map<String, Object> info) {
                        // Only status 200 with a non-null map counts as success; anything else
                        // reports failure with a null message.
                        if (status == 200 && info != null) {
                            Log.d("LoginWeixin", "onComplete status：" + info.toString());
                            Logger.debug("LoginWeixin", info.toString());
                            // The untyped profile map is serialized to JSON and parsed back, which
                            // maps its keys onto StructBean fields by name.
                            Gson mGson = new Gson();
                            String json = mGson.toJson(info);
                            userInfo = mGson.fromJson(json, RequestLoginWeixinGetUserInfo.StructBean.class);
                            // These ids are kept so that onRequestResult can return them when the
                            // server asks for an account binding.
                            openId = userInfo.openid;
                            unionId = userInfo.unionid;
                            weixinRequest.setIds(userInfo.openid, userInfo.unionid);
                            weixinRequest.setArea(userInfo.country + " " + userInfo.province + " " + userInfo.city);
                            weixinRequest.setNick(userInfo.nickname);
                            // The Weixin sex value is mapped for the server: 1 becomes 4, 2 stays
                            // 2, and any other value, such as 0, becomes 0.
                            weixinRequest.setSex(userInfo.sex == 1 ? 4 : userInfo.sex == 2 ? 2 : 0);
                            weixinRequest.setHeadImgUrl(userInfo.headimgurl);
                            weixinRequest.execute();
                        } else {
                            Logger.error("LoginWeixin", "发生错误：" + status);

                            if (callback != null) {
                                callback.onResult(false, null, null, null);
                            }
                        }
                    }
                });
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                Toast.makeText(context, "授权取消", Toast.LENGTH_SHORT).show();

                if (callback != null) {
                    callback.onResult(false, "授权取消", null, null);
                }
            }
        });
    }

    @Override
    public void onRequestResult(NetworkRequest request, NetworkRequest.RequestStatus st, String reason) {
        Logger.debug("LoginWeixin", "" + st);
        // A success counts only when it comes from weixinRequest.
        if (st == NetworkRequest.RequestStatus.Success && request == weixinRequest) {

            // The server reports that no phone is bound, so the result is a success that carries
            // "bindphone" and no ids.
            if (!weixinRequest.getData().datas.userinfo.isbindphone) {
                callback.onResult(true, "bindphone", null, null);
            } else {
                // 昵称为空时用微信资料更新用户数据
                if (weixinRequest.getData().datas.userinfo.nick.length() == 0 && userInfo != null) {
                    profileRequest.setArea(userInfo.country + " " + userInfo.province + " " + userInfo.city);
                    profileRequest.setNick(userInfo.nickname);
                    profileRequest.setSex(userInfo.sex == 1 ? 4 : userInfo.sex == 2 ? 2 : 0);
                    profileRequest.setHeadImgUrl(userInfo.headimgurl);
                    // This update runs alongside the login; the success callback below does not
                    // wait for it.
                    profileRequest.execute();
                }
                callback.onResult(true, reason, null, null);
            }
        } else if (request == weixinRequest && weixinRequest.getErrorCode() == -1020) {
            callback.onResult(false, "bind", openId, unionId);
        } else {
            // Any other failure is passed on with the request's reason text.
            callback.onResult(false, reason, null, null);
        }
    }
}
