/*
 * Fetches the live-stream introduction by sending only the base parameters and reading back a
 * title plus a list of content items, each with its own weight, height and url.
 */
package master.network.impl;

import java.util.List;

import master.network.base.BaseRequest;
import master.network.bean.BaseBean;

//直播简介请求
public class RequestLiveIntroduce extends BaseRequest<RequestLiveIntroduce.StructBean>{

    public RequestLiveIntroduce() {
    }
    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/live/liveintro";
    }

    public class StructBean extends BaseBean{

        public String title;
        public List<ContentBean> content;

        public class ContentBean {

            public double weight;
            public double height;
            public String url;
        }
    }
}
