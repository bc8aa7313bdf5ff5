/*
 * Reports a heartbeat during a live session. setParams fills number, hand state, csid and
 * fileName, and getParams sends them as csid, number, hand_state and fileName. The reply has only
 * base fields.
 */
package master.network.impl;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

/**
 * 直播心跳上报
 */
public class RequestLiveHeartBeat extends BaseRequest<RequestLiveHeartBeat.StructBean> {

	private String fileName;
	private int number;
	private int handState;
	private int csid;

	@Override
	protected RequestParams getParams() {
		RequestParams paramsMap = super.getParams();
		// If setParams was not called first, the int fields are sent as 0 and fileName as null.
		paramsMap.put("csid",csid);
		paramsMap.put("number",number);
		paramsMap.put("hand_state",handState);
		paramsMap.put("fileName",fileName);
		return paramsMap;
	}

	@Override
	protected String getUrl() {
		return "http://203.0.113.10/?urlparam=mobile4000/live/heartbeat";
	}

	public class StructBean extends BaseBean{
	}


	public void setParams(int number, int handState, int csid, String fileName) {
		this.number =number;
		this.handState=handState;
		this.csid=csid;
		this.fileName=fileName;
	}
}
