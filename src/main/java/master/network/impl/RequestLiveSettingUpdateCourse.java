/*
 * Fetches the session list for one course id, with page and item totals, and each session carries
 * its own share block.
 */
package master.network.impl;

import java.util.List;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

//课程列表请求
public class RequestLiveSettingUpdateCourse extends BaseRequest<RequestLiveSettingUpdateCourse.StructBean>{

    private String cid;

    public RequestLiveSettingUpdateCourse() {

    }

    /**
     * The id is stored before reload is called, so the reload's parameters see the new id. Every
     * call reloads, even when the id has not changed.
     */
    public void setCid(String cid) {
        this.cid = cid;
        reload();
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params=super.getParams();
        params.put("cid",cid);
        return params;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/course/getcsidinfo";
    }

    /**
     * Share payload for each session row, declared on the request itself so that the nested
     * ListBean can refer to it.
     */
    public static class ShareBean {

        public String title;
        public String url;
        public String shareimg;
        public String desc;
    }

    public static class StructBean extends BaseBean{
        public int total_count;
        public int total_pages;
        public List<ListBean> list;

        public class ListBean {

            public String xuhao;
            public String cid;
            public String csid;
            public String title;
            public String content;
            public String startime;
            public String endtime;
            public String startime_millisecond;
            public ShareBean share;
        }
    }
}
