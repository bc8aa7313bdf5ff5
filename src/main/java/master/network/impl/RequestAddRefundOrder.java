/*
 * Creates a goods order. The goods id comes from the bundle's "id" entry in handleArguments(), and
 * the refund id card comes from its setter.
 */
package master.network.impl;

import android.os.Bundle;

import master.network.base.RequestParams;

/**
 * 创建商品订单，允许退款时带身份证号
 */
public class RequestAddRefundOrder extends BaseCreateOrder {
    private String id;
    private String idcardForRefund;

    public void setIdcardForRefund(String idcardForRefund) {
        this.idcardForRefund = idcardForRefund;
    }

    @Override
    public void handleArguments(Bundle args) {
        // Bundle.getString returns null when the key is absent, and put() then leaves id out of
        // the request.
        id = args.getString("id");
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=pay/mobile3/addorder";
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("id", id);
        params.put("idcard_for_refund", idcardForRefund);
        return params;
    }
}
