/*
 * Pages through the user's gifts grouped by type, each with an icon, title and held count;
 * BaseListRequest drives the paging using the list and totals read from each reply.
 */
package master.network.impl;

import java.util.List;

import master.network.base.BaseListRequest;
import master.network.bean.BaseBean;

public class RequestMineGift extends BaseListRequest<RequestMineGift.StructBean> {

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
        return "http://203.0.113.10/?urlparam=mobile4000/gift/getgiftnumbytype";
    }

    public class StructBean extends BaseBean{

        public List<DataBean> list;


        public int total_pages;
        public int total_count;

        public class DataBean {
            public String icon;
            public String title;
            /**
             * The held count is a long, unlike the String and int fields in the other replies.
             */
            public long havedNum;
        }
    }
}
