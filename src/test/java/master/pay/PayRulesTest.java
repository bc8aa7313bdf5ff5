/*
 * Checks server-side payment and wallet rules by running request classes directly, with no
 * screens: whose order can be paid, coupon use, the amount reported by the payment notify, the
 * withdrawal limit and the seller-only user list. run executes a request and blocks until the
 * backend has answered. notifyPaid posts the same form body a payment notify would send.
 */
package master.pay;

import static master.Backend.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import master.Backend;
import master.network.base.NetworkRequest;
import master.network.impl.RequestCheckOrder;
import master.network.impl.RequestDoWithdrawMoney;
import master.network.impl.RequestPayOrder;
import master.network.impl.RequestUserList;

@RunWith(RobolectricTestRunner.class)
public class PayRulesTest extends PayJobs {

    /**
     * execute() starts the request, and Backend.await blocks until it completes. The request is
     * returned so that its result can be read inline.
     */
    private static <T extends NetworkRequest> T run(T request) {
        request.execute();
        Backend.await(request);
        return request;
    }

    private int notifyPaid(String orderId, String amount) throws Exception {
        // Posts out_trade_no and total_fee as a form body to the server's notify_android.php.
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "notify_android.php").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("out_trade_no=" + orderId + "&total_fee=" + amount).getBytes(StandardCharsets.UTF_8));
        }
        // Reading the reply completes the call. The returned first byte is not used by the tests.
        return c.getInputStream().read();
    }

    @Test
    public void anOrderIsPaidOnlyByTheAmountDueReportedForItsOwnUsersOrder() throws Exception {
        signIn("13800000002", "654321");
        RequestPayOrder others = new RequestPayOrder();
        others.setParams("O1002", new Bundle());
        // A second user asking to pay O1002 is told that the order does not exist.
        assertEquals("订单不存在", run(others).getErrorMessage());

        signIn("13800000001", "123456");
        // A notify of the full 30 before payment starts must not make the order payable with the
        // coupon checked next.
        notifyPaid("O1002", "30");
        RequestPayOrder pay = new RequestPayOrder();
        Bundle coupon = new Bundle();
        coupon.putString("ticketid", "2");
        pay.setParams("O1002", coupon);
        // Coupon 2 is refused for this order.
        assertEquals("优惠券不可用", run(pay).getErrorMessage());
        // The same request object is re-run with new params, without a coupon.
        pay.setParams("O1002", new Bundle());
        // Without a coupon the amount due is 30.
        assertEquals(30, run(pay).getPaymoney(), 0.001);
        // A notify of 0.01, less than the 30 due, must leave the order unpaid.
        notifyPaid("O1002", "0.01");
        RequestCheckOrder check = new RequestCheckOrder();
        check.setOrderId("O1002");
        assertFalse(run(check).isOrderPaid());
        notifyPaid("O1002", "30");
        // reset() clears the earlier result so the same check can be run again.
        check.reset();
        assertEquals(true, run(check).isOrderPaid());
    }

    @Test
    public void walletAndSellerPagesCheckTheirUser() {
        signIn("13800000001", "123456");
        RequestDoWithdrawMoney withdraw = new RequestDoWithdrawMoney();
        // Asks to withdraw 51, above the available balance of 50, so the request is refused.
        withdraw.setWithdrawInfo("张三", 51, "110101200001011234", "6222020200001234", 1, "北京分行");
        assertEquals("提现金额不能超过可提现金额", run(withdraw).getErrorMessage());
        // A user who is not a seller cannot list users.
        assertEquals("您还不是推广商", run(new RequestUserList()).getErrorMessage());
    }
}
