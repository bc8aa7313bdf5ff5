/*
 * Builds a live-lesson order. setLiveOrder() and setIdcardForRefund() configure it before
 * execute(), and handleArguments() takes nothing from the bundle. Its fields are added on top of
 * super.getParams().
 */
package master.network.impl;

import android.os.Bundle;

import java.util.ArrayList;

import master.network.base.RequestParams;

/**
 * 创建直播课时订单，订单号在 datas 里
 */
public class RequestAddLiveOrder extends BaseCreateOrder {
    private String crid;
    private ArrayList<String> csids;
    private String idcardForRefund;

    public void setLiveOrder(String crid, ArrayList<String> csids) {
        this.crid = crid;
        this.csids = csids;
    }

    public void setIdcardForRefund(String idcardForRefund) {
        this.idcardForRefund = idcardForRefund;
    }

    @Override
    public void handleArguments(Bundle args) {
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/shop/addliveorder";
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("crid", crid);
        // Without csids the field is left out. With them they go as one comma list; for example,
        // ["5","6"] is sent as 5,6.
        if (csids != null) {
            params.put("csids", ParamUtils.toParam(csids));
        }
        // A null id card removes the field, so it is sent only when it has been set.
        params.put("idcard_for_refund", idcardForRefund);
        return params;
    }
}
