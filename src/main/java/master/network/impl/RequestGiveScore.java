/*
 * Sends a score for a work. setParams stores wid and score and getParams adds both. The reply's
 * score object returns a result string and a detail string.
 */
package master.network.impl;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

public class RequestGiveScore extends BaseRequest<RequestGiveScore.StructBean> {


	public String wid;
	public String score;

	public void setParams(String wid, String score) {
		this.wid = wid;
		this.score = score;
	}

	@Override
	protected String getUrl() {
		return "http://203.0.113.10/?urlparam=musicroom/user/score";
	}


	@Override
	protected RequestParams getParams() {
		RequestParams params = super.getParams();
		// Both values go out as strings, and each is null if setParams was not called.
		params.put("wid", wid);
		params.put("score",score);
		return params;
	}

	public class StructBean extends BaseBean {
        public ScoreBean score;

        public class ScoreBean {
			public String result;
			public String detail;
		}
	}
}
