/*
 * Fetches share content for a course. setTvid stores the id and calls invalidate, getParams sends
 * the id as "tvid", and the reply gives a url, content, picture and title.
 */
package master.network.impl;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

/***
 * 分享页面
 */
public class RequestShareDetail extends BaseRequest<RequestShareDetail.StructBean> {

    private String tvid;

    public StructBean response;

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=share/index/coursedetail";
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("tvid", tvid);
        return params;
    }

    public void setTvid(String idTV) {
        // The id is assigned before invalidate runs, so anything that invalidate triggers already
        // sees the new tvid.
        tvid = idTV;
        invalidate();
    }

    public class StructBean extends BaseBean {
        public String url;

        public String content;

        public String picture;

        public String title;
    }
}
