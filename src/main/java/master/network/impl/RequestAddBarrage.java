/*
 * Posts one barrage comment. setBarrage() must be called before execute(), and getParams() sends
 * the values with the session. The reply is only the code and msg envelope.
 */
package master.network.impl;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

/**
 * 发送弹幕
 */
public class RequestAddBarrage extends BaseRequest<RequestAddBarrage.StructBean> {

    private String id;
    private String content;
    private int time;//播放位置，毫秒

    public void setBarrage(String id, String content, int time) {
        this.id = id;
        this.content = content;
        this.time = time;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=barrage/index/add";
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        // A null id or content, as when setBarrage() was not called, is left out rather than sent
        // empty.
        params.put("id", id);
        // This value is sent unchanged with every barrage.
        params.put("obj_type", 4);
        params.put("content", content);
        params.put("ts", time);
        return params;
    }

    public static class StructBean extends BaseBean {
    }
}
