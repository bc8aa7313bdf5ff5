/*
 * Fetches the user's purchased live lessons as a paged list: getTotalPages, getTotalCount and
 * getList hand BaseListRequest the reply's int totals and DataBean rows. No parameters are added
 * here.
 */
package master.network.impl;

import java.util.List;

import master.network.base.BaseListRequest;
import master.network.bean.BaseBean;

public class RequestBuyedLive extends BaseListRequest<RequestBuyedLive.StructBean> {
    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/live/lessonlivebuyed";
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
         * Each row carries ids as strings, among them crid, csid, a group id and a room id, while
         * counts such as memberNum and live_num are ints.
         */
        public class DataBean {
            public String teacher_name;
            public int memberNum;
            public int is_live_state;
            public String pic;
            public String crid;//直播课
            public String csid;
            public String live_time;
            public String group_id;
            public String yusi_tid;
            public String title;
            public String tencent_tid;
            public String roomid;
            public int live_num;
        }
    }
}
