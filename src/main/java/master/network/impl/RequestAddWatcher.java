/*
 * Reports one more viewer of a video by tvid. The id is fixed at construction, so one instance
 * serves repeated runs for the same video.
 */
package master.network.impl;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

/**
 * 课程观看人数加一
 */
public class RequestAddWatcher extends BaseRequest<RequestAddWatcher.StructBean> {

    private final String tvid;

    public RequestAddWatcher(String tvid) {
        this.tvid = tvid;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=user/android/addwatcher";
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        // A null tvid drops the field.
        params.put("tvid", tvid);
        return params;
    }

    public static class StructBean extends BaseBean {
    }
}
