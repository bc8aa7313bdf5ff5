/*
 * Requests operating data from a fixed endpoint with no extra parameters and parses two lists. The
 * list field holds advertisement images with their size and link, and datas holds named types,
 * each with a picture and a nested Param that carries a type string.
 */
package master.network.impl;

import java.util.List;

import master.network.base.BaseRequest;
import master.network.bean.BaseBean;

/** 获取运营位
 */
public class RequestFindClassType extends BaseRequest<RequestFindClassType.StructBean> {

	@Override
	protected String getUrl() {
		return "http://203.0.113.10/?urlparam=mobile4000/index/getoperating";
	}

	public static class StructBean extends BaseBean {
		public List<Advertise> list;
		public List<Type> datas;
		public static class Type {
			public Param param;
			public String name;
			public String pic;
			public static class Param {
				public String type;
			}
		}

		public static class Advertise {
			public String img_url;
			public String img_wide;
			public String img_high;
			public String url;
		}
	}
}
