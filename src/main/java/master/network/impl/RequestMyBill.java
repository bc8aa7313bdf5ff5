/*
 * Fetches the paged bill list, filtered by a type code sent as the "type" parameter. StructBean
 * mirrors the response: page totals, bill items and the available type filters. The three
 * accessors at the end hand those values to BaseListRequest, which owns paging. setType stores the
 * filter and then reloads.
 */
package master.network.impl;

import java.util.List;

import master.network.base.BaseListRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

/** 我的账单Request
 */
public class RequestMyBill extends BaseListRequest<RequestMyBill.StructBean> {

    public static class StructBean extends BaseBean{

        public int total_pages;
        public int total_count;
        public List<ItemBean> list;
        public List<TypeBean> type_list;

        public class TypeBean{
            public String title;
            public int typeid;
        }

        static public class ItemBean{
            public int id;
            public String creatime;
            public int type;
            public String status_title;
            public double money;
            public String pictrue;
            public String intro;
            public String creatime_month;
        }
    }

    /**
     * Defaults to 0 until setType is called, and getParams sends it either way.
     */
    private int type;
    public void setType(int type){
        this.type = type;
        // Runs after the field is assigned, so any parameters built during the reload already
        // carry the new type.
        reload();
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/mycenter/bill";
    }

    @Override
    protected RequestParams getParams() {
        RequestParams form = super.getParams();
        form.put("type",type);
        return form;
    }

    protected int getTotalPages(StructBean bean){ return bean.total_pages;}
    protected int getTotalCount(StructBean bean){ return bean.total_count;}
    public List<?> getList(StructBean bean){ return bean.list;}
}
