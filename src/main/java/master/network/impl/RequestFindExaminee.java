/*
 * Fetches one examinee's personal record by id. Callers set the id with setEid before the request
 * runs, and getParams then sends it as eid on top of the base parameters. The reply's datas field
 * holds a single DataBean rather than a list.
 */
package master.network.impl;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

public class RequestFindExaminee extends BaseRequest<RequestFindExaminee.StructBean> {

    private String eid;

    public void setEid(String eid) {
        this.eid = eid;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4001/grade/examineeinfo";
    }

    @Override
    protected RequestParams getParams() {
        RequestParams requestParams = super.getParams();
        // eid stays null if setEid was never called, and it is put as is with no check.
        requestParams.put("eid", eid);
        return requestParams;
    }

    public class StructBean extends BaseBean {
        public class DataBean {
            public String phone;
            public String cardphoto;
            public String nationality;
            public String postcode;
            public String address;
            public String eid;
            public String truename;
            public String sex;
            public String idcard;
            public String ethnic;
            public String photo;
            public String ctid;
            public String birthday;
        }

        public DataBean datas;
    }

}
