/*
 * Pages through the user's messages while sending only the base parameters. BaseListRequest drives
 * the paging by reading list, total_pages and total_count from each reply, and each reply also
 * carries an unread count.
 */
package master.network.impl;

import java.util.List;

import master.network.base.BaseListRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

public class RequestMessageList extends BaseListRequest<RequestMessageList.StructBean> {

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

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/my/message";
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        return params;
    }

    public static class StructBean extends BaseBean {

        /**
         * The unread count comes with every page rather than with each item.
         */
        public int unread_num;

        public List<ItemBean> list;
        public int total_pages;
        public int total_count;

        public static class ItemBean {

            /**
             * Every item field, ids and status included, is a String, so numeric use needs parsing
             * first.
             */
            public String ni_uid;
            public String ni_title;
            public String ni_content;
            public String ni_creatime;
            public String type_title;
            public String type_icon;
            public String ni_type;
            public String url;
            public String ni_id;
            public String ni_status;
        }
    }
}
