/*
 * Fetches a list of sections with no parameters beyond the base ones. Each ItemBean in the reply's
 * list is one title paired with its content.
 */
package master.network.impl;

import java.util.List;

import master.network.base.BaseRequest;
import master.network.bean.BaseBean;

/**
 * 商品介绍（标题和内容分段）
 */
public class RequestGoodInfoList extends BaseRequest<RequestGoodInfoList.StructBean> {

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/shop/getgoodsintrolist";
    }

    public static class StructBean extends BaseBean {
        public List<ItemBean> list;
    }

    public static class ItemBean {
        public String title;
        public String content;
    }
}
