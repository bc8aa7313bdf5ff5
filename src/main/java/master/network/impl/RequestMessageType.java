/*
 * Fetches the message categories as one unpaged list, each with an image, name, latest content and
 * time, a count and a type code; no parameters are added to the base ones.
 */
package master.network.impl;

import java.util.List;

import master.network.base.BaseRequest;
import master.network.bean.BaseBean;

public class RequestMessageType extends BaseRequest<RequestMessageType.StructBean> {
    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile3/my/gettype";
    }

    public static class StructBean extends BaseBean {

        public List<ItemBean> datas;

        public static class ItemBean {

            public String image_url;
            public String name;
            public String content;
            public String time;
            public int num;
            public int type;
        }
    }
}
