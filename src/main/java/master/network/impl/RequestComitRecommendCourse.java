/*
 * Submits several courses for collection in one call, sending the course ids and their crids as
 * two comma-separated strings.
 */
package master.network.impl;

import java.util.ArrayList;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

public class RequestComitRecommendCourse extends BaseRequest<RequestComitRecommendCourse.StructBean> {
	private String ids = "";

	private String crids = "";
	@Override
	protected String getUrl() {
		return "http://203.0.113.10/?urlparam=collection/together/collectcoursemore";
	}
	
	/**
	 * Appends each element with a comma after every one but the last, so ["3","7"] on an empty
	 * field gives "3,7". Each call adds to the text already held, and an empty list leaves it
	 * unchanged.
	 */
	public void appendIds(ArrayList<String> idsList){
		for (int i = 0; i < idsList.size(); i++) {
			if(i == idsList.size()-1){
				ids += idsList.get(i);			
			}else {
				ids += idsList.get(i)+",";			
			}
		}
		
	}
	/**
	 * Builds crids the same way appendIds builds ids. The two strings go out as separate
	 * parameters, and nothing checks that the lists have matching lengths.
	 */
	public void appendCrids(ArrayList<String> cridsList){
		for (int i = 0; i < cridsList.size(); i++) {
			if(i == cridsList.size()-1){
				crids += cridsList.get(i);			
			}else {
				crids += cridsList.get(i)+",";			
			}
		}
	}
	@Override
	protected RequestParams getParams() {
		RequestParams params = super.getParams();
		params.put("ids", ids);
		params.put("crids", crids);
		return params;
	}


	public class StructBean extends BaseBean {
		public class DataBean {

			
		}
	}
}
