/*
 * Fetches a title and content with no parameters beyond the base ones. getData returns the base's
 * result cast to StructBean and throws ClassCastException for any other type.
 */
package master.network.impl;

import master.network.base.RequestStatusBase;
import master.network.bean.BaseBean;

/**
 * 退款协议
 */
public class RequestRefundAgreement extends RequestStatusBase {

    @Override
    public StructBean getData() {
        return (StructBean) super.getData();
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/shop/refundsagreement";
    }

    public static class StructBean extends BaseBean {
        public String title;
        public String content;
    }
}
