/*
 * Covers the wallet: its balances and pages, a withdrawal and the bill filter, a redeem card, a
 * recharge paid through PaySdk, and screens refusing to proceed without data. purse signs in user
 * 1001 and waits for the balance of 50. money reads that user's stored balance from the server, so
 * each test checks the store after acting through screens. Worked balances: a 20 withdrawal leaves
 * 30, a 50 card gives 100, and the recharge chosen gives 80.
 */
package master.pay;

import static master.Backend.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import master.Backend;
import master.R;
import master.ui.impl.activity.ChargeActivity;
import master.ui.impl.activity.DoWithdrawMoneyActivity;
import master.ui.impl.activity.ExchangeActivity;
import master.ui.impl.activity.Html5Activity;
import master.ui.impl.activity.IncomeActivity;
import master.ui.impl.activity.MineBillctivity;
import master.ui.impl.activity.PurseActivity;
import master.ui.impl.activity.WithdrawMoneyIndexActivity;
import master.util.ActivityUrlRouter;
import sdk.pay.PaySdk;

@RunWith(RobolectricTestRunner.class)
public class WalletTest extends PayJobs {

    /** Nothing in the app starts the wallet: it is started as its own screen. */
    private PurseActivity purse() {
        // Signs in first so that the wallet loads user 1001's data. Waiting for 50 ensures that
        // every page below starts from a loaded wallet.
        signIn("13800000001", "123456");
        PurseActivity purse = Robolectric.buildActivity(PurseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PurseActivity.class)).setup().get();
        waitFor(() -> "50".equals(text(purse, R.id.jingbi)));
        return purse;
    }

    private double money() {
        // The store keeps the balance as a Double, and a value of any other type would make this
        // cast throw.
        return (Double) row("wallets", "userid", "1001").get("money");
    }

    /** The wallet's balances and pages; its cost records. */
    @Test
    public void theWalletShowsItsBalanceAndOpensItsPages() {
        PurseActivity purse = purse();
        assertEquals("0", text(purse, R.id.dongjie));
        purse.findViewById(R.id.cost_r).performClick();
        IncomeActivity cost = next(purse, IncomeActivity.class);
        // The cost row opens IncomeActivity with action 2, which lists two cost records.
        assertEquals(2, cost.getIntent().getIntExtra("action", 0));
        rows(cost.getWindow().getDecorView(), 2);
        purse.findViewById(R.id.tongji_r).performClick();
        // The statistics row opens an HTML page whose url ends in files/stats.html.
        assertTrue(next(purse, Html5Activity.class).getIntent().getStringExtra("url").endsWith("files/stats.html"));
        int[] rows = {R.id.income_r, R.id.xueyou_rr, R.id.chongzhi_r, R.id.exchange_r};
        Class<?>[] pages = {IncomeActivity.class, MineBillctivity.class, ChargeActivity.class, ExchangeActivity.class};
        for (int i = 0; i < rows.length; i++) {
            // Draining the main looper before each click lets work posted by the previous click
            // finish. Only the class of the started intent is checked, and nothing is built.
            ShadowLooper.idleMainLooper();
            purse.findViewById(rows[i]).performClick();
            assertEquals(pages[i].getName(), shadowOf(purse).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** A withdrawal up to the balance, then the bill with its type filter. */
    @Test
    public void aWithdrawalTakesTheMoneyAndShowsInTheBill() {
        PurseActivity purse = purse();
        purse.findViewById(R.id.tixian_r).performClick();
        WithdrawMoneyIndexActivity index = next(purse, WithdrawMoneyIndexActivity.class);
        // The withdrawal screen shows the available amount as 50.0.
        waitFor(() -> "50.0".equals(text(index, R.id.can_withdraw)));
        ((EditText) index.findViewById(R.id.editText)).setText("60");
        index.findViewById(R.id.btn_next).performClick();
        toastSays("提现金额不能超过可提现金额哦");
        ((EditText) index.findViewById(R.id.editText)).setText("20");
        index.findViewById(R.id.btn_next).performClick();
        DoWithdrawMoneyActivity withdraw = next(index, DoWithdrawMoneyActivity.class);
        // The bank spinner is filled from the server, so the form is filled only after its adapter
        // exists.
        waitFor(() -> ((Spinner) withdraw.findViewById(R.id.banks)).getAdapter() != null);
        int[] fields = {R.id.name, R.id.idcard, R.id.kaihu, R.id.bankcardnum};
        String[] values = {"张三", "110101200001011234", "北京分行", "6222020200001234"};
        for (int i = 0; i < fields.length; i++) ((EditText) withdraw.findViewById(fields[i])).setText(values[i]);
        withdraw.findViewById(R.id.btn_next).performClick();
        waitFor(() -> withdraw.findViewById(R.id.success_r).getVisibility() == View.VISIBLE);
        // 50 minus the 20 withdrawn leaves 30.
        assertEquals(30.0, money(), 0.001);

        withdraw.findViewById(R.id.jilu).performClick();
        MineBillctivity bill = next(withdraw, MineBillctivity.class);
        View root = bill.getWindow().getDecorView();
        // After the withdrawal the bill holds three records.
        rows(root, 3);
        // The filter is the action bar's custom view. It opens a popup, which is laid out like the
        // orders filter.
        bill.getSupportActionBar().getCustomView().performClick();
        android.support.v7.widget.RecyclerView types = shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView().findViewById(R.id.list_filter);
        types.measure(0, 0);
        types.layout(0, 0, 1080, 600);
        types.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tv).performClick();
        // The type at position 3 leaves one record, the withdrawal, still under review.
        waitFor(() -> "审核中".equals(((TextView) rows(root, 1).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.state)).getText().toString()));
    }

    /** A redeem card is checked, credited once, and not again. */
    @Test
    public void aRedeemCardCreditsItsMoneyOnce() {
        PurseActivity purse = purse();
        purse.findViewById(R.id.exchange_r).performClick();
        ExchangeActivity exchange = next(purse, ExchangeActivity.class);
        ((EditText) exchange.findViewById(R.id.card)).setText("C1001");
        ((EditText) exchange.findViewById(R.id.pwd)).setText("123456");
        exchange.findViewById(R.id.btn_exchange).performClick();
        toastSays("卡号或充值码错误");
        ((EditText) exchange.findViewById(R.id.pwd)).setText("888888");
        exchange.findViewById(R.id.btn_exchange).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The success dialog names the amount credited, and the store shows 50 plus 50, so 100.
        assertEquals("成功兑换50鲸币", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tip)).getText().toString());
        assertEquals(100.0, money(), 0.001);
        // Redeeming the same card again is refused as already used.
        exchange.findViewById(R.id.btn_exchange).performClick();
        toastSays("该卡已兑换过");
    }

    /** The charge link, an amount and the pay app: the wallet gains it once paid. */
    @Test
    public void aRechargePaidIsAddedToTheWallet() {
        signIn("13800000001", "123456");
        View mine = mineTab();
        ActivityUrlRouter.openUrl(mine.getContext(), "MasterTeachMe://app/html?jump_type=charge");
        ChargeActivity charge = next(mine, ChargeActivity.class);
        View root = charge.getWindow().getDecorView();
        // The charge screen offers four amounts.
        rows(root, 4);
        charge.findViewById(R.id.charge).performClick();
        // Charging with no amount selected is refused.
        toastSays("请选择充值金额");
        rows(root, 4).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_view).performClick();
        charge.findViewById(R.id.area_weixin).performClick();
        // The recharge's order id is taken to be "O" plus 1001 plus the current number of orders,
        // e.g. "O1004" when three orders exist. It is marked paid before charging, so the pay call
        // completes.
        PaySdk.markPaid("O" + (1001 + server.store.table("orders").size()));
        charge.findViewById(R.id.charge).performClick();
        waitFor(charge::isFinishing);
        // The amount at position 1 adds 30 to the 50 already held, giving 80.
        assertEquals(80.0, money(), 0.001);
    }

    /** With no wallet data (not signed in) the statistics row and a withdrawal's next open nothing; signed in, "." alone is refused. */
    @Test
    public void noWalletDataOrADotAloneOpensNothing() {
        // Not signed in, the wallet has no data. The index screen is built with no intent and no
        // balance.
        PurseActivity purse = Robolectric.buildActivity(PurseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PurseActivity.class)).setup().get();
        WithdrawMoneyIndexActivity early = Robolectric.buildActivity(WithdrawMoneyIndexActivity.class).setup().get();
        ((EditText) early.findViewById(R.id.editText)).setText("20");
        // Idling lets both screens' failed loads settle before the clicks.
        Backend.idle(100);
        purse.findViewById(R.id.tongji_r).performClick();
        Backend.idle(50);
        early.findViewById(R.id.btn_next).performClick();
        // Neither the statistics row nor the withdrawal's next button may start any screen without
        // data.
        assertNull(shadowOf(purse).getNextStartedActivity());
        assertNull(shadowOf(early).getNextStartedActivity());

        signIn("13800000001", "123456");
        WithdrawMoneyIndexActivity index = Robolectric.buildActivity(WithdrawMoneyIndexActivity.class).setup().get();
        waitFor(() -> "50.0".equals(text(index, R.id.can_withdraw)));
        ((EditText) index.findViewById(R.id.editText)).setText(".");
        index.findViewById(R.id.btn_next).performClick();
        toastSays("请输入提现金额");
        assertNull(shadowOf(index).getNextStartedActivity());
    }
}
