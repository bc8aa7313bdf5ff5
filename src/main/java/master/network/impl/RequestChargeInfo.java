/*
 * Fetches the top-up page content: a banner, instruction text and a list of amount options.
 * requiresLogin returns true, so this request declares that it needs a logged-in user.
 */
package master.network.impl;

import java.util.List;

import master.network.base.BaseRequest;
import master.network.bean.BaseBean;

/**充值页面信息
 */
public class RequestChargeInfo extends BaseRequest<RequestChargeInfo.StructBean>{

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=pay/mobile3/cashinfo";
    }

    @Override
    protected boolean requiresLogin() {
        return true;
    }

    public static class StructBean extends BaseBean{

        public String banner;
        public String instruction;

        public List<ItemBean> list;

        public static class ItemBean {
            public String get_cash1;
            /**
             * The only numeric field of an option; the get_cash texts are strings.
             */
            public double rechange_money;
            public String icon;
            public String get_cash2;
            public String get_cash3;
        }
    }
}
