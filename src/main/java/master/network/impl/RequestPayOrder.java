/*
 * Creates a payment order. setParams fills the order id and amounts from a Bundle, and setPayType
 * picks the channel. getParams sends only values that are set or positive. After the response,
 * getPaymoney reads the returned amount.
 */
package master.network.impl;

import android.os.Bundle;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

/** 生成订单Request
 */
public class RequestPayOrder extends BaseRequest<RequestPayOrder.StructBean> {

    public class StructBean extends BaseBean {
        public double paymoney;

    }
    public enum PayType{
        PayByAlipay,
        PayByWeixin,
        PayByZero;
    }

    String id;
    String type;
    private double paycash;
    private double studentscore;
    private String ticketid;
    private long exid;

    public void setParams(String id, Bundle bd){
        this.id = id;
        // Bundle getters return 0.0, null or 0 for missing keys, and getParams then leaves those
        // values out. The bundle key "payscore" feeds studentscore.
        paycash = bd.getDouble("paycash");
        studentscore = bd.getDouble("payscore");
        ticketid = bd.getString("ticketid");
        exid = bd.getLong("exid");
    }

    public void setPayType(PayType pt){
        // PayByZero or a null argument leaves type unchanged; if type was never set, it stays null
        // and is not sent.
        if(pt == PayType.PayByAlipay){
            type = "alipay";
        } else if(pt == PayType.PayByWeixin){
            type = "wxpay";
        }

    }

    @Override
    protected RequestParams getParams() {
        RequestParams info = super.getParams();
        if(type!=null){
            info.put("type",type);
        }

        info.put("id",id);

        if(paycash>0.0) {
            info.put("paycash", paycash);
        }
        if(studentscore > 0.0) {
            info.put("studentscore", studentscore);
        }

        if(ticketid != null) {
            info.put("ticketid", ticketid);
        }
        if(exid > 0){
            info.put("exid", exid);
        }

        return info;
    }

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=pay/mobile3/payorder";
    }

    public double getPaymoney(){
        return getData().paymoney;
    }
}
