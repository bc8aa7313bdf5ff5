/*
 * Runs a keyword search. The text from setKeywords goes out as "keywords", and the reply splits
 * the results into a live block and a course block. Both blocks share a title, a color,
 * total_count, a num_desc string and total_pages, but their list entries have different shapes.
 */
package master.network.impl;

import java.util.List;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

public class RequestSearchResult extends  BaseRequest<RequestSearchResult.StructBean> {

    String keywords;

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
         // This uses the same parameter name as RequestSearchKeyWords, so both requests can be fed
         // the same input text.
         params.put("keywords",keywords);
        return params;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/course/searchresult";
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public static class StructBean extends BaseBean {

        public RecommendLiveBean recommend_live;
        public String input_box_title;
        public RecommendCourseBean recommend_course;

        public static class RecommendLiveBean {

            public String title;
            public String color;
            /**
             * total_count is an int, while num_desc holds its own string, so the displayed count
             * text is not built from this number here.
             */
            public int total_count;
            public String num_desc;
            public int total_pages;
            public List<ListBean> list;

            /**
             * Live entries identify themselves through string ids: csid, tencent_tid, crid and
             * room_id.
             */
            public static class ListBean {

                public String title;
                public String intro;
                public String desc;
                public String icon;
                public String csid;
                public String tencent_tid;
                public String crid;
                public String room_id;
            }
        }

        public static class RecommendCourseBean {

            public String title;
            public String color;
            public int total_count;
            public String num_desc;
            public int total_pages;
            public List<ListBean> list;

            /**
             * Course entries carry a single int id instead of the string ids that live entries
             * use.
             */
            public static class ListBean {

                public String title;
                public String desc;
                public String icon;
                public String intro;
                public int id;
            }
        }

    }
}
