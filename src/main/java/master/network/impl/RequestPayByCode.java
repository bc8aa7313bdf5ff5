/*
 * Submits a code-based payment, sending eid, sid, lid and code as stored by setParams. The
 * response bean carries no fields. getParams adds all four unconditionally when the request is
 * built, so setParams must run before that.
 */
package master.network.impl;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

/** 支付服务
 */
public class RequestPayByCode extends BaseRequest<RequestPayByCode.StructBean> {
    public class StructBean extends BaseBean {

    }
    private String eid;
    private String sid;
    private String lid;
    private String code;

    public void setParams(String eid, String sid, String lid, String code){
        this.eid = eid;
        this.sid = sid;
        this.lid = lid;
        this.code = code;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4010/grade/paybycode";
    }

    @Override
    protected RequestParams getParams() {
        RequestParams info = super.getParams();
        info.put("eid", eid);
        info.put("sid", sid);
        info.put("lid", lid);
        info.put("code", code);
        return info;
    }
}
