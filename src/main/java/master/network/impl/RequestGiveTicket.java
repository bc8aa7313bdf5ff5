/*
 * Transfers a coupon to another phone number. The two setters fill phone and userTicketId, which
 * getParams sends as phone and user_ticket_id. The reply has only base fields.
 */
package master.network.impl;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

/**
 * 优惠券转赠
 */

public class RequestGiveTicket extends BaseRequest<RequestGiveTicket.StructBean> {
    /**
     * This is an int, so it is 0, not null, when setUserTicketId was never called.
     */
    private int userTicketId;
    private String phone;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUserTicketId(int userTicketId) {
        this.userTicketId = userTicketId;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/youhuiquan/givebyseller";
    }


    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("phone", phone);
        params.put("user_ticket_id", userTicketId);
        return params;
    }

    public class StructBean extends BaseBean {

    }
}
