/*
 * Submits a learning report. setReportInfo stores eid, ecid, aid, the title and the report text in
 * one call, and getParams sends all five under the same names. The reply has no fields beyond
 * BaseBean.
 */
package master.network.impl;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

public class RequestSubmitLearningReport extends BaseRequest<RequestSubmitLearningReport.StructBean> {

    String eid;

    String ecid;

    String aid;

    String title;

    String report;

    /**
     * All five values are replaced on each call, and an argument passed as null is sent as null.
     */
    public void setReportInfo(String eid, String ecid, String aid, String title, String report) {
        this.eid = eid;
        this.ecid = ecid;
        this.aid = aid;
        this.title = title;
        this.report = report;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4005/grade/subreport";
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("eid", eid);
        params.put("ecid", ecid);
        params.put("aid", aid);
        params.put("title", title);
        params.put("report", report);
        return params;
    }

    public class StructBean extends BaseBean{

    }
}
