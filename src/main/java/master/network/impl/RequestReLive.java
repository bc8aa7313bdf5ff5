/*
 * Fetches replay data for one lesson session, identified by the int csid given to setCsid. The
 * bean carries a watch count, a video url array, and teacher, collect, share and schedule
 * sub-objects. Those sub-objects are declared as inner classes of the request, not of StructBean.
 */
package master.network.impl;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

/**
 * 重播
 */

public class RequestReLive extends BaseRequest<RequestReLive.StructBean> {
    public class StructBean extends BaseBean{

        public int watch_num;
        public String tencent_gid;
        public TeacherBean teacher_info;
        public CollectBean collect;
        public ShareBean share;
        public ScheduleBean schedule;
        public String[] video_url;
    }

    public class TeacherBean {
        public String tid;
        public String teacher_name;
        public String teacher_icon;
    }

    public class CollectBean {
        public boolean is_collect;
        public int collect_num;
    }

    public class ShareBean {
        public String title;
        public String desc;
        public String url;
        public String shareimg;
    }

    public class ScheduleBean {
        public String title;
    }

    /**
     * Defaults to 0, which getParams sends unchanged if setCsid was never called.
     */
    private int csid;
    public void setCsid(int id){
        this.csid=id;
    }

    @Override
    protected RequestParams getParams() {
        RequestParams info = super.getParams();
        info.put("csid", csid);
        return info;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/live/relivein";
    }

}
