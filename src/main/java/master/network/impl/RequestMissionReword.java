/*
 * Sends a mission id as mid to the same completion endpoint that RequestMissionCompleted uses,
 * with the same empty reply; setMid must be called before the fetch so getParams has an id to
 * send.
 */
package master.network.impl;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

public class RequestMissionReword extends BaseRequest<RequestMissionReword.StructBean>{

    private String mid;

    public void setMid(String mid) {
        this.mid = mid;
    }
    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/mission/missioncompleted";
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("mid", mid);
        return params;
    }

    public class StructBean extends BaseBean{

    }
}
