/*
 * Binds a QR code by its pid: setPid stores the value and getParams sends it as pid; the reply
 * bean is empty, so only the shared BaseBean fields come back.
 */
package master.network.impl;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

public class RequestBindPhoto extends BaseRequest<RequestBindPhoto.Bean> {


    private String pid;

    public void setPid(String pid){
        this.pid = pid;
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("pid",pid);
        return params;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/mycenter/blindqrcode";
    }

    static class Bean extends BaseBean {


    }
}
