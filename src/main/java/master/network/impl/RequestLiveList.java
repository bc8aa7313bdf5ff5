/*
 * Pages through live-room groups filtered by profession, teaching content and sort order.
 * getParams copies the three filter fields into the parameters every time it builds them, so a
 * setter takes effect on the next fetch. BaseListRequest drives the paging and reads the list,
 * page total and item total back through the three overrides. Each reply also carries the option
 * lists for the profession, teaching-content and ordering choices.
 */
package master.network.impl;

import java.util.List;

import master.network.base.BaseListRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

public class RequestLiveList extends BaseListRequest<RequestLiveList.StructBean>{
    /**
     * Both type filters start at 0 and orderBy takes the int default of 0; getParams sends all
     * three even when they are 0.
     */
    public int proType = 0;
    public int orderBy;
    public int conType = 0;


    @Override
    public List<?> getList(StructBean response) {
        return response.list;
    }

    @Override
    protected int getTotalPages(StructBean response) {
        return response.total_pages;
    }

    @Override
    protected int getTotalCount(StructBean response) {
        return response.total_count;
    }

    public void setProType(int proType) {
        this.proType = proType;
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
    }

    public void setConType(int conType) {
        this.conType = conType;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/live/listgroup";
    }

    @Override
    protected RequestParams getParams() {
        // Builds on the base parameters, so whatever the parent request contributes is kept
        // alongside the filters.
        RequestParams params = super.getParams();
        params.put("protype", proType);
        params.put("contype", conType);
        params.put("order_by", orderBy);
        return params;
    }

    public class StructBean extends BaseBean{

        public List<Bean> profession;
        public List<Bean> teachcontent;
        public List<Bean> order_by;
        public int total_count;
        public int total_pages;
        public List<DataBean> list;

        public class Bean{
            public long typeid;
            public String title;
            public String icon;
        }
        public class DataBean {

            public String roomid;
            public String crid;
            public String group_id;
            public String title;
            public String pic;
            public String teacher_name;
            public String yusi_tid;
            public String tencent_tid;
            public String live_time;
            public int live_num;
            public int is_live_state;
            public String csid;
        }
    }
}
