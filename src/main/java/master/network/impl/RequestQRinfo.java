/*
 * Fetches a title, an intro and a qrcode_path with no extra parameters. getData narrows the base's
 * result to StructBean, and info() simply returns it.
 */
package master.network.impl;

import master.network.base.RequestStatusBase;
import master.network.bean.BaseBean;

/**
 * 推广商的二维码信息
 */
public class RequestQRinfo extends RequestStatusBase {

    /**
     * Throws ClassCastException if the stored result is any other type.
     */
    @Override
    public StructBean getData() {
        return (StructBean) super.getData();
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/shouyi/getsellerinfo";
    }

    public StructBean info() {
        return getData();
    }

    public static class StructBean extends BaseBean {
        public String title;
        public String intro;
        public String qrcode_path;
    }
}
