/*
 * Asks the server for the status of one order and reads the reply into StructBean. setOrderId must
 * run before the request so that getParams can send the id as id. Once a result has arrived,
 * isOrderPaid interprets data.order_status.
 */
package master.network.impl;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

/**
 * 检查订单状态并返回订单状态信息
 *
 */
public class RequestCheckOrder extends BaseRequest<RequestCheckOrder.StructBean> {
    public static final int STATUS_CODE_1 = 1;
    public static final int STATUS_CODE_2 = 2;
    public static final int STATUS_CODE_4 = 4;
    public static final int STATUS_CODE_8 = 8;
    public static final int STATUS_CODE_32 = 32;

    protected String orderId;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=pay/mobile3/checkorderresult";
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("id", orderId);
        return params;
    }

    /**
     * Parses order_status as an integer and compares it with STATUS_CODE_4, so "4" gives true and
     * "8" gives false. It needs a received result whose status is a numeric string.
     */
    public boolean isOrderPaid() {
        return STATUS_CODE_4 == Integer.valueOf(getData().data.order_status);
    }

    public class StructBean extends BaseBean {
        public class DataBean {
            public String order_status;
            public String order_desc;
        }
        public DataBean data;
        public int orstate;
    }
}
