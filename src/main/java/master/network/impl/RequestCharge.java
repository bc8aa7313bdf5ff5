/*
 * Creates a top-up order for the amount given to setCash; getParams sends cash together with a
 * fixed comefrom value, and the reply's order_info returns the order id and the money.
 */
package master.network.impl;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

/**
 * 充值
 */
public class RequestCharge extends BaseRequest<RequestCharge.StructBean> {

    private double cash;//充值数量

    /**
     * An amount never set goes out as 0.0.
     */
    public void setCash(double cash) {
        this.cash = cash;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=pay/mobile3/webaddrechangeorder";
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("cash", cash);
        params.put("comefrom", "android_yusiketang");
        return params;
    }

    public class StructBean extends BaseBean {

        public InfoBean order_info;

        public class InfoBean {
            public double money;
            public String order_id;
        }
    }
}
