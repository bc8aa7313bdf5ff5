/*
 * Loads the refund details for one id. setId stores it, getParams sends it as id, and getData
 * casts the base's result to StructBean.
 */
package master.network.impl;

import master.network.base.RequestParams;
import master.network.base.RequestStatusBase;
import master.network.bean.BaseBean;

/**
 * 订单的退款信息
 */
public class RequestRefundInfo extends RequestStatusBase {

    @Override
    public StructBean getData() {
        return (StructBean) super.getData();
    }
    private String id;

    /**
     * Call this before sending; an unset id is put as null.
     */
    public void setId(String id) {
        this.id = id;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/shop/refundorder";
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("id", id);
        return params;
    }

    public static class StructBean extends BaseBean {
        public String goods_name;
        public String refunds_desc;
        public String picture_path;
        public String button_desc;
        /**
         * This field is a primitive, so it reads false whenever it was never set.
         */
        public boolean can_dorefundorder;
    }
}
