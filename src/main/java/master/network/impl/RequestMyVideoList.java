/*
 * Fetches the user's paged recorded-lesson list, adding no parameters beyond BaseListRequest's
 * own. StructBean carries a phone field, page totals and DataBean entries. The three accessors at
 * the end hand the totals and list to the base class for paging.
 */
package master.network.impl;

import java.util.List;

import master.network.base.BaseListRequest;
import master.network.bean.BaseBean;

/** 我的录播List Request
 */
public class RequestMyVideoList extends BaseListRequest<RequestMyVideoList.StructBean> {

    public class StructBean extends BaseBean {

        public String phone;
        public int total_pages;
        public int total_count;

        public class DataBean {
            public String name;
            public String id;
            public String desc;
            public String teacher_name;
            public String teacher_id;

            public String tvid;
            public String hit;
            /**
             * nowprice is numeric, while price, discount and the view counters stay strings.
             */
            public double nowprice;
            public String price;
            public String num_watch;
            public String picture;
            public String discount;
            public String dutys;
            public String url;

            public int total_eposide;
            public int update_episode;
        }
        public List<DataBean> list;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/shop/lessontvmy";
    }


    protected int getTotalPages(StructBean bean){ return bean.total_pages;}
    protected int getTotalCount(StructBean bean){ return bean.total_count;}
    /**
     * Returns the list field as it is, null included.
     */
    public List<?> getList(StructBean bean){ return bean.list;}
}
