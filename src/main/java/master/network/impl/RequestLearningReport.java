/*
 * Fetches one learning report entry identified by three ids. setParams stores eid, ecid and aid,
 * and getParams sends all three under the same names, with null for any that was not set. The
 * reply's datas gives a title and an info text.
 */
package master.network.impl;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

/**
 * 学习报告
 */
public class RequestLearningReport extends BaseRequest<RequestLearningReport.StructBean> {

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4005/grade/reportinfo";
    }

    String eid;
    String ecid;
    String aid;

    public void setParams(String eid, String ecid, String aid) {

        this.eid =eid;
        this.ecid=ecid;
        this.aid=aid;
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("eid",eid);
        params.put("ecid",ecid);
        params.put("aid",aid);
        return params;
    }

    public class StructBean extends BaseBean {

        public DataBean datas;

        public class DataBean {

            public String info;
            public String title;

        }
    }
}
