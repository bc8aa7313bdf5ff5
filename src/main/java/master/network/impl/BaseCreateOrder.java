/*
 * Declares the reply shape for order-creation requests: subclasses take their arguments from a
 * Bundle in handleArguments, and the reply fills StructBean with the created order's data and its
 * order info.
 */
package master.network.impl;

import android.os.Bundle;

import java.util.List;

import master.network.base.BaseRequest;
import master.network.bean.BaseBean;

public abstract class BaseCreateOrder extends BaseRequest<BaseCreateOrder.StructBean> {

    public abstract void handleArguments(Bundle params);

    public static class StructBean extends BaseBean {

        public DataBean datas;

        public OrderBean orderinfo;

        public static class DataBean {
            public String order_id;
            public String title;
            public List<String> schedule_name;
        }


        /**
         * Unlike DataBean, this class is inner and not static, so each instance is bound to an
         * enclosing StructBean.
         */
        public class OrderBean {

            public String order_id;
            public String title;
            public String goods_id;
            public String comefrom;
            public String buyer_id;
            public float price;
        }
    }


}
