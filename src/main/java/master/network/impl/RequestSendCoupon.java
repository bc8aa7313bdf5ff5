/*
 * Sends a coupon to a phone number. setPhone and setPcid fill two independent fields, and
 * getParams sends them as "phone" and "pcid". The reply carries nothing beyond BaseBean.
 */
package master.network.impl;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

public class RequestSendCoupon extends BaseRequest<RequestSendCoupon.StructBean> {

    private String phone;

    private String pcid;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPcid(String pcid) {
        this.pcid = pcid;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/youhuiquan/sendcoupon";
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        // Both keys are always put, so a setter that was never called sends null for its key.
        params.put("phone", phone);
        params.put("pcid", pcid);
        return params;
    }

    public class StructBean extends BaseBean{

    }

}
