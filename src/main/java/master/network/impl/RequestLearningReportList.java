/*
 * Fetches the report list for an exam. setParams stores lid, eid, sid and aid, and getParams sends
 * them under the same names. None of them is checked, so any that is unset goes out as null. The
 * reply's datas splits into the exam content items, one explain block and the report rows.
 */
package master.network.impl;

import java.util.List;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

/**
 * 获取报告列表
 */
public class RequestLearningReportList extends BaseRequest<RequestLearningReportList.StructBean> {

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4005/grade/report";
    }

    String lid;
    String eid;
    String sid;
    String aid;

    public void setParams(String lid, String eid, String sid, String aid) {
        this.lid = lid;
        this.eid = eid;
        this.sid = sid;
        this.aid = aid;
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("lid",lid);
        params.put("eid",eid);
        params.put("sid",sid);
        params.put("aid",aid);
        return params;
    }

    public class StructBean extends BaseBean {

        public DatasBean datas;

        public class DatasBean {


            /**
             * Both examcontent items and report items carry an ecid string, which matches the ecid
             * parameter name of the single-report request.
             */
            public List<ExamcontentBean> examcontent;
            public ExplainBean explain;
            public List<ReportBean> report;


            public class ExamcontentBean {

                public String content;
                public String ecid;

            }

            /**
             * This is a single block rather than a list, holding an explain text and a request
             * text.
             */
            public class ExplainBean {

                public String explain;
                public String request;

            }

            public class ReportBean {

                public String ecid;
                public String result;
                public String title;

            }
        }
    }
}
