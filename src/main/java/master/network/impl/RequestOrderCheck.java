/*
 * Keeps RequestCheckOrder's parameters and reply handling and overrides only the address.
 */
package master.network.impl;

/**
 * 考级订单状态
 */
public class RequestOrderCheck extends RequestCheckOrder {

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile3/grade/ordercheck";
    }
}
