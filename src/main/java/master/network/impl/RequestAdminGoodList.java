/*
 * Maps the list reply onto BaseListRequest's three hooks. The total pages, the total count and the
 * items all come from StructBean fields named as in the JSON.
 */
package master.network.impl;

import java.util.List;

import master.network.base.BaseListRequest;
import master.network.bean.BaseBean;

/**
 * 管理员管理的商品列表
 */
public class RequestAdminGoodList extends BaseListRequest<RequestAdminGoodList.StructBean> {

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/shouyi/getadmingoodslist";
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

    public static class StructBean extends BaseBean {
        public int total_count;
        public int total_pages;
        public List<ItemBean> list;
    }

    /**
     * Gson fills the items by field name; price is kept as a string, with no numeric parsing here.
     */
    public static class ItemBean {
        public String gid;
        public String title;
        public String price;
        /**
         * Parsed from a JSON boolean; a missing field reads false.
         */
        public boolean is_show_exit_all;
    }
}
