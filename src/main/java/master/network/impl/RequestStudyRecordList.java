/*
 * Loads a paged study record list for a Tencent group and a user. setIds stores both ids, and
 * getParams sends them as "tencent_gid" and "uid". The three overrides feed the base list request
 * its page total, item total and list.
 */
package master.network.impl;

import java.util.List;

import master.network.base.BaseListRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

public  class RequestStudyRecordList extends BaseListRequest<RequestStudyRecordList.DataBean>{

    private String tencentGid;
    private String uid;

    public void setIds(String tencentGid, String uid) {
        this.tencentGid = tencentGid;
        this.uid = uid;
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("tencent_gid", tencentGid);
        params.put("uid", uid);
        return params;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4006/live/studyrecord";
    }
    @Override
    protected int getTotalPages(DataBean data) {
        // The totals arrive as strings and are parsed here: "12" gives 12, while null or
        // non-numeric text throws NumberFormatException.
        return Integer.parseInt(data.total_pages);
    }
    @Override
    protected int getTotalCount(DataBean data) {
        return Integer.parseInt(data.total_count);
    }
    @Override
    public List<?> getList(DataBean data) {
        // Each entry is a ListEntity that holds a csid and a title.
        return data.list;
    }

        public static class DataBean extends BaseBean {
            public String total_pages;
            public String total_count;
            public List<ListEntity> list;
        }
        public static class ListEntity {
            public String csid;
            public String title;
        }
}
