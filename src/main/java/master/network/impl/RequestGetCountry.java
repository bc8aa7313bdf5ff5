/*
 * Fetches the country list with no extra parameters. Each DataBean row pairs a ctid and a country
 * name with an expense string.
 */
package master.network.impl;

import java.util.List;

import master.network.base.BaseRequest;
import master.network.bean.BaseBean;

public class RequestGetCountry extends BaseRequest<RequestGetCountry.StructBean> {

	@Override
	protected String getUrl() {
		return "http://203.0.113.10/?urlparam=mobile3/grade/getcountry";
	}

	public class StructBean extends BaseBean {
        public List<DataBean> datas;
        public class DataBean {
            public String ctid;
            public String country;
            public String expense;
        }
    }
}
