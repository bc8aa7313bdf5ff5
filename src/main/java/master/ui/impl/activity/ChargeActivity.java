/*
 * Wallet top-up screen. The list model loads charge options through chargeInfoRequest, shows them
 * in a two-column grid and puts the response's instruction text under it. Tapping an item stores
 * selectedPosition and redraws the grid to highlight it, and the charge button then sends
 * chargeRequest with that item's amount. When the order comes back, startPayment builds a Weixin
 * or Alipay payment from the checked option and pays the returned order id. payCallback reports
 * the result and, on success, refreshes user info and closes the screen; a LaunchEvent on the
 * EventBus also closes it.
 */
package master.ui.impl.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import master.R;
import master.connect.pay.PayBase;
import master.connect.pay.PayFactory;
import master.listmodel.ListModel;
import master.listmodel.NetworkListImpl;
import master.network.base.BaseRequest;
import master.network.base.NetworkRequest;
import master.network.impl.RequestCharge;
import master.network.impl.RequestChargeInfo;
import master.network.impl.RequestUserInfo;
import master.statistics.PageStatistics;
import master.ui.base.BaseListActivity;
import master.util.AppSettings;
import master.util.ImageLoader;

/**
 * 钱包充值界面
 */
public class ChargeActivity extends BaseListActivity implements View.OnClickListener, NetworkRequest.RequestListener {

    @BindView(R.id.desc)
    TextView desc;

    @BindView(R.id.content)
    View mContent;

    @BindView(R.id.pay_by_weixin)
    CheckedTextView mPayByWeixin;

    @BindView(R.id.pay_by_alipay)
    CheckedTextView mPayByAlipay;

    @BindView(R.id.charge)
    TextView mCharge;

    @BindView(R.id.area_weixin)
    View mAreaWeixin;

    @BindView(R.id.area_alipay)
    View mAreaAlipay;

