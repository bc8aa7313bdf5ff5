/*
 * Sends a code for a phone number under a given lid. setParams stores all three values in one
 * call, and getParams sends them as "lid", "code" and "phone". The reply has no fields beyond
 * BaseBean.
 */
package master.network.impl;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

public class RequestSendCode extends BaseRequest<RequestSendCode.StructBean> {
    private String lid;
    private String code;
    private String phone;

    /**
     * The argument order is lid, code, phone; each call replaces all three values.
     */
    public void setParams(String lid, String code, String phone) {
        this.lid = lid;
        this.code = code;
        this.phone = phone;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4010/grade/sendcode";
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("lid", lid);
        params.put("code", code);
        params.put("phone", phone);
        return params;
    }

    public class StructBean extends BaseBean {}
}
