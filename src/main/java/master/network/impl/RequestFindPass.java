/*
 * Submits a password reset. setCredentials stores the username, new password and code, and
 * getParams sends them as username, new_pwd and code. The reply carries only the base fields.
 */
package master.network.impl;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

public class RequestFindPass extends BaseRequest<RequestFindPass.StructBean>{

    private String username;
    private String newPwd;
    private String code;

    /**
     * Call this before the request runs, because any field left unset is sent as null.
     */
    public void setCredentials(String username, String pwd, String code) {
        this.username = username;
        this.newPwd = pwd;
        this.code = code;
    }

    @Override
    protected RequestParams getParams() {
        RequestParams requestParams = super.getParams();
        requestParams.put("username",username);
        requestParams.put("new_pwd",newPwd);
        requestParams.put("code",code);
        return requestParams;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=user/register/findpwd";
    }

    public class StructBean extends BaseBean {

    }
}
