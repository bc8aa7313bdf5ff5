/*
 * Fetches a title, an intro, a qrcode_path and a share_image_path with no extra parameters.
 * getData narrows the base's result to StructBean, and getQrInfo() returns the same object.
 */
package master.network.impl;

import master.network.base.RequestStatusBase;
import master.network.bean.BaseBean;

/**
 * 我的推广二维码页，含分享图
 */
public class RequestQrReg extends RequestStatusBase {

    @Override
    public StructBean getData() {
        return (StructBean) super.getData();
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/shouyi/myqrcodepage";
    }

    public StructBean getQrInfo() {
        return getData();
    }

    public static class StructBean extends BaseBean {
        public String title;
        public String intro;
        public String qrcode_path;
        public String share_image_path;
    }
}
