/*
 * Loads live courses page by page for one tid. setTid stores the tid and getParams sends it, or
 * null if it was never set. The reply's int totals feed getTotalPages and getTotalCount. getList
 * hands the base class the DataBean groups, each a titled section with its own CourseBean list.
 */
package master.network.impl;

import java.util.List;

import master.network.base.BaseListRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

/**
 * 直播课程列表
 */
public class RequestLiveCourseList extends BaseListRequest<RequestLiveCourseList.StructBean> {

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/shop/lessonlive";
    }

    @Override
    protected RequestParams getParams() {
        RequestParams paramsMap = super.getParams();
        paramsMap.put("tid",tid);
        return paramsMap;
    }

    @Override
    protected int getTotalPages(StructBean result) {
        return result.total_pages;
    }

    @Override
    protected int getTotalCount(StructBean result) {
        return result.total_count;
    }

    @Override
    public List<?> getList(StructBean result) {
        return result.list;
    }

    private String tid;

    public void setTid(String tid) {
        this.tid = tid;
    }

    public class StructBean extends BaseBean {
        public String crid;
        public int total_count;
        public int is_anchor;
        public int total_pages;
        public List<DataBean> list;

    }

    /**
     * A group row: one section title and cid, with the courses inside it.
     */
    public class DataBean {
        public String title;
        public String cid;
        public List<CourseBean> list;

    }

    /**
     * One course entry with live flags, a watch count, start and end times, a sequence number in
     * xuhao, and prices held as doubles.
     */
    public class CourseBean {
        public int watch_num;
        public String title;
        public String csid;
        public String endtime;
        public int is_on_live;
        public boolean is_need_buy;
        public int xuhao;
        public String startime;
        public boolean is_live;
        public double buy_price;
        public double buy_old_price;
        public double livePrice;
        public double rebroadcastPrice;
        public int buy_show_live_state;
        public boolean is_can_watch;
    }
}
