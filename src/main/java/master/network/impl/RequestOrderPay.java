/*
 * Keeps RequestPayOrder whole and changes only the address it is sent to.
 */
package master.network.impl;

/**
 * 考级订单支付
 */
public class RequestOrderPay extends RequestPayOrder {

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile3/grade/orderpay";
    }
}
