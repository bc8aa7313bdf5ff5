/*
 * Registers a user by phone, or in blindWeixin mode posts to a separate endpoint with openid and
 * unionid added, then stores the returned session and profile. Callers set phone, password and
 * code through setLoginInfo before the request runs, and also set the flag and the two ids when
 * binding. getParams and getUrl both read blindWeixin, so this one flag switches the endpoint and
 * the extra fields together. onResult copies the session into AppSettings, copies the user and
 * Tencent fields into the LiveManager singleton, and then saves it.
 */
package master.network.impl;

import master.live.manager.LiveManager;
import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;
import master.util.AppSettings;

public class RequestRegisterByPhone extends BaseRequest<RequestRegisterByPhone.StructBean> {

    private String phone;

    private String password;

    private String code;

    //绑定微信使用的参数
    private boolean blindWeixin = false;
    /**
     * openId and unionId are sent only when blindWeixin is true; otherwise they are ignored even
     * if set.
     */
    private String openId;
    private String unionId;

    public void setBlindWeixin(boolean blind){
        blindWeixin = blind;
    }
    public void setOpenId(String oid){
        openId = oid;
    }
    public void setUnionId(String unid){
        unionId = unid;
    }

    /**
     * All three values are replaced together on each call, and each is sent as given, even when
     * null.
     */
    public void setLoginInfo(String phone, String password, String code) {
        this.phone = phone;
        this.password = password;
        this.code = code;
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("phone", phone);
        params.put("password", password);
        params.put("code", code);
        // getUrl reads the same flag, so the binding fields always go out with the binding
        // endpoint and never with the plain register one.
        if(blindWeixin){
            params.put("openid",openId);
            params.put("unionid",unionId);
        }
        return params;
    }

    @Override
    protected String getUrl() {
        if(blindWeixin){
            return "http://203.0.113.10/?urlparam=mobile4000/user/blindweixin";
        }
        return "http://203.0.113.10/?urlparam=mobile4000/user/register";
    }

    @Override
    protected void onResult(boolean success, StructBean response) {
        super.onResult(success, response);
        // These steps run for both outcomes of success, and they read PHPSESSID, datas.userinfo
        // and datas.tencent straight from response.
        AppSettings.setUserSessionId(response.PHPSESSID);
        AppSettings.setLoginType(1);
        LiveManager.getInstance().setUserId(response.datas.userinfo.userid);
        LiveManager.getInstance().setUserName(response.datas.userinfo.username);
        LiveManager.getInstance().setUserPicture(response.datas.userinfo.picutre);
        LiveManager.getInstance().setNick(response.datas.userinfo.nick);
        LiveManager.getInstance().setTencentId(response.datas.tencent.tid);
        LiveManager.getInstance().setTencentSig(response.datas.tencent.sig);
        LiveManager.getInstance().setSelectIdentity(response.datas.userinfo.isSelectIdentity);
        LiveManager.getInstance().setIdentity(response.datas.userinfo.identity);
        // The logged-in flag is set after every profile field and before save, so the saved state
        // holds the flag along with the full profile.
        LiveManager.getInstance().setLoggedIn(true);
        LiveManager.getInstance().save();
    }

    public class StructBean extends BaseBean {

        /**
         * The field is typed with RequestLogin's nested Datas, so this reply is parsed into the
         * same tencent and userinfo shape as the login request's reply.
         */
        public RequestLogin.StructBean.Datas datas;

        public class Datas {
            /**
             * 腾讯用户身份信息
             */
            public RequestLogin.Tencent tencent;

            /**
             * 用户信息
             */
            public RequestLogin.UserInfoBean userinfo;
        }

    }

    public class Tencent {
        /**
         * tid
         */
        public String tid;

        public String sig;
        public String pwd;

    }

    /**
     * 用户信息
     */
    public class UserInfoBean {

        /**
         * userid
         */

        public String userid;

        /**
         * 用户名
         */
        public String username;

        /**
         * 昵称
         */
        public String nick;

        /**
         * 性别
         */
        public String sex;

        /**
         * 头像地址
         */
        public String picutre;



        public boolean isSelectIdentity;

        public String identity;

    }

}
