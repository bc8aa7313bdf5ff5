/*
 * Fetches label lists and sends no parameters of its own. The reply holds teach_content and
 * teach_profession, and both are lists of the same DataBean.
 */
package master.network.impl;

import java.util.List;

import master.network.base.BaseRequest;
import master.network.bean.BaseBean;

public class RequestTagList extends BaseRequest<RequestTagList.StructBean> {
    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/my/label";
    }

    public class StructBean extends BaseBean{
        public List<DataBean> teach_content;
        public List<DataBean> teach_profession;

        public class DataBean{
            public long typeid;
            public String icon;
            public String title;
            /**
             * select is an int rather than a boolean, and typeid is a long.
             */
            public int select;
        }
    }
}
