/*
 * Fetches Tencent info for a user, and onResult writes the returned sig into the LiveManager
 * singleton after the base handling runs. The reply's DataBean also carries uid, tid and pwd, but
 * only sig is copied out here.
 */
package master.network.impl;

import master.live.manager.LiveManager;
import master.network.base.BaseRequest;
import master.network.bean.BaseBean;

public class RequestTencentInfo extends BaseRequest<RequestTencentInfo.StructBean> {

    private String uid;

    public void setUid(String uid){
        this.uid = uid;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/user/getencentinfo";
    }

    @Override
    protected void onResult(boolean success, StructBean response) {
        super.onResult(success, response);
        // This line runs after super.onResult for either outcome of success, and it reads
        // response.datas directly.
        LiveManager.getInstance().setTencentSig(response.datas.sig);
    }

    public class StructBean extends BaseBean {
        public DataBean datas;

        public class DataBean{
            public String uid;
            public String tid;
            public String sig;
            public String pwd;
        }
    }
}
