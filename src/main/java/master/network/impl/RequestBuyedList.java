/*
 * Fetches a paged member list for one group keyed by tencentGid, optionally filtered by name. The
 * reply gives its totals as strings, which are parsed to ints for paging.
 */
package master.network.impl;

import java.util.List;

import master.network.base.BaseListRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

public class RequestBuyedList extends BaseListRequest<RequestBuyedList.DataBean> {

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4006/live/memberofpublic";
    }

    /**
     * Integer.parseInt throws NumberFormatException when the total is null or not a plain integer,
     * e.g. "12" gives 12 but "12.0" fails.
     */
    protected int getTotalPages(DataBean response){
        return Integer.parseInt(response.total_pages);
    }

    protected int getTotalCount(DataBean response){
        return Integer.parseInt(response.total_count);
    }


    private String tencentGid;
    private String name;

    /**
     * Sets only the group id and leaves any name from an earlier setParams in place.
     */
    public void setTencentGid(String tencentGid){
        this.tencentGid = tencentGid;
    }

    public void setParams(String tencentGid,String name){
        this.tencentGid = tencentGid;
        this.name = name;
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("tencent_gid",tencentGid);
        // name is sent only when set, so calling only setTencentGid lists without a name filter.
        if (name!=null) {
            params.put("name",name);
        }
        return params;
    }

    public List<?> getList(DataBean response){
        return response.list;
    }

    public static class ListEntity {

        public String name;
        public String icon;
        public String gu_id;
        public String uid;
    }

    public static class DataBean extends BaseBean{

        public String total_count;

        public List<ListEntity> list;
        public String total_pages;
    }
}
