/*
 * Loads the personal-center summary, such as the VIP state and expiry text, a session title and
 * time, and the seller and admin flags, while sending only the base parameters.
 */
package master.network.impl;

import master.network.base.BaseRequest;
import master.network.bean.BaseBean;

public class RequestMine extends BaseRequest<RequestMine.StructBean> {

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/mycenter/home";
    }

    public class StructBean extends BaseBean{

        public int is_vip;
        public String vip_expire_desc;
        public String startime;
        public String title;
        public int is_show_live_csid;
        public String user_identify;
        public boolean is_allgoods_qrcode_admin;
        public boolean is_seller;
    }
}
