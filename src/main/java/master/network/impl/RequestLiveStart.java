/*
 * Sends a room, session and group id and receives the session's timing and price, the teacher's
 * profile, share data and the collect state. setIds must run before the fetch, because getParams
 * reads the three fields each time it builds the parameters.
 */
package master.network.impl;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

public class RequestLiveStart extends BaseRequest<RequestLiveStart.StructBean>{
    private String crid;
    private String csid;
    private String groupId;

    /**
     * The three ids are set together, and the argument order matches the crid, csid and group_id
     * parameters that getParams sends.
     */
    public void setIds(String crid, String csid, String groupId) {
        this.crid = crid;
        this.csid = csid;
        this.groupId = groupId;
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params=super.getParams();
        params.put("crid",crid);
        params.put("csid",csid);
        params.put("group_id",groupId);
        return params;
    }
    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/live/manageringroup";
    }

    public class StructBean extends BaseBean{
        public CsData cs_info;
        public UserInfo userinfo;
        public ShareData share;
        public CollectData collect;
    }
    public class CsData {
        public String startime;
        public String cid;
        public String title;
        public String endtime;
        public String reprice;
        public String price;
        /**
         * Countdown to the start in seconds, while startime_millisecond gives the start as a long;
         * the server supplies the two separately and nothing here checks them against each other.
         */
        public long daojishi_second;
        public long startime_millisecond;
        public boolean is_free_live;
    }
    public class UserInfo {
        public String teacher_icon;
        public String teacher_name;
        public String tid;
    }

    public class ShareData {
        public String title;
        public String url;
        public String shareimg;
        public String desc;
    }
    public class CollectData {
        public int collect_num;
        public boolean is_collect;
    }
}
