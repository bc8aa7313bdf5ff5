/*
 * Fetches the gift catalogue with no extra parameters. The reply gives a jingbi value and a list
 * of gifts, each with a title, icon, ggid and num value.
 */
package master.network.impl;

import java.util.ArrayList;

import master.network.base.BaseRequest;
import master.network.bean.BaseBean;

/** 获取礼物列表
 */
public class RequestLiveGiftList extends BaseRequest<RequestLiveGiftList.DataBean> {

	@Override
	protected String getUrl() {
		return "http://203.0.113.10/?urlparam=mobile4000/gift/gifttypelist";
	}

	public class DataBean extends BaseBean{
		public double jingbi;
		public ArrayList<GiftBean> list;
	}

	public class GiftBean{
		public String title;
		public String icon;
		public String ggid;
		public double num;
	}
}
