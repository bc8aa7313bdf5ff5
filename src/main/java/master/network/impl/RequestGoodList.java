/*
 * Loads the shop goods list page by page. The reply DataBean carries its counts as strings and its
 * rows as ListEntity items. The three overrides hand the parsed page totals and the row list to
 * the list base class.
 */
package master.network.impl;

import java.util.List;

import master.network.base.BaseListRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

public class RequestGoodList extends BaseListRequest<RequestGoodList.DataBean> {

	@Override
	protected String getUrl() {
		return "http://203.0.113.10/?urlparam=mobile4000/shop/getgoodslist";
	}

	@Override
	protected RequestParams getParams() {
		RequestParams paramsMap = super.getParams();
		return paramsMap;
	}

	@Override
	protected int getTotalPages(DataBean result) {
		// total_pages arrives as a decimal string, so "3" gives 3. A null or non-numeric value
		// makes parseInt throw NumberFormatException.
		return Integer.parseInt(result.total_pages);
	}

	@Override
	protected int getTotalCount(DataBean result) {
		return Integer.parseInt(result.total_count);
	}

	@Override
	public List<?> getList(DataBean result) {
		return result.list;
	}

	public static class DataBean extends BaseBean {

		public String total_count;
		public String total_pages;
		public List<ListEntity> list;

	}

	public static class ListEntity {

		public String gid;
		public String title;
		public String pictrue;
		public int type;
		public String price;

	}
}
