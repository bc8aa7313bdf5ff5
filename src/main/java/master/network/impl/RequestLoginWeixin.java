/*
 * Signs in with Weixin ids plus optional profile values, then stores the session the way the phone
 * login does, with login type 2. The profile setters put the status back to init, and getParams
 * sends only the profile fields that are set. Once the session is saved, onResult restarts the
 * offline cache scan and refreshes the shared RequestUserInfo instance. Only after that does the
 * base request handle the result.
 */
package master.network.impl;

import master.network.base.BaseRequest;
import master.network.base.NetworkRequest.Status;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;
import master.live.manager.LiveManager;
import master.util.AppLauncher;
import master.util.AppSettings;
import master.util.LoginUtil;

public class RequestLoginWeixin extends BaseRequest<RequestLoginWeixin.StructBean> {
    private String openid;
    private String unionid;
    private String nick;
    private String area;
    private int sex;
    private String headImgUrl;

    RequestUserInfo userInfoRequest;

    public RequestLoginWeixin() {
        // Keeps the shared RequestUserInfo instance so the profile can be refreshed once the new
        // session is in place.
        userInfoRequest = RequestUserInfo.getInstance();
    }

    public void setIds(String openid, String unionid) {
        this.openid = openid;
        this.unionid = unionid;
    }

    public void setNick(String nick) {
        this.nick = nick;
        // Resetting the status to init marks the request as not yet run; each profile setter below
        // does the same, but setIds does not.
        setStatus(Status.Status_Init);
    }

    public void setArea(String area) {
        this.area = area;
        setStatus(Status.Status_Init);
    }

    public void setSex(int sex) {
        this.sex = sex;
        setStatus(Status.Status_Init);
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
        setStatus(Status.Status_Init);
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/user/loginwx";
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("openid", openid);
        params.put("unionid", unionid);
        // Each optional field is sent only when set: strings when non-null and sex when non-zero,
        // so a sex of 0 is never sent, while openid and unionid are always sent.
        if (nick != null)
            params.put("nick", nick);
        if (area != null)
            params.put("area", area);
        if (sex != 0)
            params.put("sex", sex);
        if (headImgUrl != null)
            params.put("headimgurl", headImgUrl);
        return params;
    }

    @Override
    protected void onResult(boolean success, StructBean response) {
        AppSettings.setUserSessionId(response.PHPSESSID);
        AppSettings.setLoginType(2);
        // The offline cache scan restarts only after the new session id and login type are stored.
        AppLauncher.OfflineCacheRefresher.restartFullScan();

        LiveManager.getInstance().setUserId(response.datas.userinfo.userid);
        LiveManager.getInstance().setUserName(response.datas.userinfo.username);
        LiveManager.getInstance().setUserPicture(response.datas.userinfo.picutre);
        LiveManager.getInstance().setNick(response.datas.userinfo.nick);
        LiveManager.getInstance().setTencentId(response.datas.tencent.tid);
        LiveManager.getInstance().setTencentSig(response.datas.tencent.sig);
        LiveManager.getInstance().setSelectIdentity(response.datas.userinfo.isSelectIdentity);
        LiveManager.getInstance().setBindPhone(response.datas.userinfo.isbindphone);
        LiveManager.getInstance().setIdentity(response.datas.userinfo.identity);
        LiveManager.getInstance().save();
        // reload and then retry come after save, so the profile fetch starts once the user and
        // tencent values are stored.
        userInfoRequest.reload();
        userInfoRequest.retry();
        // the listeners (WeixinLogin updates the profile) hear of it once the session is stored
        super.onResult(success, response);
    }

    public boolean isFetching() {
        return getStatus() == Status.Status_Fetching;
    }

    /**
     * Login is offered only when LoginUtil reports that a login is needed and no login request is
     * already being fetched.
     */
    public boolean isLoginAvailable() {
        return LoginUtil.needLogin() && getStatus() != Status.Status_Fetching;
    }

    public class UserInfoBean {
        public String userid;
        public String username;
        public String nick;
        public String picutre;
        public String sex;
        public String identity;
        public boolean isSelectIdentity;
        public boolean isbindphone;
    }

    public class Tencent {
        public String tid;
        public String sig;
        public String pwd;
    }

    public class DataBean {
        public UserInfoBean userinfo;
        public Tencent tencent;
    }

    public class StructBean extends BaseBean {

        public DataBean datas;
    }
}
