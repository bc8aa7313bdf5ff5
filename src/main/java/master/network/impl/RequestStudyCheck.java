/*
 * Sends a check call with three ids. setIds stores eid, lid and aid together, and getParams sends
 * them under the same names. The reply has no fields beyond BaseBean.
 */
package master.network.impl;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

public class RequestStudyCheck extends BaseRequest<RequestStudyCheck.StructBean> {
    private String eid;
    private String lid;
    private String aid;
    /**
     * All three ids are replaced on each call; any id that was never set goes out as null.
     */
    public void setIds(String eid, String lid, String aid) {
        this.eid = eid;
        this.lid = lid;
        this.aid = aid;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4010/grade/check";
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("eid", eid);
        params.put("lid", lid);
        params.put("aid",aid);
        return params;
    }

    public class StructBean extends BaseBean{

    }
}
