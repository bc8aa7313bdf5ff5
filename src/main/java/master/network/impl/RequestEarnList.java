/*
 * Requests one page of earnings rows for a date range. The two setters store the dates, getParams
 * adds them to the base parameters under startime and endtime, and the three overrides hand
 * BaseListRequest the page count, row count and rows from the reply's StructBean.
 */
package master.network.impl;

import java.util.List;

import master.network.base.BaseListRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

/**
 * 收益明细，按起止日期（yyyy-MM-dd）查询
 */
public class RequestEarnList extends BaseListRequest<RequestEarnList.StructBean> {
    /**
     * Both dates are read only when getParams runs, so set them before the request is sent; a date
     * never set is passed to put as null.
     */
    private String startTime;
    private String endTime;

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/shouyi/listshouyi";
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("startime", startTime);
        params.put("endtime", endTime);
        return params;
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

    /**
     * Besides the paging fields, the reply carries totals and a notice for the range; all of them
     * are strings except the two counts.
     */
    public static class StructBean extends BaseBean {
        public String startime;
        public String endtime;
        public String shouyi_money;
        public String order_money;
        public String str_notice;
        public int total_count;
        public int total_pages;
        public List<ItemBean> list;
    }

    public static class ItemBean {
        private String goods_title;
        private String shouyi_money;
        private String order_money;
        private String shouyi_time;

        public String getGoods_title() {
            return goods_title;
        }

        public String getShouyi_money() {
            return shouyi_money;
        }

        public String getOrder_money() {
            return order_money;
        }

        public String getShouyi_time() {
            return shouyi_time;
        }
    }
}
