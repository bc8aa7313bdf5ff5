/*
 * Redeems a card. setExchangeInfo stores the card's id and password, getParams sends them as id
 * and pwd, and the reply's data.money holds an int amount.
 */
package master.network.impl;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

/**
 * 兑换
 * 
 */
public class RequestExchange extends BaseRequest<RequestExchange.StructBean> {

    private String cardId;
    private String password;

    /**
     * Both values should be set before the request is built; otherwise id and pwd are sent as
     * null.
     */
    public void setExchangeInfo(String cardId, String password) {
        this.cardId = cardId;
        this.password = password;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=act/card/rechange";
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("id", cardId);
        params.put("pwd", password);
        return params;
    }

    public class StructBean extends BaseBean {
        public DataBean data;

        public class DataBean {
            public int money;
        }
    }
}
