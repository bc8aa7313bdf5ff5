/*
 * Fetches a user's brief introduction for the uid given to setUid. The bean carries teacher and
 * certification flags, an H5 certification link and InfoBean sections. Each section holds
 * DescListBean rows with a title, description, time range and colour.
 */
package master.network.impl;

import java.util.List;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

/**
 * 个人信息简介信息
 */

public class RequestPersonalIntroduce extends BaseRequest<RequestPersonalIntroduce.StructBean> {
    public class StructBean extends BaseBean{

        public boolean is_certify;
        public String certify_h5_url;
        public boolean is_teacher;
        public List<InfoBean> info;

        public class InfoBean {
            public String title;
            public String desc;
            public String type;
            public List<DescListBean> desc_list;

            public class DescListBean {
                public String title;
                public String desc;
                public String time;
                public String color;
                public String startime;
                public String endtime;
            }
        }
    }

    private String uid;
    public void setUid(String uid){
        this.uid = uid;
    }

    @Override
    protected RequestParams getParams() {
        RequestParams info = super.getParams();
        // Sent as it is; if setUid was never called, null is passed to put.
        info.put("uid",uid);
        return info;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/my/getbriefintrobyuid";
    }

}
