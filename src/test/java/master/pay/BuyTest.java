/*
 * Robolectric tests of buying. Each builds the order screen PayInfoActivity from the intent a buy
 * entry would fire, or reaches it by clicking through, then follows the order into PayActivity and
 * back. The pay SDK reports an order unpaid until PaySdk.markPaid is called, so tests mark orders
 * where payment should succeed. Results are handed back with receiveResult, because Robolectric
 * does not deliver activity results by itself. Order, ticket, user and purchase rows in the server
 * store prove what was charged and recorded.
 */
package master.pay;

import static master.Backend.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import master.Backend;
import master.R;
import master.network.impl.RequestReLive;
import master.statistics.PageStatistics;
import master.ui.impl.activity.GoodDetailsActivity;
import master.ui.impl.activity.OmnipotentGoodActivity;
import master.ui.impl.activity.OpenVipActivity;
import master.ui.impl.activity.OrderSelectTicketActivity;
import master.ui.impl.activity.PayActivity;
import master.ui.impl.activity.PayInfoActivity;
import master.ui.impl.activity.RefundAgreementActivity;
import master.util.ActivityUrlRouter;
import sdk.pay.PaySdk;

@RunWith(RobolectricTestRunner.class)
public class BuyTest extends PayJobs {

    /** The intent CourseDetailsActivity's buy button fires for a course. */
    private static Intent buyCourse(String tvid) {
        // type 1 with the course id as both tvid and goods_id, and buy_from as the ordinal of
        // FromDetail.
        return new Intent().putExtra("type", 1).putExtra("tvid", tvid).putExtra("goods_id", tvid)
                .putExtra("buy_from", PageStatistics.BuyFrom.FromDetail.ordinal());
    }

    /** Buy a course, with a coupon, paid through the pay app, then the refund agreement. */
    @Test
    public void aCourseBoughtWithACouponIsPaidOnlyOnceThePayAppPaysIt() {
        signIn("13800000001", "123456");
        PayInfoActivity info = Robolectric.buildActivity(PayInfoActivity.class, buyCourse("104")
                ).setup().get();
        waitFor(() -> info.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        assertEquals("古筝精讲第4课", text(info, R.id.title));
        assertEquals("实付￥299元", text(info, R.id.should_pay));

        // the coupon picked lowers what is to pay
        info.findViewById(R.id.ticket).performClick();
        OrderSelectTicketActivity tickets = next(info, OrderSelectTicketActivity.class);
        // Clicking the first coupon row sets the selection screen's result, which is then
        // delivered to the order screen by hand.
        rows(tickets.getWindow().getDecorView(), 1).findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(info).receiveResult(tickets.getIntent(), Activity.RESULT_OK,
                shadowOf(tickets).getResultIntent());
        assertEquals("抵扣20元", text(info, R.id.ticket));
        // 299 less the 20 deducted by the coupon gives 279.
        assertEquals("实付￥279元", text(info, R.id.should_pay));

        // a refundable course needs the ID card number
        info.findViewById(R.id.ok).performClick();
        // The first OK is refused with a prompt for the ID card number.
        toastSays("请输入身份证号");
        ((EditText) info.findViewById(R.id.id_card_et)).setText("110101200001011234");
        info.findViewById(R.id.ok).performClick();
        // The second OK creates the order and starts PayActivity; the order row is at status 0
        // here and becomes 1 once paid.
        Intent payIntent = waitForPay(info);
        String orderId = payIntent.getStringExtra("order_id");
        assertEquals(0, row("orders", "order_id", orderId).get("status"));

        // the pay app answers unpaid until the test marks the order paid
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent).setup().get();
        // The pay screen asks for 279, the coupon-reduced amount.
        assertEquals("还需支付279元", text(pay, R.id.need));
        // A WeChat attempt before markPaid leaves the order at status 0.
        pay.findViewById(R.id.area_weixin).performClick();
        toastSays("支付未完成");
        assertEquals(0, row("orders", "order_id", orderId).get("status"));
        PaySdk.markPaid(orderId);
        pay.findViewById(R.id.area_alipay).performClick();
        waitFor(pay::isFinishing);
        assertEquals(1, row("orders", "order_id", orderId).get("status"));
        // Paying also moves the coupon used, user ticket 1, to state 2.
        assertEquals(2, row("tickets", "user_ticket_id", 1).get("state"));

        // back on the order screen, the unread refund agreement opens; confirming marks it read
        shadowOf(info).receiveResult(payIntent, Activity.RESULT_OK, null);
        waitFor(info::isFinishing);
        assertEquals(orderId, shadowOf(info).getResultIntent().getStringExtra("order_id"));
        RefundAgreementActivity agreement = next(info, RefundAgreementActivity.class);
        waitFor(() -> "退款协议".equals(text(agreement, R.id.actionbar_title)));
        agreement.findViewById(R.id.btn_sure).performClick();
        // Confirming writes an agreement_reads row for user 1001.
        waitFor(() -> row("agreement_reads", "userid", "1001") != null);
    }

