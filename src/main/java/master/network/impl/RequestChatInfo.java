/*
 * Fetches course and live-room details for a chat group identified by its Tencent group id.
 * Callers set the id with setTencentGid before the request runs. getParams then adds it as
 * tencent_gid on top of the base parameters, and the reply is parsed into StructBean, whose course
 * field holds one CourseEntity.
 */
package master.network.impl;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

public class RequestChatInfo extends BaseRequest<RequestChatInfo.StructBean> {
    private String tencentGid;

    public void setTencentGid(String gid) {
        this.tencentGid = gid;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4006/live/getcourseinfobytencentgid";
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        // If setTencentGid was never called, tencentGid is still null and tencent_gid is put with
        // a null value.
        params.put("tencent_gid", tencentGid);
        return params;
    }

    public static class StructBean extends BaseBean {
        public CourseEntity course;
    }


    public static class CourseEntity {
        public String intro;
        public String title;
        public String type;
        public String crid;
        public String liveroom_group_id;
        public String roomid;
        public String tencent_tid;
        public String yusi_tid;
        public String tvid;
        public int live_state;
        public boolean is_make_teacher;
    }
}
