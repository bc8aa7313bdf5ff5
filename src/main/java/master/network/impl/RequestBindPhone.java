/*
 * Binds a phone number with an SMS code and continues login. After the base result handling,
 * onResult saves the reply's PHPSESSID as the session, sets the login type to 1, marks LiveManager
 * as logged in and then refreshes it.
 */
package master.network.impl;

import master.live.manager.LiveManager;
import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;
import master.util.AppSettings;

/**
 * 绑定手机号 继续登录
 */
public class RequestBindPhone extends BaseRequest<RequestBindPhone.StructBean> {


    private String phone;//手机号
    private String code;//短信验证码

    /**
     * Must be called before the request runs, because getParams reads both values.
     */
    public void setPhoneCode(String phone,String code){
        this.phone = phone;
        this.code = code;
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("phone",phone);
        params.put("code",code);
        return params;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/user/blindphone";
    }

    @Override
    protected void onResult(boolean success, StructBean rawResult) {
        super.onResult(success, rawResult);
        AppSettings.setUserSessionId(rawResult.PHPSESSID);
        AppSettings.setLoginType(1);
        // LiveManager is marked logged in before refresh is called, after the session id has been
        // saved.
        LiveManager.getInstance().setLoggedIn(true);
        LiveManager.getInstance().refresh();
    }

    public class StructBean extends BaseBean{

        public UserInfoBean userinfo;

        public class UserInfoBean {

            public String username;
            public String userid;
        }
    }
}
