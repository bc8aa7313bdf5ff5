/*
 * Fetches a mission by id. setMid stores the id and getParams adds it as mid, so it must be set
 * first or null is sent. The reply has only base fields.
 */
package master.network.impl;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

public class RequestGetMission extends BaseRequest<RequestGetMission.StructBean> {
	@Override
	protected String getUrl() {
		return "http://203.0.113.10/?urlparam=mobile4000/mission/getmission";
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String mid;

	@Override
	protected RequestParams getParams() {
		RequestParams params = super.getParams();
		params.put("mid", mid);
		return params;
	}

	public class StructBean extends BaseBean {
	}
}
