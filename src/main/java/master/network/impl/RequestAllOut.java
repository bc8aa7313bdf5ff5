/*
 * Sends a gid so that every entered user of one goods item is made to leave. The reply is the
 * plain envelope, read back through the narrowed getData().
 */
package master.network.impl;

import master.network.base.RequestParams;
import master.network.base.RequestStatusBase;
import master.network.bean.BaseBean;

/**
 * 商品的已进场用户全部退场
 */
public class RequestAllOut extends RequestStatusBase {

    /**
     * The StructBean return type is what makes getBeanType() parse into StructBean. The cast holds
     * because the stored bean was parsed as that type.
     */
    @Override
    public StructBean getData() {
        return (StructBean) super.getData();
    }
    private String gid;

    public void setGid(String gid) {
        this.gid = gid;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/shouyi/exitchangall";
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("gid", gid);
        return params;
    }

    public static class StructBean extends BaseBean {
    }
}
