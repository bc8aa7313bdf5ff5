/*
 * Sends one gift: setGift stores ggid and csid, and getParams adds both to the base parameters.
 * The reply is read into StructBean for its jingbi value, and the address comes from ApiUrls.
 */
package master.network.impl;

import master.network.ApiUrls;
import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

/**
 * 送礼物：把礼物 ggid 送给正在直播的课 csid 的老师，回复里是剩下的鲸币
 */
public class RequestGiftGiving extends BaseRequest<RequestGiftGiving.StructBean> {
    private String ggid;
    private String csid;

    /**
     * Call this before sending, because getParams reads both fields only then; unset values go to
     * put as null.
     */
    public void setGift(String ggid, String csid) {
        this.ggid = ggid;
        this.csid = csid;
    }

    @Override
    protected String getUrl() {
        return ApiUrls.GIFT_GIVING;
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("ggid", ggid);
        params.put("csid", csid);
        return params;
    }

    public class StructBean extends BaseBean {
        public double jingbi;
    }
}
