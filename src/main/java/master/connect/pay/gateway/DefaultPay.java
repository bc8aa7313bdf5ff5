/*
 * Supplies the base RequestCheckOrder and RequestPayOrder types themselves for the two factory
 * methods that PayBase declares.
 */
package master.connect.pay.gateway;

import android.app.Activity;

import master.connect.pay.PayBase;
import master.network.impl.RequestCheckOrder;
import master.network.impl.RequestPayOrder;

public class DefaultPay extends PayBase {

    public DefaultPay(Activity act, PayListener listener) {
        super(act, listener);
    }

    /**
     * Returns a new instance on each call; nothing is cached.
     */
    @Override
    protected RequestCheckOrder createCheckOrder(){
        return new RequestCheckOrder();
    }
    @Override
    protected RequestPayOrder createPayOrder(){
        return new RequestPayOrder();
    }
}
