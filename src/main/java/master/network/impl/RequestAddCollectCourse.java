/*
 * Adds a course to the user's collection: setCourseId stores the id and sends the request at once,
 * and getParams adds that id as the id parameter.
 */
package master.network.impl;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

/**
 *收藏课程
 */
public class RequestAddCollectCourse extends BaseRequest<RequestAddCollectCourse.DataBean> {


    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=collection/android/collectcourse";
    }

    @Override
    protected RequestParams getParams() {
        final RequestParams params = super.getParams();
        params.put("id",courseId);
        return params;
    }

    public String courseId;

    /**
     * Calling this fires execute immediately, so each call sends another request and the id must
     * be final before the call.
     */
    public void setCourseId(String courseId) {
        this.courseId = courseId;
        execute();
    }

    class DataBean extends BaseBean{}
}
