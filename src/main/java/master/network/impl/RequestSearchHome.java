/*
 * Fetches the search home data and sends no parameters of its own, only what the base getParams
 * supplies. The reply carries a hot-search block, the input box title and its sk id, and a
 * recommended-course block. Each block holds a title, a color and a list of entries.
 */
package master.network.impl;

import java.util.List;

import master.network.base.BaseRequest;
import master.network.bean.BaseBean;

public class RequestSearchHome extends BaseRequest<RequestSearchHome.StructBean> {


    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/course/searchhome";
    }


    public static class StructBean extends BaseBean {

        public HotSearchBean hot_search;
        public String input_box_sk_id;
        public String input_box_title;
        public RecommendCourseBean recommend_course;

        public static class HotSearchBean {

            public String title;
            public String color;
            public List<ListBean> list;

            public static class ListBean {

                public String skid;
                public String title;
                /**
                 * xuhao is the only integer in a hot-search entry; the other entry fields are
                 * strings.
                 */
                public int xuhao;
                public String color;
            }
        }

        public static class RecommendCourseBean {

            public String title;
            public String color;
            public List<ListBean> list;

            public static class ListBean {

                public String name;
                public String desc;
                public String picture;
                public String teacher_name;
                /**
                 * is_tv_or_live and is_on_live are strings rather than booleans, so callers must
                 * compare their text.
                 */
                public String is_tv_or_live;
                public String csid;
                public String color;
                /**
                 * Each recommended entry carries roomid, tvid, tencent_tid, crid and csid side by
                 * side as strings.
                 */
                public String roomid;
                public String tvid;
                public String tencent_tid;
                public String crid;
                public String is_on_live;
            }
        }
    }
}
