/*
 * Publishes a post. setParams stores the text, coordinates, a place name, a type and an upload id,
 * and getParams sends all six unconditionally. The response bean has no fields.
 */
package master.network.impl;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

public class RequestPublishState extends BaseRequest<RequestPublishState.DataBean>{
    public class DataBean extends BaseBean{
    }

    private String content;
    private String lat;
    private String mlong;
    private String position;
    private int type;
    private int uploadId;

    public void setParams(String content,String lat,String mlong,String position,int type,int uploadId){
        this.content=content;
        this.lat=lat;
        this.mlong=mlong;
        this.position=position;
        this.type=type;
        this.uploadId=uploadId;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/posts/add";
    }

    @Override
    protected RequestParams getParams() {
        RequestParams info = super.getParams();
        // Coordinates go out as the strings passed in, with no formatting here; the int fields
        // stay 0 if setParams was never called.
        info.put("content", content);
        info.put("type", type);
        info.put("upload_id", uploadId);
        info.put("positon", position);
        info.put("mlong", mlong);
        info.put("lat", lat);
        return info;
    }
}
