/*
 * Supplies RequestOrderCheck and RequestOrderPay as the request objects returned from the two
 * factory methods that PayBase declares, so the PayBase flow runs against those request types.
 */
package master.connect.pay.gateway;

import android.app.Activity;

import master.connect.pay.PayBase;
import master.network.impl.RequestCheckOrder;
import master.network.impl.RequestOrderCheck;
import master.network.impl.RequestOrderPay;
import master.network.impl.RequestPayOrder;

public class AlternatePay extends PayBase {
    public AlternatePay(Activity act, PayListener listener) {
        super(act, listener);
    }

    /**
     * Returns a new request object on each call.
     */
    @Override
    protected RequestCheckOrder createCheckOrder(){
        return new RequestOrderCheck();
    }
    @Override
    protected RequestPayOrder createPayOrder(){
        return new RequestOrderPay();
    }
}
