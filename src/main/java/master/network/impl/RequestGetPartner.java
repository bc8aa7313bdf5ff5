/*
 * Calls the partner endpoint, optionally filtered by a type set through setType. The reply has
 * only base fields.
 */
package master.network.impl;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

public class RequestGetPartner extends BaseRequest<RequestGetPartner.StructBean> {

	String type;

	public void setType(String type) {
		this.type = type;
	}

	@Override
	protected String getUrl() {
		return "http://203.0.113.10/?urlparam=musicroom/user/partner";
	}


	@Override
	protected RequestParams getParams() {
		RequestParams params = super.getParams();
		// When type is unset it is left out entirely rather than sent as null.
		if (type != null) {
			params.put("type", type);
		}
		return params;
	}

	public class StructBean extends BaseBean {
	}
}
