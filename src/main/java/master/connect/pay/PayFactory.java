/*
 * Every channel gets a DefaultPay; only the channel field, which is set after construction, makes
 * one payment differ from another.
 */
package master.connect.pay;

import android.app.Activity;

import master.connect.pay.gateway.DefaultPay;

/**
 * Makes the payment for a channel.
 */
public class PayFactory {
    public PayBase createPay(PayBase.PayChannel channel, Activity activity, PayBase.PayListener listener) {
        PayBase pay = new DefaultPay(activity, listener);
        pay.channel = channel;
        return pay;
    }
}
