/*
 * Shows the amount to pay and runs a payment through a channel the user picks by tapping the
 * Alipay or Weixin area, or starts the zero-price channel by itself when the price is 0. Order
 * data arrives as intent extras in onCreate. startPay builds a PayBase from PayFactory and hands
 * it the order plus an extras bundle. The PayBase reports back through payListener, which maps the
 * result code to a message and passes it to the caller's IPayCallback, or to DefaultPayCallback
 * when there is none.
 */
package master.ui.impl.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import java.text.DecimalFormat;

import master.R;
import master.connect.pay.PayBase;
import master.connect.pay.PayFactory;
import master.statistics.PageStatistics;
import master.network.impl.RequestUserInfo;
import master.ui.base.BaseActivity;
import master.ui.widget.LoadingProgress;
import master.util.AppSettings;

public class PayActivity extends BaseActivity implements View.OnClickListener {

    @BindView(com.master.teach.me.R.id.wait)
    LoadingProgress mWait;

    @BindView(R.id.need)
    TextView mNeed;

    @BindView(R.id.area_alipay)
    View mAreaAlipay;

    @BindView(R.id.area_weixin)
    View mAreaWeixin;

    private double payJfj;
    private double price;
    private double payScore;
    private double payCash;
    private long exid;
    private String orderId;
    private String productName;
    private String ticketId;
    private PageStatistics.BuyFrom buyFrom;
    /**
     * Set only by onClick, so it stays null on the zero-price path and onResume never hides the
     * spinner there.
     */
    private PayBase.PayChannel payChannel;

    /**
     * The live payment object; startPay and onDestroy release the previous one before it is
     * replaced or the screen goes away.
     */
    private PayBase payment;
    RequestUserInfo userInfo=RequestUserInfo.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitleRes(R.string.pay_title);
        exid = getIntent().getLongExtra("exid", 0);
        orderId = getIntent().getStringExtra("order_id");
        productName = getIntent().getStringExtra("name");
        price = getIntent().getDoubleExtra("price", 0);
        payCash = getIntent().getDoubleExtra("pay_cash", 0);
        payScore = getIntent().getDoubleExtra("pay_score", 0);
        ticketId = getIntent().getStringExtra("ticketId");
        // The intent carries the enum's ordinal. A missing extra gives the first constant, and an
        // index past the last constant throws ArrayIndexOutOfBoundsException.
        buyFrom = PageStatistics.BuyFrom.values()[getIntent().getIntExtra("buy_from", 0)];
        payJfj = getIntent().getDoubleExtra("pay_jfj", 0);

