/*
 * Fetches the home page posts with no extra parameters. Each DatasBean is one post: its author,
 * its text, and its counts of comments, praises and roses as strings. A post also has a video_info
 * block holding the video's duration, name, cover picture, size and URL.
 */
package master.network.impl;

import java.util.List;

import master.network.base.BaseRequest;
import master.network.bean.BaseBean;

public class RequestHomePosts extends BaseRequest<RequestHomePosts.StructBean> {

	@Override
	protected String getUrl() {
		return "http://203.0.113.10/?urlparam=mobile4000/posts/index";

	}

	public static class StructBean extends BaseBean {

		public List<DatasBean> datas;

		public static class DatasBean {

			public VideoInfoBean video_info;

			public String comments_num;
			public String content;
			public String createtime;
			public String id;
			public String position;
			public String praises_num;
			public String roses_num;
			public String type;
			public String uid;
			public String username;
			public String photo;

			public static class VideoInfoBean {

				public String duration;
				public String name;
				public String pic1;
				public String size;
				public String url;

			}
		}
	}
}
