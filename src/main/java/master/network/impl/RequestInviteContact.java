/*
 * Invites a contact by phone number. setPhone stores the number and getParams sends it as phone
 * beside the base parameters. Null is sent when no number was set, and the reply has only base
 * fields.
 */
package master.network.impl;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

public class RequestInviteContact extends BaseRequest<RequestInviteContact.StructBean> {


    private String phone;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/index/invite";
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("phone", phone);
        return params;
    }

    public class StructBean extends BaseBean {

    }
}
