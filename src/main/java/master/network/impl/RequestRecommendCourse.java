/*
 * Fetches the paged list of recommended courses, adding no parameters beyond BaseListRequest's.
 * Each DataBean carries course and teacher fields, an is_tv_or_live int and a collect flag. The
 * three accessors hand the page totals and list to the base class.
 */
package master.network.impl;

import java.util.ArrayList;
import java.util.List;

import master.network.base.BaseListRequest;
import master.network.bean.BaseBean;

/**我的推荐Request
 */
public class RequestRecommendCourse extends BaseListRequest<RequestRecommendCourse.StructBean> {

    public class StructBean extends BaseBean {

        public int total_pages;
        public int total_count;


        public ArrayList<DataBean> list;

        public class DataBean {

            public String crid;
            public String name;
            public String teacher_name;
            public String teacher_icon;
            public int is_tv_or_live;
            public String tvid;
            public String picture;
            public boolean collect;

        }
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/my/recommendtv";
    }

    protected int getTotalPages(StructBean bean){ return bean.total_pages;}
    protected int getTotalCount(StructBean bean){ return bean.total_count;}
    /**
     * Returns the list field as it is, null included.
     */
    public List<?> getList(StructBean bean){ return bean.list;}

}