    /** Pays from the pay screen the order screen opened, once the test has marked the order paid. */
    private PayActivity payMarked(Activity from) {
        // The order is marked before the pay screen is built, so the first Alipay click succeeds.
        Intent payIntent = waitForPay(from);
        PaySdk.markPaid(payIntent.getStringExtra("order_id"));
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent).setup().get();
        pay.findViewById(R.id.area_alipay).performClick();
        waitFor(pay::isFinishing);
        shadowOf(from).receiveResult(payIntent, Activity.RESULT_OK, null);
        return pay;
    }

    /** The Mine tab's VIP line, a package, its order paid: the user is a VIP for a month more. */
    @Test
    public void aVipPackagePaidMakesTheUserAVip() {
        signIn("13800000001", "123456");
        View mine = mineTab();
        mine.findViewById(R.id.btn_vip).performClick();
        OpenVipActivity vip = next(mine, OpenVipActivity.class);
        waitFor(() -> vip.findViewById(R.id.pay).isEnabled());
        vip.findViewById(R.id.pay).performClick();
        PayInfoActivity info = next(vip, PayInfoActivity.class);
        waitFor(() -> "一个月会员".equals(text(info, R.id.title)));
        info.findViewById(R.id.ok).performClick();
        payMarked(info);
        waitFor(info::isFinishing);
        shadowOf(vip).receiveResult(info.getIntent(), Activity.RESULT_OK, null);
        waitFor(vip::isFinishing);
        // The expected end is one calendar month from today as yyyy-MM-dd; Locale.US keeps the
        // digits ASCII to match the stored string.
        Calendar end = Calendar.getInstance();
        end.add(Calendar.MONTH, 1);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(end.getTime()),
                row("users", "userid", "1001").get("vip_endtime"));
    }

    /** The lessons ticked in a teacher's live course list, one row each at the list's price, bought together; only they are bought. */
    @Test
    public void liveLessonsPaidAreBought() {
        signIn("13800000005", "555555");
        // type 4 with room 202 and the single ticked lesson 405.
        Intent lessons = new Intent(RuntimeEnvironment.getApplication(), PayInfoActivity.class).putExtra("crid", "202")
                .putExtra("type", 4).putStringArrayListExtra("csids", new ArrayList<>(Arrays.asList("405")));
        PayInfoActivity info = Robolectric.buildActivity(PayInfoActivity.class, lessons).setup().get();
        TextView total = info.findViewById(R.id.line_totali).findViewById(R.id.price);
        // The total row shows 20 once the lesson prices have loaded.
        waitFor(() -> "总计￥20".equals(total.getText().toString()));
        // Child 2 of the root view holds the ticked lesson's title.
        assertEquals("第二课 气息", ((TextView) ((ViewGroup) info.findViewById(R.id.rootView)).getChildAt(2)
                .findViewById(R.id.title)).getText().toString());
        info.findViewById(R.id.ok).performClick();
        payMarked(info);
        // One live_buys row for user 1005: only the ticked lesson was bought.
        assertEquals(1, server.store.where("live_buys", "uid", "1005").size());
        // the room's other paid lesson stays locked
        RequestReLive replay = new RequestReLive();
        // Lesson 406 was not ticked, so its replay request is refused.
        replay.setCsid(406);
        assertEquals("请先购买本节课的回放", Backend.load(replay).getErrorMessage());
    }

    /** The all-in-one goods link, a goods' details, buying it; a free one is paid by the server. */
    @Test
    public void allInOneGoodsAreBoughtFromTheirDetails() {
        signIn("13800000001", "123456");
        View mine = mineTab();
        ActivityUrlRouter.openUrl(mine.getContext(), "MasterTeachMe://app/html?jump_type=allgoodslist");
        OmnipotentGoodActivity list = next(mine, OmnipotentGoodActivity.class);
        // Item 1 of the goods list opens the details of the package asserted below.
        rows(list.getWindow().getDecorView(), 2).findViewHolderForAdapterPosition(1).itemView.performClick();
        GoodDetailsActivity details = next(list, GoodDetailsActivity.class);
        waitFor(() -> "声乐入门大礼包".equals(text(details, R.id.title_tv)));
        details.findViewById(R.id.buy_now_btn).performClick();
        PayInfoActivity info = next(details, PayInfoActivity.class);
        waitFor(() -> info.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        info.findViewById(R.id.ok).performClick();
        Intent payIntent = waitForPay(info);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent).setup().get();
        // For this free goods no pay button is pressed: after a short idle the pay screen finishes
        // on its own and the order is already paid.
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
        waitFor(pay::isFinishing);
        assertEquals(1, row("orders", "order_id", payIntent.getStringExtra("order_id")).get("status"));
    }

    private static Intent waitForPay(Activity from) {
        // peek first so the wait does not consume the intent; getNextStartedActivity then takes
        // it, and the class check confirms it is the pay screen.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void aCourseBoughtBeforeIsNotSoldAgain() {
        signIn("13800000001", "123456");
        PayInfoActivity info = Robolectric.buildActivity(PayInfoActivity.class, buyCourse("102")).setup().get();
        // A course already bought shows a snackbar instead, and the order content stays hidden.
        waitFor(() -> info.findViewById(android.support.design.R.id.snackbar_text) != null && "您已购买过该商品".equals(String.valueOf(
                ((TextView) info.findViewById(android.support.design.R.id.snackbar_text)).getText())));
        assertTrue(info.findViewById(R.id.content).getVisibility() != View.VISIBLE);
    }

    /** A device locale with other digits (Persian): the order screen still opens with its prices. */
    @Test
    public void theOrderScreenOpensUnderALocaleWithOtherDigits() {
        // The default locale is global to the JVM, so it is restored in finally even when an
        // assertion fails.
        Locale before = Locale.getDefault();
        Locale.setDefault(new Locale("fa", "IR"));
        try {
            signIn("13800000001", "123456");
            PayInfoActivity info = Robolectric.buildActivity(PayInfoActivity.class, buyCourse("104")).setup().get();
            waitFor(() -> info.findViewById(R.id.content).getVisibility() == View.VISIBLE);
            assertEquals("古筝精讲第4课", text(info, R.id.title));
            // The deduction text still ends with the currency unit, so formatting numbers under
            // Persian digits did not break the screen.
            assertTrue(text(info, R.id.number_deduct).endsWith("元"));
        } finally {
            Locale.setDefault(before);
        }
    }
}
