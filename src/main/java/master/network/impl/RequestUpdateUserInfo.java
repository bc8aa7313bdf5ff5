/*
 * Sends nick, area, sex and headimgurl, taken from four setters, on top of the base parameters.
 * The reply has nothing beyond BaseBean.
 */
package master.network.impl;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

/**
 * 用微信资料更新用户信息
 */
public class RequestUpdateUserInfo extends BaseRequest<RequestUpdateUserInfo.StructBean> {
    private String nick;
    private String area;
    /**
     * Zero, the int default, stands for no sex given.
     */
    private int sex;
    private String headImgUrl;

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile3/my/updateuserinfo";
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("nick", nick);
        params.put("area", area);
        // Sex is sent only when it is not 0. For example, setSex(2) sends sex=2, but if setSex is
        // never called the key is left out; the three strings are put even when null.
        if (sex != 0)
            params.put("sex", sex);
        params.put("headimgurl", headImgUrl);
        return params;
    }

    public static class StructBean extends BaseBean {
    }
}
