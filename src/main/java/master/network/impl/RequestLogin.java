/*
 * Logs in with a phone number and password and turns the reply into the app's session.
 * setCredentials stores the two values and getParams sends them. onResult first lets the base
 * request handle the result. It then writes the session id and login type 1 to AppSettings, copies
 * the userinfo and tencent fields into the LiveManager singleton and saves it.
 */
package master.network.impl;

import master.network.base.NetworkRequest.Status;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;
import master.live.manager.LiveManager;
import master.util.AppSettings;

public class RequestLogin extends master.network.base.BaseRequest<RequestLogin.StructBean> {
    private String phone;
    private String password;

    public RequestLogin() {
    }

    public void setCredentials(String phone, String password) {
        this.phone = phone;
        this.password = password;
    }

    @Override
    protected void onResult(boolean success, StructBean response) {
        // Base handling runs before anything is stored, the reverse of RequestLoginWeixin, which
        // stores the session first and hands the result to the base request last.
        super.onResult(success, response);
        AppSettings.setUserSessionId(response.PHPSESSID);
        // Login type 1 marks this phone login; the Weixin login writes 2.
        AppSettings.setLoginType(1);
        LiveManager.getInstance().setUserId(response.datas.userinfo.userid);
        LiveManager.getInstance().setUserName(response.datas.userinfo.username);
        LiveManager.getInstance().setUserPicture(response.datas.userinfo.picutre);
        LiveManager.getInstance().setNick(response.datas.userinfo.nick);
        LiveManager.getInstance().setTencentId(response.datas.tencent.tid);
        LiveManager.getInstance().setTencentSig(response.datas.tencent.sig);
        LiveManager.getInstance().setSelectIdentity(response.datas.userinfo.isSelectIdentity);
        LiveManager.getInstance().setIdentity(response.datas.userinfo.identity);
        LiveManager.getInstance().setShowLiveAgreement(response.datas.userinfo.show_live_agreement);
        LiveManager.getInstance().setTeacher(response.datas.userinfo.is_teacher);
        // save runs last, so it comes after every value set above.
        LiveManager.getInstance().save();
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("phone", phone);
        params.put("password", password);
        return params;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/user/logins";
    }

    /**
     * True only while the status is fetching, which lets a screen ignore a second submit while a
     * login is in flight.
     */
    public boolean isFetching() {
        return getStatus() == Status.Status_Fetching;
    }

    public class UserInfoBean {
        public String userid;
        public String username;
        public String nick;
        public String picutre;
        public String sex;
        public String identity;
        public boolean is_teacher;
        public boolean isSelectIdentity;
        public boolean show_live_agreement;
    }
    public class Tencent{
        public String tid;
        public String sig;
        public String pwd;
    }
    public class StructBean extends BaseBean {
        public Datas datas;

        public class Datas {
            public UserInfoBean userinfo;
            public Tencent tencent;
        }


    }
}
