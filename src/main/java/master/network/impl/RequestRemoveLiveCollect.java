/*
 * Removes a live collection entry by crid. setCrid stores the id, and getParams adds it as "crid"
 * on top of the base parameters. The reply has no fields beyond BaseBean.
 */
package master.network.impl;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

public class RequestRemoveLiveCollect extends
        BaseRequest<RequestRemoveLiveCollect.StructBean> {

    private String crid;

    public void setCrid(String crid) {
        this.crid = crid;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=collection/together/delcollectlive";
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        // crid is sent as set, and it stays null if setCrid was never called.
        params.put("crid", crid);
        return params;
    }

    public class StructBean extends BaseBean {}
}
