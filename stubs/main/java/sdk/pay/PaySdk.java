package sdk.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the pay step of the Alipay and WeChat pay SDKs: handing an order to the pay app
 * and hearing back whether it was paid. No pay app or pay service exists here, so every order is
 * answered unpaid, unless a test has marked it paid with markPaid.
 */
public final class PaySdk {
    public interface Callback {
        void onPayResult(boolean paid, String message);
    }

    private static final Set<String> paidOrders = ConcurrentHashMap.newKeySet();

    private PaySdk() {
    }

    /** For tests only: the pay app will answer this order paid. */
    public static void markPaid(String orderId) {
        paidOrders.add(orderId);
    }

    /** Hands the order to the pay app of the channel ("alipay" or "wxpay"); the answer comes on the main thread. */
    public static void pay(Activity activity, String channel, final String orderId, double amount, String subject,
            String body, final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean paid = paidOrders.contains(orderId);
                callback.onPayResult(paid, paid ? "支付成功" : "支付未完成");
            }
        });
    }
}
