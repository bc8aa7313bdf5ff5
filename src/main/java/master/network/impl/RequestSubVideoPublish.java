/*
 * Publishes by id. setId calls invalidate and then stores the id, which getParams sends as "id".
 * The reply has no fields beyond BaseBean.
 */
package master.network.impl;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

public class RequestSubVideoPublish extends BaseRequest<RequestSubVideoPublish.StructBean> {


    public static class StructBean extends BaseBean {

    }

    public String id;

    public void setId(String id){
        // invalidate runs before the new id is stored, which is the reverse of the order in
        // RequestShareDetail.setTvid.
        invalidate();
        this.id = id;
    }



    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4006/odeum/show";
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("id", id);
        return params;
    }

}
