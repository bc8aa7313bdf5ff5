/*
 * Sends an info string to the schedule-increase endpoint and reads back a list of csid values in
 * datas.
 */
package master.network.impl;

import java.util.List;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

public class RequestAddPart extends BaseRequest<RequestAddPart.StructBean> {
    String info;

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("info",info);
        return params;
    }

    /**
     * Null becomes an empty string, so after this call info is never null and the info parameter
     * is always sent.
     */
    public void setInfo(String info) {
        if (info==null){
            this.info = "";
        }else {
            this.info = info;
        }
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/course/scheduleincreasemore";
    }

    public static class StructBean extends BaseBean {
        public List<Csid> datas;

        public static class Csid {
            public String csid;
        }
    }
}
