/*
 * Fetches video info using only the base parameters, since getParams adds nothing. The reply holds
 * the video id and size, partner display data with a show flag and a float height and width, an
 * uploaded picture, a warning message, and whether a video was published before along with that
 * earlier picture's url.
 */
package master.network.impl;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

public class RequestSubVideoInfo extends BaseRequest<RequestSubVideoInfo.StructBean> {

    public static class StructBean extends BaseBean {

        public String videoid;
        public String videosize;
        public String partner;

        public boolean partner_show;
        public float partner_high;
        public float partner_width;
        public String uploaded_pic;
        public String warning_msg;
        /**
         * This field is an int rather than a boolean, so callers test it against a number.
         */
        public int is_uploaded_before;//是否之前有发布过
        public String uploaded_before_url;//上次发布的图片 url
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4006/odeum/videoinfo";
    }

    @Override
    protected RequestParams getParams() {
        return super.getParams();
    }


}
