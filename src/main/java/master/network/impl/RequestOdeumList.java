/*
 * Fetches a paged listing that returns two lists at once: music-room entries and videos. Only the
 * video list reaches BaseListRequest through getList, so paging applies to videos, while
 * musicroomlist has to be read straight from the bean. Page totals come from total_pages and
 * total_count. No parameters are added beyond the base class's.
 */
package master.network.impl;

import java.util.List;

import master.network.base.BaseListRequest;
import master.network.bean.BaseBean;

public class RequestOdeumList extends BaseListRequest<RequestOdeumList.StructBean> {
    public static class StructBean extends BaseBean{
        public int total_count;
        public int total_pages;
        public List<MusicroomlistBean> musicroomlist;
        public List<VideolistBean> videolist;

        public static class MusicroomlistBean {
            public String id;
            public String pic;
            public String button1;
            public String intro_url;
            public String button2;
            public int high;
            public int width;
            public String works;
            public int works_high;
            public int works_width;
        }
        public static class VideolistBean {
            public String userid;
            public String comment;
            public String userpic;
            public String hitnum;
            public String username;
            public String title;
            public String videourl;
            public boolean is_played;
            public String videopic;
            public String videoid;
            public String flower_num;
            public int is_uploaded_before;
            public String warning_msg;
        }

    }
    @Override
    public List<?> getList(StructBean bean) {
        // Delegates to getVideolist, so the list used for paging and the public accessor always
        // return the same field.
        return getVideolist(bean);
    }

    /**
     * Can be called directly on any StructBean without going through the base class.
     */
    public List<?> getVideolist(StructBean bean){
        return bean.videolist;
    }

    @Override
    protected String getUrl() { return "http://203.0.113.10/?urlparam=mobile4006/odeum/musicroom";}

    protected int getTotalPages(StructBean bean){ return bean.total_pages;}
    protected int getTotalCount(StructBean bean){ return bean.total_count;}
}
