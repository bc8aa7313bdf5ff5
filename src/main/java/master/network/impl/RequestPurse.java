/*
 * Fetches the user's wallet summary with no parameters beyond the base class's. The field named
 * list holds a single DataBean, not a collection: amounts as doubles, two counts as longs, and an
 * H5 link.
 */
package master.network.impl;

import master.network.base.BaseRequest;
import master.network.bean.BaseBean;

/** 我的钱包
 */
public class RequestPurse extends BaseRequest<RequestPurse.StructBean> {

    public class StructBean extends BaseBean {

        public DataBean list;

        public class DataBean {

            public long xiaxia_num;
            public double freeze_money;
            public double can_withdraw_money;
            public double total_income;
            public double today_income;
            public long xia_num;
            public double jingbi;
            public double month_income;
            public String mystatic_h5;

        }
    }

    @Override
    protected String getUrl() {
         return "http://203.0.113.10/?urlparam=mobile4000/mycenter/wallet";
    }

}
