/*
 * Reports watch time for a video. setVid stores the id, getParams sends it as vid on top of the
 * base parameters, and the reply carries only base fields.
 */
package master.network.impl;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

public class RequestGetPlayTime extends BaseRequest<RequestGetPlayTime.StructBean> {

	public String vid;

	public void setVid(String vid) {
		this.vid = vid;
	}

	@Override
	protected String getUrl() {
		return "http://203.0.113.10/?urlparam=mobile4006/odeum/updatewatchtime";
	}

	@Override
	protected RequestParams getParams() {
		RequestParams params = super.getParams();
		params.put("vid",vid);
		return params;
	}

	public class StructBean extends BaseBean {
	}
}