    /**
     * Serves as the list loader, the adapter's data source and the source of the amount charged,
     * so all three read the same response.
     */
    private RequestChargeInfo chargeInfoRequest = new RequestChargeInfo();
    /**
     * A shared instance; it is reset and executed again after a successful payment.
     */
    private RequestUserInfo userInfoRequest = RequestUserInfo.getInstance();
    private RequestCharge chargeRequest = new RequestCharge();
    private PayBase payment;
    /**
     * -1 means no amount chosen; it is set by an item tap and compared in bindItem to pick the
     * highlighted background.
     */
    private int selectedPosition = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_charge;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so LaunchEvent reaches onEventMainThread
        // only while the activity exists.
        de.greenrobot.event.EventBus.getDefault().register(this);
        mCharge.setOnClickListener(this);
        // Only chargeRequest reports to this activity; chargeInfoRequest results go to the list
        // model's own onRequestResult.
        chargeRequest.addListener(this);
        mAreaAlipay.setOnClickListener(this);
        mAreaWeixin.setOnClickListener(this);
    }

    @Override
    public ListModel createListModel() {
        return new NetworkListImpl() {

            @Override
            public BaseRequest createLoader() {
                return chargeInfoRequest;
            }

            @Override
            public RecyclerView.Adapter createAdapter() {
                return new MyAdapter();
            }

            @Override
            public RecyclerView.LayoutManager createLayoutManager(Context context) {
                return new GridLayoutManager(context, 2);
            }

            @Override
            public void onRequestResult(NetworkRequest request, NetworkRequest.RequestStatus status, String msg) {
                // The base handling runs first, and the description is updated only on success.
                super.onRequestResult(request, status, msg);
                if (status == NetworkRequest.RequestStatus.Success) {
                    desc.setText(chargeInfoRequest.getData().instruction);
                }
            }

            @Override
            public RecyclerView.ItemDecoration createItemDecoration() {
                return null;
            }

        };
    }


    @Override
    public void onClick(View v) {
        if (v == mCharge) {
            // Without a tapped item the charge is refused with a hint toast.
            if (selectedPosition == -1) {
                Toast.makeText(this, getString(R.string.str_choice_amount),Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // Any exception while reading the chosen amount or starting the charge is only
                    // printed.
                    startCharge(chargeInfoRequest.getData().list.get(selectedPosition).rechange_money);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else if (v == mAreaAlipay) {
            // The two areas act as a pair of radio choices: checking one unchecks the other.
            mPayByAlipay.setChecked(true);
            mPayByWeixin.setChecked(false);
        } else if (v == mAreaWeixin) {
            mPayByAlipay.setChecked(false);
            mPayByWeixin.setChecked(true);
        }
    }

    private void startCharge(double money) {
        // The wait view stays until a failed order response or the payment callback hides it.
        listModel.showWaitView();

        // The same RequestCharge is reused for each attempt, so it is reset before the new amount
        // is set.
        chargeRequest.reset();
        chargeRequest.setCash(money);
        chargeRequest.execute();
        // The amount is logged as money times 100 cast to int, with the fraction cut off, so 6.0
        // is logged as 600.
        PageStatistics.logCharge(this, (int)(money*100));
    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            bindItem(holder, position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_charge, parent, false);
            return new ViewHolder(convertView);
        }

        public void bindItem(ViewHolder holder, int position) {
            RequestChargeInfo.StructBean.ItemBean item = chargeInfoRequest.getData().list.get(position);
            // Because the background depends on selectedPosition, a full data refresh after a tap
            // moves the highlight from the old item to the new one.
            holder.rootView.setBackgroundResource(position == selectedPosition ? R.drawable.bg_item_charge_checked : R.drawable.bg_item_charge_nor);
            holder.number.setText(item.get_cash3);
            ImageLoader.with(ChargeActivity.this)
                     .load(item.icon).into(holder.iv);
        }

        @Override
        public int getItemCount() {
            // No items are shown until the charge-info request has succeeded.
            return chargeInfoRequest.isSuccess() ? chargeInfoRequest.getData().list.size() : 0;
        }

        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            @BindView(R.id.iv)
            ImageView iv;

            @BindView(R.id.number)
            TextView number;

            @BindView(R.id.item_view)
            View rootView;

            ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                rootView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // If the holder has no adapter position, RecyclerView.NO_POSITION (-1) is stored,
                // which the charge button treats as nothing chosen.
                selectedPosition = getAdapterPosition();
                listModel.notifyDataChanged();
            }

        }

    }

    @Override
    public void onRequestResult(NetworkRequest req, NetworkRequest.RequestStatus status, String msg) {
        if (req == chargeRequest) {
            if (status == NetworkRequest.RequestStatus.Success) {
                // startPayment must run first, since it creates the payment object that pay is
                // called on.
                startPayment();
                payment.pay(chargeRequest.getData().order_info.order_id, getString(R.string.charge_alipay_title),
                               getString(R.string.charge_alipay_intro), master.live.manager.LiveManager.getInstance().getUserName(), new Bundle());
            } else {
                listModel.hideWaitView();
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void startPayment() {
        // Any earlier payment is released before a new one replaces it; onDestroy releases the
        // last one.
        if (payment != null) payment.release();
        // Alipay is used whenever the Weixin option is not checked, including when neither option
        // is checked.
        if (mPayByWeixin != null && mPayByWeixin.isChecked()) {
            payment = new PayFactory().createPay(PayBase.PayChannel.PayByWeixin, this, payCallback);
        } else {
            payment = new PayFactory().createPay(PayBase.PayChannel.PayByAlipay, this, payCallback);
        }
    }

    // 支付接口
    private PayBase.PayListener payCallback = new PayBase.PayListener() {
        @Override
        public void onPayResult(int code, String msg) {
            listModel.hideWaitView();
            // Code 1 is success, -1 and -2 get their own Weixin messages, and any other code shows
            // the generic failure.
            if (1 == code) {
                Toast.makeText(ChargeActivity.this, R.string.charge_success, Toast.LENGTH_SHORT).show();
                //钱包充值price
                int pay = (int) (chargeRequest.getData().order_info.money*100);
                PageStatistics.logChargeSuccess(ChargeActivity.this,pay);
                userInfoRequest.reset();
                userInfoRequest.execute();
                // The screen closes right after starting the user info refresh, without waiting
                // for its result.
                finish();
            } else if (-1 == code) {
                Toast.makeText(ChargeActivity.this, R.string.pay_failure_weixin_uninstalled, Toast.LENGTH_SHORT).show();
            } else if (-2 == code) {
                Toast.makeText(ChargeActivity.this, R.string.pay_failure_weixin_low_version, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(ChargeActivity.this, R.string.charge_failure, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onStep(PayBase.PayStep step) {
            // The wait view covers the order-check step and is removed at StepStartJumpThird.
            if (step == PayBase.PayStep.StepStartCheckOrder) {
                listModel.showWaitView();
            } else if (step == PayBase.PayStep.StepStartJumpThird) {
                listModel.hideWaitView();
            }
        }
    };

    public void onEventMainThread(MainActivity.LaunchEvent event) {
        // Skipped if the activity is already finishing, so a repeated event does not finish it
        // twice.
        if (!isFinishing()) supportFinishAfterTransition();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and removing the listener stop callbacks into a destroyed activity, and
        // the current payment is released as well.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        chargeRequest.removeListener(this);
        if (payment != null) payment.release();
    }

}
