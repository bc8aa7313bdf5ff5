/*
 * Asks for a verification code by adding only phone to the base parameters. The reply carries
 * nothing beyond BaseBean.
 */
package master.network.impl;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

/**
 * 获取短信验证码（注册、找回密码、绑定手机）
 */
public class RequestRegisterVerifCode extends BaseRequest<RequestRegisterVerifCode.StructBean> {
    private String phone;

    /**
     * Set this before sending. getParams passes the stored value without checking its format, and
     * passes null if it was never set.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=user/register/verifycode";
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("phone", phone);
        return params;
    }

    public static class StructBean extends BaseBean {
    }
}
