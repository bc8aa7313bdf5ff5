/*
 * Tells the server the user has marked the refunds agreement as read; it adds no parameters, and
 * the reply carries nothing past BaseBean.
 */
package master.network.impl;

import master.network.base.BaseRequest;
import master.network.bean.BaseBean;

/**
 * 添加已阅读按钮接口
 *
 */
public class RequestCommitReaded extends BaseRequest<RequestCommitReaded.StructBean> {

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/shop/doshowrefundsagreement";
    }

    public class StructBean extends BaseBean {

       
    }
}
