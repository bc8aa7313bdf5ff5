/*
 * Requests share data for an activity by id. setId stores the id, and getParams sends it as "id".
 * The reply holds one data object with a link, tvid, course photo, name, picture and two
 * description texts.
 */
package master.network.impl;

import java.io.Serializable;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

public class RequestShareActivity  extends BaseRequest<RequestShareActivity.StructBean> {

    private String id;

    public StructBean response;

    public void setId(String id) {
        this.id = id;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=pay/mobile3/activityafterpay";
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("id",id);
        return  params;
    }

    public static class StructBean extends BaseBean {

        public DataBean data;

        /**
         * The class implements Serializable, so the data object can be carried through Java
         * serialization; all of its fields are strings.
         */
        public static class DataBean  implements Serializable{

            public String url;
            public String tvid;
            public String course_photo;
            public String name;
            public String picture;
            public String desc;
            public String desc_share;
        }
    }
}
