/*
 * Drives a payment through up to three steps that share one request listener: the pay request, the
 * pay app when money is due, then the order check. Any failed request ends the payment as not
 * paid. Subclasses supply the two requests, and PayFactory sets the channel before pay() is
 * called. release() clears the listener; both result delivery and the start of the order check
 * test that listener, so nothing after release reaches the screen.
 */
package master.connect.pay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;

import master.network.ApiUrls;
import master.network.base.BaseRequest;
import master.network.base.NetworkRequest;
import master.network.impl.RequestCheckOrder;
import master.network.impl.RequestPayOrder;
import sdk.pay.PaySdk;

/**
 * One payment of an order: the pay request tells what is still due; when something is due the
 * order goes to the pay app of the channel (Alipay or WeChat), whose service reports the payment
 * to the server's notify address, and once the pay app reports it paid, or when nothing was due,
 * the server is asked whether the order is paid. The listener hears each step and the result: 1
 * paid, 0 not.
 */
public abstract class PayBase {

    public enum PayChannel {
        PayByAlipay,
        PayByWeixin,
        PayByZero
    }

    public enum PayStep {
        StepStartCheckOrder,
        StepStartJumpThird
    }

    public interface PayListener {
        void onPayResult(int result, String msg);

        void onStep(PayStep step);
    }

    /** What a pay screen does with the result; handed to it as the "callback" extra. */
    public interface IPayCallback extends Parcelable {
        void onPayCallback(FragmentActivity activity, int result, String msg, Bundle extra);
    }

    /** Posted when an order has been paid; extras hold order_id and, for a course, tvid. */
    public static class PayEvent {
        public final String orderNo;
        public final Bundle extras;

        public PayEvent(String orderNo, Bundle extras) {
            this.orderNo = orderNo;
            this.extras = extras;
        }
    }

    public static final int RESULT_PAID = 1;
    public static final int RESULT_NOT_PAID = 0;

    /**
     * Package-private so that PayFactory can set it; the default, PayByZero, never opens a pay
     * app.
     */
    PayChannel channel = PayChannel.PayByZero;
    private Activity activity;
    private PayListener listener;
    private RequestPayOrder payOrder;
    private RequestCheckOrder checkOrder;
    private String orderId;
    private String subject;
    private String body;

    /**
     * One listener serves both requests and tells them apart by which field holds the request. Any
     * status other than success ends the payment as not paid with that request's message,
     * whichever request it came from.
     */
    private final NetworkRequest.RequestListener requestListener = new NetworkRequest.RequestListener() {
        @Override
        public void onRequestResult(NetworkRequest request, NetworkRequest.RequestStatus status, String message) {
            if (status != NetworkRequest.RequestStatus.Success) {
                finish(RESULT_NOT_PAID, message);
            } else if (request == payOrder) {
                onOrderDue(payOrder.getPaymoney());
            } else if (request == checkOrder) {
                boolean paid = checkOrder.isOrderPaid();
                finish(paid ? RESULT_PAID : RESULT_NOT_PAID, checkOrder.getData().data.order_desc);
            }
        }
    };

    public PayBase(Activity act, PayListener listener) {
        this.activity = act;
        this.listener = listener;
    }

    protected abstract RequestCheckOrder createCheckOrder();

    protected abstract RequestPayOrder createPayOrder();

    /**
     * Pays the order. subject and body are what the pay app shows; ext holds paycash and
     * optionally exid, payscore and ticketid, the parts paid from the user's balance, cards and
     * tickets. The pay step needs no more than the order, so buyer is not sent on.
     */
    public void pay(String orderId, String subject, String body, String buyer, Bundle ext) {
        this.orderId = orderId;
        this.subject = subject;
        this.body = body;
        payOrder = createPayOrder();
        payOrder.setParams(orderId, ext);
        // Enum.valueOf needs a RequestPayOrder.PayType constant with the same name as the channel;
        // without one it throws IllegalArgumentException.
        payOrder.setPayType(RequestPayOrder.PayType.valueOf(channel.name()));
        payOrder.addListener(requestListener);
        payOrder.execute();
    }

    private void onOrderDue(double amount) {
        // Example: a due amount of 0 or less, or the zero channel, skips the pay app and goes
        // straight to the server check.
        if (channel == PayChannel.PayByZero || amount <= 0) {
            checkOrder();
            return;
        }
        if (listener != null) {
            listener.onStep(PayStep.StepStartJumpThird);
        }
        // The channel picks both the pay app type and the notify address that the pay service
        // reports to. Because the zero channel returned above, the channel here is either WeChat
        // or Alipay.
        String type = channel == PayChannel.PayByWeixin ? "wxpay" : "alipay";
        String notifyUrl = channel == PayChannel.PayByWeixin ? ApiUrls.NOTIFY_MOBILE3_WX_URL : ApiUrls.NOTIFY_ANDROID_URL;
        PaySdk.pay(activity, type, orderId, amount, subject, body, BaseRequest.resolveUrl(notifyUrl), new PaySdk.Callback() {
            @Override
            public void onPayResult(boolean paid, String message) {
                if (paid) {
                    checkOrder();
                } else {
                    finish(RESULT_NOT_PAID, message);
                }
            }
        });
    }

    private void checkOrder() {
        // After release() the listener is null, so no check is started for a pay app result that
        // arrives late.
        if (listener == null) {
            return;
        }
        listener.onStep(PayStep.StepStartCheckOrder);
        checkOrder = createCheckOrder();
        checkOrder.setOrderId(orderId);
        checkOrder.addListener(requestListener);
        checkOrder.execute();
    }

    private void finish(int result, String msg) {
        if (listener != null) {
            listener.onPayResult(result, msg);
        }
    }

    /** Ends the payment: its requests and the pay app no longer reach the listener. */
    public void release() {
        listener = null;
        activity = null;
        // The requests are only unhooked here; any reply that still comes finds no listener.
        if (payOrder != null) {
            payOrder.removeListener(requestListener);
        }
        if (checkOrder != null) {
            checkOrder.removeListener(requestListener);
        }
    }
}
