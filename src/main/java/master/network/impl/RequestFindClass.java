/*
 * Loads operating slots from a fixed endpoint. The reply nests slot groups as DatasBean items, and
 * each group holds its own list of InContentBean entries with image sizes, links and teacher
 * details.
 */
package master.network.impl;

import java.util.List;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

/** 获取运营位
 */
public class RequestFindClass extends BaseRequest<RequestFindClass.StructBean> {

	@Override
	protected String getUrl() {
		return "http://203.0.113.10/?urlparam=mobile4000/index/operating";
	}

	@Override
	protected RequestParams getParams() {
		RequestParams requestParams = super.getParams();
		return requestParams;
	}

	/**
	 * The beans are static nested classes, so they can be created without an enclosing request
	 * instance.
	 */
	public static class StructBean extends BaseBean {
		public List<DatasBean> datas;

		public static class DatasBean {
			public String in_name;
			public String in_num;
			public String in_numperlin;
			public String in_type;
			public String ocid;
			public String type;
			public List<InContentBean> in_content;

			public static class InContentBean {
				public String crid;
				public String default_color;
				public String img_high;
				public String img_url;
				public String img_wide;
				public String inname;
				public String ovid;
				public String student_num;
				public String teacher_name;
				public String url;
			}
		}
	}
}
