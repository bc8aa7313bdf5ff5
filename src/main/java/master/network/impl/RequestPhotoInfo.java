/*
 * Looks up one image by "pid" and returns its path, a process value and a warning text. getUrl
 * uses a url supplied by the caller when it is non-empty, and otherwise the default endpoint.
 */
package master.network.impl;

import android.text.TextUtils;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

/** 图片详情
 */
public class RequestPhotoInfo extends BaseRequest<RequestPhotoInfo.Bean> {
    public static class Bean extends BaseBean{
        public String path;
        public int process;
        public String warning;
    }
    private String pid;
    private String url;
    public void setUrl(String url){
        this.url = url;
    }

    public void setPid(String pid){
        this.pid = pid;
    }

    @Override
    protected RequestParams getParams() {
        RequestParams info = super.getParams();
        // TextUtils.isEmpty is true for null and for zero-length strings, so in either case "pid"
        // is left out of the request.
        if(!android.text.TextUtils.isEmpty(pid))
            info.put("pid",this.pid);
        return info;
    }

    @Override
    protected String getUrl() {
        // a custom url, when set, replaces the default endpoint
        return  !TextUtils.isEmpty(url)? url:"http://203.0.113.10/?urlparam=mobile4000/mycenter/checkqrcode";
    }
}
