/*
 * Fetches the user's purchased video lessons as a paged list: getTotalPages, getTotalCount and
 * getList hand BaseListRequest the reply's int totals and DataBean rows. No parameters are added
 * here.
 */
package master.network.impl;

import java.util.List;

import master.network.base.BaseListRequest;
import master.network.bean.BaseBean;

public class RequestBuyedVideo extends BaseListRequest<RequestBuyedVideo.StructBean> {
    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/shop/lessontvbuyed";
    }

    protected int getTotalPages(StructBean response){
        return response.total_pages;
    }

    protected int getTotalCount(StructBean response){
        return response.total_count;
    }
    public List<?> getList(StructBean response){
        return response.list;
    }

    public class StructBean extends BaseBean{

        public int total_count;
        public int total_pages;

        public List<DataBean> list;

        /**
         * Prices come in mixed types: price and discount are strings while nowprice is a double,
         * so comparing them needs a conversion first.
         */
        public class DataBean {
            public String dutys;
            public int update_episode;
            public String desc;
            public String num_watch;
            public String price;
            public String name;
            public int total_eposide;
            public String expire_desc;
            public String picture;
            public String teacher_id;
            public String discount;
            public String tvid;
            public String teacher_name;
            public double nowprice;
            public String hit;
            public String id;
            public String url;
        }
    }
}
