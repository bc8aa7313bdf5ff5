/*
 * Asks for a package order's payment info; the id from the argument bundle is sent under a
 * different name.
 */
package master.network.impl;

import android.os.Bundle;

import master.network.base.RequestParams;

/**
 * 万能大礼包订单详情
 */
public class RequestAllOnlyPayInfo extends BasePayInfo {
    private String id;

    @Override
    public void handleArguments(Bundle args) {
        id = args.getString("id");
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4006/allonlypayorder/payinfo";
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        // The bundle's id goes out as goods_id, so a null id drops that field.
        params.put("goods_id", id);
        return params;
    }
}
