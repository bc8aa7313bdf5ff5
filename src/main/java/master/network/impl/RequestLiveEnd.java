/*
 * Fetches the result summary after a live session ends. setCsid stores the session id as an int,
 * so 0 is sent if it was never set. The reply's list field is a single DataBean with alumni and
 * watcher counts, a jingbi_total, and the gifts as GiftBean items.
 */
package master.network.impl;

import java.util.ArrayList;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

/**
 * 直播结束
 */
public class RequestLiveEnd extends BaseRequest<RequestLiveEnd.StructBean> {

	private int csid;

	@Override
	protected RequestParams getParams() {
		RequestParams paramsMap = super.getParams();
		paramsMap.put("csid",csid);
		return paramsMap;
	}

	@Override
	protected String getUrl() {
		return "http://203.0.113.10/?urlparam=mobile4000/live/liveresult";
	}

	public  class StructBean extends BaseBean{
		public DataBean list;
	}

	public  class DataBean{
		public int alumni_num;
		public int watching_total;
		public double jingbi_total;
		public ArrayList<GiftBean> gift;
	}

	public  class GiftBean{
		public String icon;
		public String gdid;
		public String title;
		public double num;
		public int total;
	}
	public void setCsid(int csid) {
		this.csid = csid;
	}
}
