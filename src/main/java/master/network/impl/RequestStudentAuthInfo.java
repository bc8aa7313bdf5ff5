/*
 * Fetches every certification record and sends no parameters of its own. The reply's info list
 * holds one ItemBean per entry, each with a title, type, selected flag and a DetailBean.
 */
package master.network.impl;

import java.util.ArrayList;

import master.network.base.BaseRequest;
import master.network.bean.BaseBean;

public class RequestStudentAuthInfo extends BaseRequest<RequestStudentAuthInfo.StructBean> {

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/mycenter/getallgreencertify";
    }

    public  class StructBean extends BaseBean{
        public ArrayList<ItemBean> info;
    }
    public static class ItemBean {

        public DetailBean detail;
        public String title;
        public String type;
        public boolean selected;
    }
    public static class DetailBean {

        public String realname;
        public String classroom;
        public String school;
        public String picture1;
        public String picture2;
        public String address;
        /**
         * process is the only numeric detail field, and both pictures come back as strings, unlike
         * the File objects that RequestStudentAuth uploads.
         */
        public int process;
    }
}
