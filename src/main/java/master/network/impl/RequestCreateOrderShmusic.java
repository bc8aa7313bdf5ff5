/*
 * Creates an order by sending three ids. setEid, setSid and setLid store them, and getParams sends
 * sid, lid and eid together. The nested StructBean describes an order with its title, postage,
 * price, total and order id.
 */
package master.network.impl;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

/**
 * 创建葫芦订单
 *
 */
public class RequestCreateOrderShmusic extends BaseRequest<RequestCheckOrder.StructBean> {
	private String eid;
    private String sid;
    private String lid;

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }
    
    @Override
	protected String getUrl() {
		return "http://203.0.113.10/?urlparam=mobile3/grade/examineeapply";
	}
    
    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("sid", sid);
        params.put("lid", lid);
        params.put("eid", eid);
        return params;
    }

	public static class StructBean extends BaseBean {
	    public DataBean datas;
	    
	    /**
	     * Postage, price and total are doubles taken as sent; nothing here derives the total from
	     * the other two.
	     */
	    public static class DataBean {

			/**
			 * title : 葫芦娃六一六一六一！
			 * postage : 0
			 * price : 88
			 * total : 88
			 * oid : 280
			 */

			public String title;
			public double postage;
			public double price;
			public double total;
			public String oid;

		}
	}

    private static class EidBean {
        String eid;
    }
}
