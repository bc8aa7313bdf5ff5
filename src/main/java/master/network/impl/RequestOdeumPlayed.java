/*
 * Reports a played video, sending the id as "vid" and a flower count as "flower_num". The setters
 * only store values, and getParams reads them when the request is built.
 */
package master.network.impl;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

public class RequestOdeumPlayed extends BaseRequest<RequestOdeumPlayed.StructBean> {
    public class StructBean extends BaseBean{
    }

    public String vid;
    /**
     * Defaults to 0, and getParams sends it even if setFlowerNum was never called.
     */
    public int flowerNum;

    public void setVid(String id){
        vid = id;
    }

    public void setFlowerNum(int num){
        flowerNum = num;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4006/odeum/played";
    }

    @Override
    protected RequestParams getParams() {
        RequestParams info = super.getParams();
        info.put("vid",vid);
        info.put("flower_num",flowerNum);
        return info;
    }

}
