package master.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import master.R;
import master.statistics.PageStatistics;
import master.ui.impl.activity.OrderSelectTicketActivity;
import master.ui.impl.activity.PayActivity;
import master.ui.impl.activity.PayInfoActivity;
import master.ui.impl.activity.RefundAgreementActivity;
import sdk.pay.PaySdk;

@RunWith(RobolectricTestRunner.class)
public class BuyTest extends PayJobs {

    /** The intent CourseDetailsActivity's buy button fires for a course. */
    private static Intent buyCourse(String tvid) {
        return new Intent().putExtra("type", 1).putExtra("tvid", tvid).putExtra("goods_id", tvid)
                .putExtra("buy_from", PageStatistics.BuyFrom.FromDetail.ordinal());
    }

    /** F1 buy a course, F16 with a coupon, F5 paid through the pay app, F9 then the refund agreement. */
    @Test
    public void aCourseBoughtWithACouponIsPaidOnlyOnceThePayAppPaysIt() {
        signIn("13800000001", "123456");
        PayInfoActivity info = Robolectric.buildActivity(PayInfoActivity.class, buyCourse("104")
                .setClass(org.robolectric.RuntimeEnvironment.getApplication(), PayInfoActivity.class)).setup().get();
        waitFor(() -> info.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        assertEquals("古筝精讲第4课", text(info, R.id.title));
        assertEquals("实付￥299元", text(info, R.id.should_pay));

        // F16: the coupon picked lowers what is to pay
        info.findViewById(R.id.ticket).performClick();
        OrderSelectTicketActivity tickets = next(info, OrderSelectTicketActivity.class);
        rows(tickets.getWindow().getDecorView(), 1).findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                shadowOf(tickets).getResultIntent());
        assertEquals("抵扣20元", text(info, R.id.ticket));
        assertEquals("实付￥279元", text(info, R.id.should_pay));

        // a refundable course needs the ID card number
        info.findViewById(R.id.ok).performClick();
        toastSays("请输入身份证号");
        ((EditText) info.findViewById(R.id.id_card_et)).setText("110101200001011234");
        info.findViewById(R.id.ok).performClick();
        Intent payIntent = waitForPay(info);
        String orderId = payIntent.getStringExtra("order_id");
        assertEquals(0, row("orders", "order_id", orderId).get("status"));

        // F5: the pay app answers unpaid until the test marks the order paid
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent).setup().get();
        assertEquals("还需支付279元", text(pay, R.id.need));
        pay.findViewById(R.id.area_weixin).performClick();
        toastSays("支付未完成");
        assertEquals(0, row("orders", "order_id", orderId).get("status"));
        PaySdk.markPaid(orderId);
        pay.findViewById(R.id.area_alipay).performClick();
        waitFor(pay::isFinishing);
        assertEquals(1, row("orders", "order_id", orderId).get("status"));
        assertEquals(2, row("tickets", "user_ticket_id", 1).get("state"));

        // F9: back on the order screen, the unread refund agreement opens; confirming marks it read
        shadowOf(info).receiveResult(payIntent, Activity.RESULT_OK, null);
        waitFor(info::isFinishing);
        assertEquals(orderId, shadowOf(info).getResultIntent().getStringExtra("order_id"));
        RefundAgreementActivity agreement = next(info, RefundAgreementActivity.class);
        waitFor(() -> "退款协议".equals(text(agreement, R.id.actionbar_title)));
        agreement.findViewById(R.id.btn_sure).performClick();
        waitFor(() -> row("agreement_reads", "userid", "1001") != null);
    }

    private static Intent waitForPay(Activity from) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void aCourseBoughtBeforeIsNotSoldAgain() {
        signIn("13800000001", "123456");
        PayInfoActivity info = Robolectric.buildActivity(PayInfoActivity.class, buyCourse("102")).setup().get();
        waitFor(() -> "您已购买过该商品".equals(String.valueOf(
                ((android.widget.TextView) info.findViewById(android.support.design.R.id.snackbar_text)).getText())));
        assertTrue(info.findViewById(R.id.content).getVisibility() != View.VISIBLE);
    }
}
