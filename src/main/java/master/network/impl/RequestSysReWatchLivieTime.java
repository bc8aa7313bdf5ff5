/*
 * Reports rewatch time for a course. setCsid stores the id, and getParams sends it as "csid". The
 * reply carries nothing beyond BaseBean.
 */
package master.network.impl;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

public class RequestSysReWatchLivieTime extends BaseRequest<RequestSysReWatchLivieTime.StructBean>{

    private String csid;

    public void setCsid(String csid) {
        this.csid = csid;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/live/updaterelivewatchtime";
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        // This sends the same single parameter as RequestSysWatchLivieTime; only the endpoint
        // differs.
        params.put("csid", csid);
        return params;
    }

    public class StructBean extends BaseBean{

    }
}
