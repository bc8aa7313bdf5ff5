/*
 * Fetches the goods list with no parameters beyond the base ones. Each ItemBean in the reply's
 * list holds a gid, a title and two prices, all declared as String, so comparing prices means
 * parsing them first.
 */
package master.network.impl;

import java.util.List;

import master.network.base.BaseRequest;
import master.network.bean.BaseBean;

/**
 * 万能大礼包商品列表
 */
public class RequestGood extends BaseRequest<RequestGood.DataBean> {

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/shop/getgoodslistnew";
    }

    public static class DataBean extends BaseBean {
        public List<ItemBean> list;
    }

    public static class ItemBean {
        public String gid;
        public String title;
        public String price;
        public String old_price;
    }
}