        // At most two decimals and no trailing zeros: 12.5 shows as "12.5", 3.456 as "3.46" and
        // 20.0 as "20".
        DecimalFormat format = new DecimalFormat("#.##");
        String v = format.format(price);
        String s = getString(R.string.pay_need, v);
        SpannableString spannableString = new SpannableString(s);
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.orange));
        // Colors v.length() characters starting at index 4, so the highlight covers the amount
        // only if the pay_need text places it at offset 4; with "12.5" the span runs from 4 to 8.
        spannableString.setSpan(span, 4, 4 + v.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mNeed.setText(spannableString);

        if (price == 0) {
            // With nothing to pay, no channel is offered and the click areas get no listener; the
            // zero-price payment starts 100 ms later, posted through the spinner view.
            mWait.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mWait.show();
                    PayActivity.this.startPay(PayBase.PayChannel.PayByZero);
                }
            }, 100);
        } else {
            mAreaAlipay.setOnClickListener(this);
            mAreaWeixin.setOnClickListener(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void onDestroy() {
        if (payment != null) {
            payment.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After the user comes back from the Weixin flow the spinner is hidden here; for the other
        // channels it stays until onPayResult hides it.
        if (payChannel == PayBase.PayChannel.PayByWeixin) {
            mWait.hide();
        }
    }

    @Override
    public void onClick(View v) {
        mWait.show();
        // Any view other than the Weixin area selects Alipay, since listeners are set only on
        // these two areas.
        if (v == mAreaWeixin) {
            payChannel = PayBase.PayChannel.PayByWeixin;
        } else {
            payChannel = PayBase.PayChannel.PayByAlipay;
        }
        startPay(payChannel);
    }

    private void startPay(PayBase.PayChannel channel) {
        // Releasing first keeps at most one PayBase alive when the user taps again before a result
        // arrives.
        if (payment != null) {
            payment.release();
        }
        payment = new PayFactory().createPay(channel, this, payListener);
        Bundle bundleExt = new Bundle();
        // paycash is always sent, even as 0; exid, payscore and ticketid are added only when set,
        // so the channel sees them as absent rather than as 0 or null.
        bundleExt.putDouble("paycash", payCash);
        if (exid != 0) {
            bundleExt.putLong("exid", exid);
        }
        if (payScore != 0) {
            bundleExt.putDouble("payscore", payScore);
        }
        if (ticketId != null) {
            bundleExt.putString("ticketid", ticketId);
        }
        Log.i("====",exid+"");
        payment.pay(orderId, productName, productName, master.live.manager.LiveManager.getInstance().getUserName(), bundleExt);

        // The price is sent in hundredths, truncated toward zero: 12.5 becomes 1250.
        PageStatistics.trackPayStart(this, productName, buyFrom, (int) (price * 100));
    }

    private PayBase.PayListener payListener = new PayBase.PayListener() {
        @Override
        public void onPayResult(int result, String msg) {
            mWait.hide();
            String realMsg;
            // 1 means success. -1 and -2 are turned into the Weixin not-installed and
            // too-old-version messages, and any other code keeps the channel's message or falls
            // back to the generic failure text.
            if (1 == result) {
                //如果余额有扣费，则更新余额
                if(payCash!=0||payScore!=0){
                    userInfo.reload();
                }

                realMsg = msg;
                int priceFen = (int) (price * 100);
                // Purchases that came from an order are tracked under a separate success event.
                if (buyFrom == PageStatistics.BuyFrom.FromOrder) {
                    PageStatistics.trackOrderPaySuccess(PayActivity.this, productName, priceFen);
                } else {
                    PageStatistics.trackPaySuccess(PayActivity.this, productName, priceFen);
                }
            } else if (-1 == result) {
                realMsg = getString(R.string.pay_failure_weixin_uninstalled);
            } else if (-2 == result) {
                realMsg = getString(R.string.pay_failure_weixin_low_version);
            } else {
                realMsg = msg;
                if (msg == null) {
                    realMsg = getString(R.string.pay_failure);
                }
            }
            try {
                // A caller can pass its own Parcelable callback under "callback" to decide what
                // happens after payment; without one, DefaultPayCallback shows a toast and closes
                // the screen on success.
                PayBase.IPayCallback payCallback = getIntent().getParcelableExtra("callback");
                if (payCallback == null) {
                    payCallback = new DefaultPayCallback();
                }
                // The callback always gets order_id, and gets tvid only when the launching intent
                // had it.
                Bundle extra = new Bundle();
                extra.putString("order_id", orderId);
                String tvId = getIntent().getStringExtra("tvid");
                if (tvId != null) {
                    extra.putString("tvid", tvId);
                }
                payCallback.onPayCallback(PayActivity.this, result, realMsg, extra);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStep(PayBase.PayStep step) {
            // Only the order-check step shows the spinner; the jump to the third-party app changes
            // nothing.
            if (step == PayBase.PayStep.StepStartCheckOrder) {
                mWait.show();
            } else if (step == PayBase.PayStep.StepStartJumpThird) {
                // nothing
            }
        }
    };

    /**
     * Handling used when the intent has no callback. It holds no state, so writeToParcel writes
     * nothing and CREATOR just builds a new empty instance.
     */
    static class DefaultPayCallback implements PayBase.IPayCallback {
        @Override
        public void onPayCallback(FragmentActivity activity, int result, String msg, Bundle extra) {
            // On success a PayEvent carrying the order id and extras is posted on the default
            // EventBus, RESULT_OK is set and the activity closes. On failure only a toast appears,
            // and the screen stays open so another channel can be tried.
            if (result == 1) {
                Toast.makeText(activity, msg == null ? activity.getString(R.string.pay_success) : msg, Toast.LENGTH_SHORT).show();
                de.greenrobot.event.EventBus.getDefault().post(new PayBase.PayEvent(extra.getString("order_id"), extra));
                activity.setResult(Activity.RESULT_OK);
                activity.supportFinishAfterTransition();
            } else {
                Toast.makeText(activity, msg == null ? activity.getString(R.string.pay_failure) : msg, Toast.LENGTH_SHORT).show();
            }
        }
        @Override
        public int describeContents() {
            return 0;
        }
        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
        public DefaultPayCallback() {
        }
        protected DefaultPayCallback(Parcel in) {
        }
        public static final Parcelable.Creator<DefaultPayCallback> CREATOR = new Parcelable.Creator<DefaultPayCallback>() {
            @Override
            public DefaultPayCallback createFromParcel(Parcel source) {
                return new DefaultPayCallback(source);
            }

            @Override
            public DefaultPayCallback[] newArray(int size) {
                return new DefaultPayCallback[size];
            }
        };
    }
}
