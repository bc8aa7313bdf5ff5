/*
 * Loads either a group's works list or its ranking list, paging through BaseListRequest. The type
 * field picks the endpoint and decides whether typeId is sent, so setType, setGid and setTypeId
 * should all run before the request is built. The base class reads items, page count and total
 * count from the reply through getList, getTotalPages and getTotalCount.
 */
package master.network.impl;

import java.util.List;

import master.network.base.BaseListRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

/**
 * 获取作品列表或者排行榜列表
 *
 */
public class RequestCompWorkList extends BaseListRequest<RequestCompWorkList.StructBean> {
	public String gid;
   public int type = 1;	// 1 表示作品列表，其他表示排行榜
   public int typeId;  //sort typeid

	public void setType(int type) {
		this.type = type;
	}

	public void setGid(final String gid) {
		this.gid = gid;
	}
	
	public void setTypeId(int typeId){
	    this.typeId = typeId;
	}

	/**
	 * Hands the parsed ItemBean list straight to the paging base class, without copying or
	 * filtering it.
	 */
	public List<?> getList(StructBean bean){
		return bean.list;
	}

	protected int getTotalPages(StructBean bean){
		return bean.total_pages;
	}
	protected int getTotalCount(StructBean bean){
		return bean.total_count;
	}

	/**
	 * type 1 selects the works list; any other value, such as 2, selects the reward ranking
	 * endpoint.
	 */
	@Override
	protected String getUrl() {
		return  type == 1 ? "http://203.0.113.10/?urlparam=musicroom/index/workslist" : "http://203.0.113.10/?urlparam=musicroom/user/reward";
	}

	@Override
	protected RequestParams getParams() {
		RequestParams params = super.getParams();
		// typeid is added only for the works list, so a ranking request sends gid and the base
		// parameters alone.
		if(type == 1){
	        params.put("typeid", typeId);
	   }
	   params.put("gid", gid);
		return params;
	}

	public class StructBean extends BaseBean{
		public int total_pages;
		public int total_count;
		public List<ItemBean> list;
		/**
		 * Ranking categories returned alongside the items, each with an int typeid and a title.
		 */
		public List<DataBean> sort;   //排行分类

  public class DataBean {
         public int typeid;  
         public String title;
      }

  /**
   * One work in the list. Its player, score, votes, source file, level and sharing data arrive as
   * nested beans beneath it.
   */
  public class ItemBean{
			public String id;
			public String content;
			public String title;
			public String video_url;
			public String video_pic;
			public PlayBean player;
			public String score_info;
			public String score_detail;

			public int is_uploaded_before ;
			public String warning_msg ;
			public String num ; // 点赞数
			public String popular ;
			public String userpic;
			public String uid ;
			public String name ;
			public String leve1;
			public WorkBean work;
			public LevelBean level;
			public VoteBean votes;
			public SourceBean source;
			public ScoreBean score;
			public ShareBean share ;
		}


		public class  ShareBean {
			public String pictrue;
			public String content;
			public String title;
			public String url;
		}
		public class ScoreBean{
			public int state ;
			public String result ;
			public String detail ;
		    public boolean is_show_rater = false;
		}

		/**
		 * Holds the uploaded source file's url and picture, together with its own copies of
		 * is_uploaded_before and warning_msg.
		 */
		public class SourceBean{
			/**
			 * warning_msg : 警告信息，只要这个字段有值，则直接弹出
			 */
			public int is_uploaded_before ;
			public String url ;
			public String picture ;
			public String warning_msg ;
		}
		public class VoteBean{
			public String position;
			public String num ;
			public int is_abled ;
		}
		public class LevelBean{
			public String info ;
			public int type ;
		}
		public class PlayBean{
			public String name;
			public String uid;
			public String photo;
		}
		public class WorkBean{
			public String wid;
		}
	}
}
