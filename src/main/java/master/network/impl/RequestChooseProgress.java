/*
 * Saves the teacher's lesson-preparation choices, sending the chosen ids as one comma-joined
 * typeid parameter to the teaching-content endpoint.
 */
package master.network.impl;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

/**
 * 我的老师备课选择
 *
 */
public class RequestChooseProgress extends BaseRequest<RequestChooseProgress.StructBean> {
    public String typeIds;

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/my/teachcontentselectdo";
    }

    /**
     * Builds the typeid value: {7, 9} first becomes "7,9,", then the last character is cut to give
     * "7,9". An empty array throws, since substring is asked for an end index of -1.
     */
    public void setTypeIds(final long[] ids) {
        StringBuffer buffer = new StringBuffer();
        for (long id : ids) {
            buffer.append(String.valueOf(id) + ",");
        }
        typeIds = buffer.toString().substring(0, buffer.length() - 1);
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("typeid", typeIds);
        return params;
    }

    public class StructBean extends BaseBean {
    }
}
