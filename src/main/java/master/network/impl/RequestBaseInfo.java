/*
 * Fetches the current user's profile with no parameters of its own. The reply's data holds the
 * profile fields, a certification status with its message, and a list of labels each made of a
 * long typeid, a title and an icon.
 */
package master.network.impl;

import java.util.List;

import master.network.base.BaseRequest;
import master.network.bean.BaseBean;

public class RequestBaseInfo extends BaseRequest<RequestBaseInfo.StructBean>{

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/my/userinfo";
    }

    public class StructBean extends BaseBean{

        public DataBean data;

        /**
         * Inner class, so each instance is bound to its enclosing StructBean.
         */
        public class DataBean {

            public String userid;
            public String identity;
            public String picture;
            public String username;
            public String sex;
            public String birthday;
            public String certify_url;

            public InfoBean certifyInfo;
            public String nick;

            public List<Bean> label;

            public class InfoBean {
                public boolean is_certified;
                public String certify_msg;
            }

            public class Bean {
                public long typeid;
                public String title;
                public String icon;
            }
        }
    }
}
