/*
 * Calls the partner endpoint with only the base parameters and expects a reply with nothing beyond
 * the base bean fields.
 */
package master.network.impl;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

//领取免费服务
public class RequestGetFreeCourse extends BaseRequest<RequestGetFreeCourse.StructBean> {


	@Override
	protected RequestParams getParams() {
		RequestParams params = super.getParams();
		return params;
	}

	@Override
	protected String getUrl() {
		return "http://203.0.113.10/?urlparam=musicroom/user/partner";
	}

	public static class StructBean extends BaseBean {

	}
}
