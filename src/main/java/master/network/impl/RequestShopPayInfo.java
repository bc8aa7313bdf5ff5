/*
 * A BasePayInfo whose input comes only from setShopOrder: crid is always sent, and csids is sent,
 * converted by ParamUtils.toParam, only when the list is not null.
 */
package master.network.impl;

import android.os.Bundle;

import java.util.ArrayList;

import master.network.base.RequestParams;

/**
 * 直播课时订单详情
 */
public class RequestShopPayInfo extends BasePayInfo {
    private String crid;
    private ArrayList<String> csids;

    /**
     * The list itself is stored, not a copy, so changes the caller makes before sending appear in
     * getParams.
     */
    public void setShopOrder(String crid, ArrayList<String> csids) {
        this.crid = crid;
        this.csids = csids;
    }

    /**
     * Nothing is read from the Bundle here.
     */
    @Override
    public void handleArguments(Bundle args) {
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/shop/payinfo";
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("crid", crid);
        // A null csids leaves the key out entirely, while a null crid is still put.
        if (csids != null) {
            params.put("csids", ParamUtils.toParam(csids));
        }
        return params;
    }
}
