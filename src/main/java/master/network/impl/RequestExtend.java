/*
 * Fetches the coupon send list from a fixed endpoint with no extra parameters. StructBean is the
 * parsed reply: a list of DataBean rows in info, plus an intro text.
 */
package master.network.impl;

import java.util.List;

import master.network.base.BaseRequest;
import master.network.bean.BaseBean;

public class RequestExtend extends BaseRequest<RequestExtend.StructBean> {

	@Override
	protected String getUrl() {
		return "http://203.0.113.10/?urlparam=mobile4000/youhuiquan/sendcouponlist";
	}

	public class StructBean extends BaseBean {
		public List<DataBean> info;
		public String intro;

		public class DataBean {
			public String pcid;
			public String left_1;
			public String left_2;
			public String right_1;
			public String right_2;
			public String right_3;
		}
	}
}
