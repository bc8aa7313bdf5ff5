/*
 * Pages through the members of a live room, optionally filtered by room id and user name. The
 * setters only store the filters, and getParams adds each one only when it is set. BaseListRequest
 * reads the list and the page and item totals through the overrides. The reply also reports the
 * caller's own identity.
 */
package master.network.impl;

import java.util.List;

import master.network.base.BaseListRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

//成员列表
public class RequestMemberList extends BaseListRequest<RequestMemberList.StructBean>{
    private int crid;
    private String username;

    public RequestMemberList() {
    }

    @Override
    public List<?> getList(StructBean response) {
        return response.list;
    }

    @Override
    protected int getTotalPages(StructBean response) {
        return response.total_pages;
    }

    @Override
    protected int getTotalCount(StructBean response) {
        return response.total_count;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setCrid(int crid) {
        this.crid = crid;
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        // A crid of 0 and a null username each mean no filter, so setCrid(0) or setUsername(null)
        // drops that filter on the next fetch; an empty name is still sent.
        if (crid!=0)
            params.put("crid", crid);
        if (username!=null)
            params.put("username", username);
        return params;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/live/listmember";
    }

    public class StructBean extends BaseBean{

        public String self_identity;
        public List<DataBean> list;

        public int total_count;
        public int total_pages;

        public class DataBean {

            public String crid;
            public String stuid;
            public String name;
            public String state;
            public String state_title;
            public String identity;
            public String identity_title;
            public String uid;
            public String avatar;
            public String tencent_uid;
        }
    }
}
