/*
 * Fetches a course's schedule, selected by "cid", as Part entries with times and prices. It
 * extends BaseRequest, so total_pages and total_count are parsed but not used for paging here.
 */
package master.network.impl;

import java.util.List;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

public class RequestPart extends BaseRequest<RequestPart.StructBean> {
    public static class StructBean extends BaseBean{

        public int total_pages;
        public int total_count;
        public List<Part > datas;
        public static class Part {
            public String endtime;
            public String title;
            public String livePrice;
            public String content;
            public String startime;
            public String rebroadcastPrice;
            public String csid;
        }
    }
    /**
     * Has no default; if setCid was never called, getParams passes null to put.
     */
    String cid;

    public void setCid(String cid){
        this.cid = cid;
    }

    @Override
    protected RequestParams getParams() {
        RequestParams info = super.getParams();
        info.put("cid",cid);
        return info;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/course/schedule";
    }

}
