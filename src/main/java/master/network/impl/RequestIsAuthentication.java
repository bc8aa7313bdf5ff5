/*
 * Fetches the user's certification state with no extra parameters. The reply gives a certified
 * flag, a state string, an identity code, an H5 URL for certification and whether to show the
 * agreement.
 */
package master.network.impl;

import master.network.base.BaseRequest;
import master.network.bean.BaseBean;

public class RequestIsAuthentication extends BaseRequest<RequestIsAuthentication.StructBean> {
	@Override
	protected String getUrl() {
		return "http://203.0.113.10/?urlparam=mobile4000/mycenter/instantuserinfo";
	}
	public static class StructBean extends BaseBean {
		public boolean is_certify;
		public String certify_h5_url;
		public int identity;
		public String is_certify_state;
		public boolean is_show_agreement;
	}
}
