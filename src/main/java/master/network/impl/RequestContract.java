/*
 * Fetches a contract document as a title and a body, adding no parameters beyond the base
 * request's.
 */
package master.network.impl;

import master.network.base.BaseRequest;
import master.network.bean.BaseBean;

public class RequestContract extends BaseRequest<RequestContract.StructBean> {

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/live/hetong";
    }

    public static class StructBean extends BaseBean{
        /*
         * title ,content
         * */

        public String title;
        public String content;

    }
}
