/*
 * Fetches the user's collected courses as a paged list: the three accessors hand BaseListRequest
 * the page count, total count and ItemBean rows of each reply. No parameters are added beyond what
 * the base request supplies.
 */
package master.network.impl;

import java.util.List;

import master.network.base.BaseListRequest;
import master.network.bean.BaseBean;

/**
 *收藏的课程列表
 */
public class RequestAttentionList extends BaseListRequest<RequestAttentionList.StructBean> {


    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/course/collect";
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

        public List<ItemBean> list;
    }

    /**
     * ItemBean is an inner class of the request itself, not of StructBean, so the rows are typed
     * RequestAttentionList.ItemBean.
     */
    public class ItemBean {
        public String color;
        public String picture;
        public boolean is_pay;
        public int totle_eposide;
        public int free_eposide;
        public String teacher_name;
        public int is_on_live;
        public int is_tv_or_live;
        public String desc;
        public String tencent_tid;
        public String tvid;
        public int room_id;
        public String csid;
        public String name;
        public int crid;
        public String url;
        public String picture_color;
    }
}
