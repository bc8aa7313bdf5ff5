/*
 * Sends the user's chosen identity code to the server; the reply carries nothing beyond BaseBean.
 */
package master.network.impl;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

/**
 * 身份设置
 * 
 */
public class RequestChooseIdentify extends BaseRequest<RequestChooseIdentify.StructBean> {
    /**
     * Defaults to 0, and that value is sent as identify when setIdentify is not called before the
     * request.
     */
    int identify = 0;

    public void setIdentify(int identify) {
        this.identify = identify;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/my/changeidentify";
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("identify", identify);
        return params;
    }

    public class StructBean extends BaseBean {
    }
}
