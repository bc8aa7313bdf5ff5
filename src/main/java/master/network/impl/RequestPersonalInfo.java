/*
 * Fetches a user's homepage data for the uid set through setUid. StructBean holds the user's base
 * info (name, icon, identity, VIP and certification flags). It also holds CourseInfoBean sections,
 * each with a title, a link, a colour and its own ListBean course items.
 */
package master.network.impl;

import java.util.List;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

/**
 * 个人信息
 */
public class RequestPersonalInfo extends BaseRequest<RequestPersonalInfo.StructBean> {
    /**
     * All nested beans are inner, not static, classes, so each instance holds a reference to its
     * enclosing object.
     */
    public class StructBean extends BaseBean{


        public UserbaseinfoBean userbaseinfo;
        public List<CourseInfoBean> course_info;

        public class UserbaseinfoBean {
            public String username;
            public String icon;
            public String user_identify;
            public boolean is_vip;
            public boolean is_certify;
        }

        public class CourseInfoBean {
            public String title;
            public String type;
            public String href_title;
            public String href_url;
            public String color;
            public List<ListBean> list;

            public class ListBean {
                public String pic;
                public String total_eposide;
                public String price;
                public String desc;
                public String hit;
                public String name;
                public String discount;
                public String dutys;
                /**
                 * update_episode is an int while total_eposide is a String, so comparing the two
                 * needs a conversion.
                 */
                public int update_episode;
                public String id;
                public String teacher_name;
                public String teacher_id;
                public String tvid;
                public String url;
                public String num_watch;
                public double nowprice;
                public String is_tv_or_live;
                public String picture;
                public String crid;
                public String roomid;
                public String group_id;
                public String yusi_tid;
                public String tencent_tid;
                public String teacher_icon;
            }
        }
    }

    private String uid;
    public void setUid(String uid){
        this.uid = uid;
    }

    @Override
    protected RequestParams getParams() {
        RequestParams info = super.getParams();
        // Sent as it is; if setUid was never called, the field is still null here.
        info.put("uid",uid);
        return info;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/my/homepage";
    }

}
