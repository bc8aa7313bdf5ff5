/*
 * Loads a contest's details for one group. setGid supplies the id that getParams sends as gid. The
 * reply gives intro text, a source picture, whether the user uploaded before and an addworks block
 * saying whether adding a work is allowed.
 */
package master.network.impl;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

/**
 * 比赛详情
 */
public class RequestContestInfo extends BaseRequest<RequestContestInfo.StructBean> {
    private String gid;


    public void setGid(String gid) {
        this.gid = gid;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=musicroom/index/myworks";
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("gid", gid);
        return params;
    }


    public static class StructBean extends BaseBean {
        public String source_pictrue;
        public String intro;
        public int is_uploaded_before;
        public String uploaded_before_url;
        public AddWorkBean addworks;
    }

    /**
     * abled tells whether a new work may be added, and msg carries the server's text for the user,
     * which is empty in the sample.
     */
    public static class AddWorkBean {
        /*
        "addworks":{

            "abled":true,

            "msg":""

        }
         */
        public boolean abled;
        public String msg;
    }
}
