/*
 * Loads one good's details. setGoodId stores gid, getParams adds it to the base parameters, and
 * getData narrows the base's result to this StructBean.
 */
package master.network.impl;

import master.network.base.RequestParams;
import master.network.base.RequestStatusBase;
import master.network.bean.BaseBean;

/**
 * 商品详情
 */
public class RequestGoodDetail extends RequestStatusBase {

    /**
     * Throws ClassCastException if super.getData() holds any other type; a null passes through the
     * cast unchanged.
     */
    @Override
    public StructBean getData() {
        return (StructBean) super.getData();
    }
    private String gid;

    /**
     * Call this before the request is sent, because gid is read only in getParams; if it is unset,
     * null is put.
     */
    public void setGoodId(String gid) {
        this.gid = gid;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/shop/getgoodsdatailbyid";
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("gid", gid);
        return params;
    }

    public static class StructBean extends BaseBean {
        public String pictrue;
        public String title;
        public String intro_subtitle;
        public String price;
        public String old_price;
        public String content;
        public String teacher_intro_content;
    }
}
