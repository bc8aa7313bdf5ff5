/*
 * A BasePayInfo that takes id from the arguments Bundle and sends it as the id parameter to its
 * own address.
 */
package master.network.impl;

import android.os.Bundle;

import master.network.base.RequestParams;

/**
 * 会员订单详情
 */
public class RequestUserCheckOrder extends BasePayInfo {
    private String id;

    @Override
    public void handleArguments(Bundle args) {
        // The value is null when the Bundle has no "id", and that null is still put later.
        id = args.getString("id");
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile3052/user/checkorder";
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("id", id);
        return params;
    }
}
