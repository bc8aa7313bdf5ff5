/*
 * Wallet screen. onCreate registers this activity as listener and starts RequestPurse. On success,
 * onRequestResult fills the balance, frozen and withdrawable amounts and two counts. The click
 * handler routes each wallet row to its screen, and the statistics row opens a URL taken from the
 * loaded data.
 */
package master.ui.impl.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.text.DecimalFormat;

import master.R;
import master.network.base.NetworkRequest;
import master.network.impl.RequestPurse;
import master.ui.base.BaseActivity;
import master.util.ActivityUrlRouter;

public class PurseActivity extends BaseActivity implements NetworkRequest.RequestListener {

    RequestPurse purseRequest = new RequestPurse();

    @BindView(R.id.jingbi)
    TextView jingbi;
    @BindView(R.id.dongjie)
    TextView dongjie;
    @BindView(R.id.can_tixian)
    TextView can_tixian;
    @BindView(R.id.xia_num)
    TextView xia_num;
    @BindView(R.id.xiaxia_num)
    TextView xiaxia_num;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_purse;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is added before execute so the result is not missed.
        purseRequest.addListener(this);
        purseRequest.execute();
        setActionBarTitle("钱包");
        // Colours the status bar to match the action bar background set below.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            //设置状态栏的颜色
            window.setStatusBarColor(Color.parseColor("#2679d4"));
        }
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2679d4")));
    }

    @Override
    public void onRequestResult(NetworkRequest request, NetworkRequest.RequestStatus status, String message) {
        // Only a successful result for this request updates the views; any other result leaves the
        // previous text in place.
        if (request == purseRequest && status == NetworkRequest.RequestStatus.Success) {

            RequestPurse.StructBean s = purseRequest.getData();

            RequestPurse.StructBean.DataBean list = s.list;

            // Groups thousands and keeps at most two decimals, e.g. 12345.6 shows as "12,345.6"
            // and 1234567.891 as "1,234,567.89".
            DecimalFormat df = new DecimalFormat("#,###.##");
            jingbi.setText(df.format(list.jingbi));
            dongjie.setText(df.format(list.freeze_money));
            can_tixian.setText(df.format(list.can_withdraw_money));

            xia_num.setText(String.valueOf(list.xia_num));
            xiaxia_num.setText(String.valueOf(list.xiaxia_num));
        }
    }

    @OnClick({R.id.income_r, R.id.cost_r, R.id.tongji_r, R.id.xueyou_rr, R.id.tixian_r, R.id.chongzhi_r, R.id.exchange_r})
    public void click(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.income_r:
                intent = new Intent(this, IncomeActivity.class);
                // Income and cost both open IncomeActivity; the "action" extra, 1 or 2, tells them
                // apart.
                intent.putExtra("action", 1);
                break;

            case R.id.cost_r:
                intent = new Intent(this, IncomeActivity.class);
                intent.putExtra("action", 2);
                break;
            case R.id.tongji_r:
                RequestPurse.StructBean data = purseRequest.getData();
                // getData() is null until the purse request has delivered data, so a tap before
                // that does nothing.
                if (data == null) {
                    return;
                }
                RequestPurse.StructBean.DataBean list = data.list;

                ActivityUrlRouter.openUrl(this, list.mystatic_h5);
                // Returns here because the router opens the page itself and there is no intent to
                // start.
                return;
            case R.id.exchange_r:
                intent = new Intent(this, ExchangeActivity.class);
                break;
            case R.id.xueyou_rr:
                intent = new Intent(this, MineBillctivity.class);
                break;
            case R.id.tixian_r:
                intent = new Intent(this, WithdrawMoneyIndexActivity.class);
                break;
            case R.id.chongzhi_r:
                intent = new Intent(this, ChargeActivity.class);
                break;
        }
        // Every other case in the switch has set intent by this point.
        this.startActivity(intent);
    }
}
