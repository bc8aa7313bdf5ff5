/*
 * Redeems a card number plus a code for coins. Clicking the exchange button checks that both
 * inputs are non-blank, shows the wait view, and runs the shared RequestExchange with this
 * activity as its listener. onRequestResult always hides the wait view. If the result belongs to
 * that request and succeeded, it opens a dialog showing the redeemed amount; otherwise it shows a
 * toast with the returned message.
 */
package master.ui.impl.activity;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import master.R;
import master.network.base.NetworkRequest;
import master.network.impl.RequestExchange;
import master.ui.base.BaseActivity;

public class ExchangeActivity extends BaseActivity implements NetworkRequest.RequestListener {
    @BindView(R.id.card)
    EditText id;

    @BindView(R.id.pwd)
    EditText pwd;

    @BindView(com.master.teach.me.R.id.wait)
    View mWait;

    /**
     * One request object is reused for every click, and onRequestResult compares references with
     * it to recognise its own result.
     */
    RequestExchange request = new RequestExchange();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exchange;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBarTitle("兑换");
    }

    @Override
    public void onRequestResult(NetworkRequest request, NetworkRequest.RequestStatus status, String msg) {
        mWait.setVisibility(View.GONE);

        // Any other request or status, including a failure of this request, falls through to the
        // toast with msg.
        if (request == this.request && status== NetworkRequest.RequestStatus.Success) {
            View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_exchange_success, null);
            final TextView btnOk = (TextView) v.findViewById(R.id.btn_ok);
            TextView tipView = (TextView) v.findViewById(R.id.tip);
            // The amount is read from the request's data, and %d formats it as an integer, so a
            // money value of 50 produces the text for 50 coins.
            tipView.setText(String.format("成功兑换%d鲸币",this.request.getData().data.money));
            final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this).
                    setView(v).
                    create();
            dialog.show();

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });

        } else {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.btn_exchange)
    public void clickExchange() {
        // Only the trimmed length is checked, but the untrimmed text is what gets sent. The card
        // number is checked first, so if both fields are empty only the card-number toast appears.
        if (id.getText().toString().trim().length() > 0) {
            if (pwd.getText().toString().trim().length() > 0) {

                mWait.setVisibility(View.VISIBLE);

                request.setExchangeInfo(id.getText().toString(), pwd.getText().toString());
                request.addListener(this);
                request.execute();
            } else {
                Toast.makeText(this, "请输入充值码", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "请输入卡号", Toast.LENGTH_SHORT).show();
        }
    }
}
