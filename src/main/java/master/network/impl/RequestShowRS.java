/*
 * Asks whether the refund agreement should be shown; the request sends no parameters of its own,
 * and the reply is a single boolean flag.
 */
package master.network.impl;

import master.network.base.BaseRequest;
import master.network.bean.BaseBean;

public class RequestShowRS extends BaseRequest<RequestShowRS.StructBean> {

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/shop/showrefundsagreement";
    }

    public  class StructBean extends BaseBean{
        public boolean is_show_refundsagreement;
    }

}
