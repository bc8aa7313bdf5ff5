/*
 * Fetches the paged order list, optionally narrowed by one filter and a subject string. StructBean
 * mirrors the response: page totals, ListBean orders each holding List2Bean line items, and
 * TypeBean entries for the filter choices. setFilter chooses whether the value is sent as "type"
 * or "state", clears any subject and invalidates. getParams builds the form from these fields on
 * the next fetch.
 */
package master.network.impl;

import java.util.ArrayList;
import java.util.List;

import master.network.base.BaseListRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

/** 我的订单Request
 */
public class RequestMyOrder extends BaseListRequest<RequestMyOrder.StructBean> {

    public static class StructBean extends BaseBean{

        public int total_pages;
        public int total_count;
        public List<ListBean> list;
        public List<TypeBean> type;

        public static class ListBean {
            public String uid;
            public String type_id;
            public String lid;
            public String eid;
            public String sid;
            public String avatar;
            public String needpay;
            public List<List2Bean> list;
            public ArrayList<String> csids;
            public boolean is_need_pay;
            public String time;
            public boolean is_course_pay;
            public String username;
            public String oid;
            public String refund_process_desc;
            public String tvid;
            public String type_name;
            public String type;
            public String total_price;
            public boolean is_can_evaluate;
            public String total_num;
            public String type_icon;
            public String state;
            public String states;
            public boolean is_evaluate;
            public boolean is_show_refund;

            public static class List2Bean {
                public String title;
                public String desc;
                public String price;
                public String btn_title;
                public String btn_color;
            }
        }

        public static class TypeBean {
            public String title;
            public int type;
            public int state;
        }
    }

    /**
     * Selects which key filterValue is sent under: 1 sends "type", 2 sends "state", and any other
     * value, including the default 0, sends neither.
     */
    private int filterType;
    private String subject;
    private int filterValue;
    /**
     * Only stores the subject; unlike setFilter, it does not call invalidate.
     */
    public void setSubject(String s){
        this.subject = s;
    }
    public void setFilter(int filterType, int filterValue){
        this.filterType = filterType;
        this.filterValue = filterValue;
        // Changing the filter drops any earlier subject, so a subject is combined with a filter
        // only if setSubject is called after setFilter.
        setSubject( null);
        invalidate();

    }
    @Override
    protected String getUrl() { return "http://203.0.113.10/?urlparam=mobile4000/mycenter/order";}

    @Override
    protected RequestParams getParams() {
        RequestParams form = super.getParams();

        // Example: setFilter(2, 3) puts state=3 and no type, while setFilter(1, 3) puts type=3 and
        // no state.
        if(filterType == 2){

            form.put("state",filterValue);
        }
        if(filterType == 1){
            form.put("type",filterValue);
        }
        if(subject != null){
            form.put("subject",subject);
        }

        return form;
    }

    protected int getTotalPages(StructBean bean){ return bean.total_pages;}
    protected int getTotalCount(StructBean bean){ return bean.total_count;}
    public List<?> getList(StructBean bean){ return bean.list;}

}
