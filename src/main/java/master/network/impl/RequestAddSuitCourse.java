/*
 * Creates a course set from a title and returns its cid; on a result it also saves the reply's
 * PHPSESSID as the user session and sets the login type to 1.
 */
package master.network.impl;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;
import master.util.AppSettings;

public class RequestAddSuitCourse extends BaseRequest<RequestAddSuitCourse.StructBean> {
    private String title;

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("title", title);
        return params;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/course/caseincrease";
    }

    @Override
    protected void onResult(boolean success, StructBean rawResult) {
        // The base result handling runs before the session id and login type are saved.
        super.onResult(success, rawResult);
        AppSettings.setUserSessionId(rawResult.PHPSESSID);
        AppSettings.setLoginType(1);
    }

    public class StructBean extends BaseBean{
        public int cid;
    }
}
