/*
 * Checks whether a scanned user may enter. setCheckParams() supplies the URL from the scanned code
 * and the goods id. An empty URL falls back to the fixed endpoint, and the reply's three extra
 * fields are read through getters.
 */
package master.network.impl;

import android.text.TextUtils;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

/**
 * 管理员扫用户二维码，查询能否进场；地址取自二维码内容
 */
public class RequestCheckJoinState extends BaseRequest<RequestCheckJoinState.StructBean> {
    private String url;
    private String gid;

    public void setCheckParams(String url, String gid) {
        this.url = url;
        this.gid = gid;
    }

    @Override
    protected String getUrl() {
        // Both null and "" fall back. A URL not under SERVER is sent as given, because
        // resolveUrl() rewrites only SERVER's prefix.
        return !TextUtils.isEmpty(url) ? url : "http://203.0.113.10/?urlparam=mobile4000/shouyi/checkjinchangstate";
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("gid", gid);
        return params;
    }

    public static class StructBean extends BaseBean {
        /**
         * These fields are private, but Gson still fills them by name through reflection, and
         * callers read them through the getters.
         */
        private String jinchang_msg;
        private String qrcode_key;
        private String jinchang_type;

        public String getJinchang_msg() {
            return jinchang_msg;
        }

        public String getQrcode_key() {
            return qrcode_key;
        }

        public String getJinchang_type() {
            return jinchang_type;
        }
    }
}
