/*
 * Sends qrcode_key, gid and jinchang_type, all taken from setJoinParams. It expects a reply with
 * nothing beyond BaseBean.
 */
package master.network.impl;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

/**
 * 确认用户进场
 */
public class RequestJoinCourse extends BaseRequest<RequestJoinCourse.StructBean> {
    private String qrcodeKey;
    private String gid;
    private String jinchangType;

    /**
     * Set all three values before sending. getParams maps qrcodeKey to qrcode_key and jinchangType
     * to jinchang_type, and passes null for any value never set.
     */
    public void setJoinParams(String qrcodeKey, String gid, String jinchangType) {
        this.qrcodeKey = qrcodeKey;
        this.gid = gid;
        this.jinchangType = jinchangType;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/shouyi/dojinchang";
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("qrcode_key", qrcodeKey);
        params.put("gid", gid);
        params.put("jinchang_type", jinchangType);
        return params;
    }

    /**
     * This class is empty, so only the BaseBean part of the reply is read.
     */
    public static class StructBean extends BaseBean {
    }
}
