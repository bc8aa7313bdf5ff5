/*
 * Submits a withdrawal. setWithdrawInfo stores the amount, identity and bank details in one call.
 * getParams sends them as realname, money, idcard, bankcardnum, banktype and kaihuhang. The reply
 * carries nothing beyond BaseBean.
 */
package master.network.impl;

import master.network.base.BaseRequest;
import master.network.base.RequestParams;
import master.network.bean.BaseBean;

/**
 * 提现
 * 
 */
public class RequestDoWithdrawMoney extends BaseRequest<RequestDoWithdrawMoney.StructBean> {

    private double money;
    private String idCard;
    private String bankCardNum;
    private long bankType; // 银行卡类型ID
    public String bankBranch;
    public String realName;

    @Override
    protected String getUrl() {
        return "http://203.0.113.10/?urlparam=mobile4000/mycenter/dowithdrawmoney";
    }

    /**
     * The argument order differs from the order the parameters are sent in, with realName first.
     * If this is never called, the strings stay null and money and bankType stay zero, and they
     * are sent that way.
     */
    public void setWithdrawInfo(String realName, double money, String idCard, String bankCardNum, long myBankType, String bankBranch) {
        this.money = money;
        this.idCard = idCard;
        this.bankCardNum = bankCardNum;
        bankType = myBankType;
        this.bankBranch = bankBranch;
        this.realName = realName;
    }

    @Override
    protected RequestParams getParams() {
        RequestParams params = super.getParams();
        params.put("realname", realName);
        // money is boxed to a Double before it is put, so 50.5 goes out as that double value.
        params.put("money", Double.valueOf(money));
        params.put("idcard", idCard);
        params.put("bankcardnum", bankCardNum);
        params.put("banktype", bankType);
        params.put("kaihuhang", bankBranch);
        return params;
    }

    public class StructBean extends BaseBean {
    }
}
