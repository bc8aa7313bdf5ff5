/*
 * Fetches the detail of one live room. setCrid stores the room id and getParams sends it as crid.
 * The reply's detail object carries the teacher, schedule, live times, room ids and whether buying
 * is needed, almost all as strings.
 */
package master.network.impl;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

/**
 * 直播详情
 */
public class RequestLiveDatil extends BaseRequest<RequestLiveDatil.DataBean> {

	@Override
	protected String getUrl() {
		return "http://203.0.113.10/?urlparam=mobile4000/live/livedetail";
	}

	@Override
	protected RequestParams getParams() {
		RequestParams paramsMap = super.getParams();
		paramsMap.put("crid", crid);
		return paramsMap;
	}

	public static class DataBean extends BaseBean {

		public DetailBean detail;
	}

	public static class DetailBean {
		public String crid;
		public String csid;
		public String live_num;
		public String case_title;
		public String teacher_name;
		public String pic;
		public String live_startime;
		public String group_id;
		public String cs_is_on_live;
		public String live_endtime;
		public String teacher_icon;
		public String tencent_tid;
		/**
		 * This is the only boolean in the detail; other flags such as cs_is_on_live arrive as
		 * strings.
		 */
		public boolean is_need_buy_live;
		public String yusi_tid;
		public String roomid;
		public String liveroom_title;
		public String schedule_title;
		public String show_live_time;
		public String show_live_date_and_week;
		public String schedule_content;
		public String more_html;
	}

	/**
	 * Null until setCrid runs, and then sent as is.
	 */
	public String crid;

	public void setCrid(String crid) {
		this.crid = crid;
	}
}
