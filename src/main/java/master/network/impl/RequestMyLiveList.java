/*
 * Fetches the user's paged live-lesson list, adding no parameters beyond what BaseListRequest
 * supplies. StructBean holds page totals, a certification flag with its H5 link, and DataBean
 * entries. The accessors at the end pass the totals and list to the base class.
 */
package master.network.impl;

import java.util.List;

import master.network.base.BaseListRequest;
import master.network.bean.BaseBean;

/** 我的直播List Request
 */
public class RequestMyLiveList extends BaseListRequest<RequestMyLiveList.StructBean> {

    /**
     * StructBean and DataBean are inner, not static, classes, so each instance is tied to an
     * enclosing RequestMyLiveList instance.
     */
    public class StructBean extends BaseBean{
        public int total_pages;
        public int total_count;
        public boolean is_certify;
        public String certify_h5_url;

        public class DataBean{
            public String title;
            public String crid;
            public String pic;
            public String teacher_name;
            public String buy_num;
            public String csid;
            public int is_live_state;
            public int live_num;
            public String live_time;
            public int memberNum;
            public String yusi_tid;
            public String group_id;
            public String tencent_tid;
            public String roomid;

        }
        public List<DataBean> list;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/live/lessonlivemy";
    }


    protected int getTotalPages(StructBean bean){ return bean.total_pages;}
    protected int getTotalCount(StructBean bean){ return bean.total_count;}
    /**
     * Returns the list field as it is, null included.
     */
    public List<?> getList(StructBean bean){ return bean.list;}
}
