/*
 * Loads the app's central home feed as a list of sections, adding no parameters beyond the base
 * ones. Each DataBean is one section with a title, type, colour, paging totals, button text and
 * its own list of entries. ListBean mixes live-room, video, course and class-group fields in one
 * flat bean.
 */
package master.network.impl;

import java.util.List;

import master.network.base.BaseRequest;
import master.network.bean.BaseBean;

/**
 * app 中心板块
 *
 */
public class RequestDynamic extends BaseRequest<RequestDynamic.StructBean> {

	public String keyword;
	@Override
	protected String getUrl() {
		return "http://203.0.113.10/?urlparam=mobile4000/course/index";
	}
	
	public static class StructBean extends BaseBean {
		public List<DataBean> datas;

		public static class DataBean {

			public 	boolean is_show_my_collect;
			public 	boolean is_show_live_csid;
			public String title;
			public String type;
			public String color;
			/**
			 * Each section carries its own total_count and total_pages, separate from the size of
			 * its list.
			 */
			public int total_count;
			public int total_pages;
			public List<ListBean> list;
			public String btn_title;

			public static class ListBean {
				public String photo;
				public String picture;
				public String title;
				public String content;
				public String url;
				public String room_id;
				public String startime;
				public String crid; // 课程id
				public String tid;
				public String tvid;
				public String tencent_tid;
				public String cs_startime;
				public String csid; //直播周标识
				public String course_title; //跳过来的识别标识
				public int is_live_or_tv; //是否直播或点播的标识
				public String name; //群名
				public String cid; //课程id
				public String classroom_pic; //群主图片
				public String stu_num; //学习人数
				public String pangting_num; //旁听人数
				public boolean is_pay; //是否付费
				public String num_watch; //观看人数
				public String picture_color;
				public String teacher_name; //群主名字
				public String teacher_id; //群主id
				public String teacher_icon; //群主图片
				public int free_eposide; //已试听课程集数
				public int totle_eposide; //总课程集数
				/**
				 * Kept apart from is_live_or_tv; the two are separate int fields, each read from
				 * its own key.
				 */
				public int is_tv_or_live;

			}
		}
	}
}
