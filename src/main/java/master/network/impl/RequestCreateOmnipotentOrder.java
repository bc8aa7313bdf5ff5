/*
 * Creates an order for the all-in-one package. It takes the goods id from the arguments Bundle and
 * the refund ID card number from a setter. handleArguments must run before the request so that
 * getParams has goods_id. Both values are added to whatever BaseCreateOrder's getParams already
 * supplies.
 */
package master.network.impl;

import android.os.Bundle;

import master.network.base.RequestParams;
import master.network.bean.BaseBean;

/**
 * 创建万能大礼包订单
 *
 */
public class RequestCreateOmnipotentOrder extends BaseCreateOrder {
    private String goodsId;
    private String idcardForRefund;

    public void setIdcardForRefund(String idcardForRefund) {
        this.idcardForRefund = idcardForRefund;
    }

    @Override
    public void handleArguments(Bundle args) {
        // Reads the key "id"; a Bundle without that key leaves goodsId null.
        goodsId = args.getString("id");
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4006/allonlypayorder/addorder";
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("goods_id", goodsId);
        params.put("idcard_for_refund", idcardForRefund);
        return params;
    }

    /**
     * The order record returned after creation: order and goods ids, source, a float price, the
     * title and the buyer.
     */
    public static class OrderinfoBean {
        public String order_id;
        public String goods_id;
        public String comefrom;
        public float price;
        public String title;
        public String buyer_id;
    }

    public static class DataBean extends BaseBean {
        public OrderinfoBean orderinfo;
    }

}
