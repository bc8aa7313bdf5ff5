/*
 * Fetches a paged list of certified teachers filtered by four integer filters. Each setter only
 * stores its value, and getParams sends all four with every request. Besides the teacher rows used
 * for paging, the reply carries the option lists profession, content and type_list, each entry
 * holding a title, an icon and an int typeid.
 */
package master.network.impl;

import java.util.List;

import master.network.base.BaseListRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

public class RequestAllTeacherList extends BaseListRequest<RequestAllTeacherList.StructBean> {

    /**
     * All four filters start at 0 and are always sent, so a filter never set still goes out as 0.
     */
    private int isRecommend = 0; //课程推荐
    private int proId = 0; //学科
    private int contentId = 0; // 细化领域
    private int type = 0; //分类

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/course/getcertifyteacher";
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setProId(int proId) {
        this.proId = proId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public void setType(int type) {
        this.type = type;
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

    /**
     * Adds the four filters on top of whatever the base list request already put in.
     */
    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("is_recommend",isRecommend);
        params.put("pro_id",proId);
        params.put("content_id",contentId);
        params.put("type",type);
        return params;
    }

    public class StructBean extends BaseBean{

        public int total_count;

        public List<Bean> profession;

        public List<Bean> content;

        public List<Bean> type_list;

        /**
         * The rows that getList returns and that paging counts refer to.
         */
        public List<DataBean> list;
        public int total_pages;

        public class Bean {
            public String title;
            public String icon;
            public int typeid;
        }

        public class ItemBean {
            public String title;
            public String color;
        }

        public class DataBean {
            public String tencent_tid;
            public String uid;
            public String csid;
            public String tvid;
            public String name;
            public String photo;
            public int is_live_or_tv;
            public String desc;
            public String room_id;
            public String crid;

            /**
             * Per-teacher tags, each a title and a color string.
             */
            public List<ItemBean> list;
        }
    }
}
