package sdk.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the pay step of the Alipay and WeChat pay SDKs: handing an order to the pay app
 * and hearing back whether it was paid. No pay app or pay service exists here, so every order is
 * answered unpaid, unless a test has marked it paid with markPaid. A paid order is reported, as
 * the pay service does, to the notify address given with it (out_trade_no, total_fee) before the
 * app hears of it.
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
    public static void pay(Activity activity, String channel, final String orderId, final double amount, String subject,
            String body, final String notifyUrl, final Callback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean paid = paidOrders.contains(orderId);
                if (paid) {
                    notifyPaid(notifyUrl, orderId, amount);
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onPayResult(paid, paid ? "支付成功" : "支付未完成");
                    }
                });
            }
        }, "pay app").start();
    }

    private static void notifyPaid(String notifyUrl, String orderId, double amount) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(notifyUrl).openConnection();
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                // The body carries no sign or sign_type, which Alipay's own notifications include,
                // and it is a form even for wxpay, whose service posts XML.
                out.write(("out_trade_no=" + URLEncoder.encode(orderId, "UTF-8") + "&total_fee=" + amount
                        + "&trade_status=TRADE_SUCCESS").getBytes(StandardCharsets.UTF_8));
            }
            c.getResponseCode();
            c.disconnect();
        } catch (IOException e) {
            // the pay service retries later; the order stays unpaid at the server until then
        }
    }
}
