/*
 * Fetches certification advantage data and sends no parameters of its own. The reply gives an
 * h5_url, a content image, a long num and an is_need_certify flag. It also gives advantage groups,
 * each holding a title and a list of entries with their own title and icon.
 */
package master.network.impl;

import java.util.List;

import master.network.base.BaseRequest;
import master.network.bean.BaseBean;

public class RequestTeacherNum extends BaseRequest<RequestTeacherNum.StructBean> {
    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/my/getcertifyadvantage";
    }

    public class StructBean extends BaseBean{
        public String h5_url;
        public String content_image;
        public long num;
        public boolean is_need_certify;
        public List<DataBean> advantage;

        public class DataBean{
            public String title;
            public List<Bean> list;

            public class Bean{
                public String title;
                public String icon;
            }
        }

    }
}
