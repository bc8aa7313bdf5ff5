/*
 * Loads the startup ad configuration as a list request. getList hands the base list request the
 * response's list of items, and each item holds its times, picture, url and lastime.
 */
package master.network.impl;

import java.util.List;

import master.network.base.BaseListRequest;
import master.network.bean.BaseBean;

public class RequestStartAd extends BaseListRequest<RequestStartAd.StructBean> {


    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/index/startupconfig";
    }

    @Override
    public List<?> getList(StructBean response) {
        // The field is returned directly, so a reply without list passes null on to the base
        // class.
        return response.list;
    }

    public static class StructBean extends BaseBean {

        public List<ItemBean> list;

        public static class ItemBean {
            public String endtime;
            /**
             * lastime starts at 2000 and keeps that value unless the parsed reply writes this
             * field.
             */
            public int lastime = 2000;
            public String picture;
            public String startime;
            public String url;

        }
    }
}
