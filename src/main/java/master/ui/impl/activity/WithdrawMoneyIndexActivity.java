/*
 * Entry screen for a withdrawal. onCreate fetches the withdrawable balance, the fee and the tips
 * with RequestWithdrawIndex, and onRequestResult shows the balance, a fee notice and the numbered
 * tips in five TextViews. The next button follows whether the amount field has any non-blank text.
 * clickNext checks the typed amount against the fetched balance, then opens
 * DoWithdrawMoneyActivity with the amount and finishes this screen.
 */
package master.ui.impl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import master.R;
import master.network.base.NetworkRequest;
import master.network.impl.RequestWithdrawIndex;
import master.ui.base.BaseActivity;

public class WithdrawMoneyIndexActivity extends BaseActivity implements NetworkRequest.RequestListener {

    @BindView(R.id.can_withdraw)
    TextView can_withdraw;
    @BindView(R.id.reality_can_tip)
    TextView reality_tip;
    @BindView(R.id.tip1)
    TextView tip1;
    @BindView(R.id.tip2)
    TextView tip2;
    @BindView(R.id.tip3)
    TextView tip3;
    @BindView(R.id.tip4)
    TextView tip4;
    @BindView(R.id.tip5)
    TextView tip5;
    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.btn_next)
    Button btn_next;

    /**
     * Its data both fills the screen and, in clickNext, caps the amount; clickNext does nothing
     * while getData() is null.
     */
    RequestWithdrawIndex withdrawRequest = new RequestWithdrawIndex();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw_money_index;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        withdrawRequest.addListener(this);
        withdrawRequest.execute();

        // The button starts disabled and is later enabled by typed text or by a successful
        // request.
        btn_next.setEnabled(false);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Enables the button only when the text has a non-whitespace character: "  "
                // disables it, " 5" enables it.
                if (s.toString().trim().length() > 0 && s != null) {
                    btn_next.setEnabled(true);

                } else {
                    btn_next.setEnabled(false);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        setActionBarTitle("提现");
    }

    @Override
    public void onRequestResult(NetworkRequest request, NetworkRequest.RequestStatus status, String errorMessage) {
        // Only a successful withdrawRequest result updates the screen; it enables the button even
        // when the field is empty, and clickNext then shows the empty-amount toast.
        if (request == withdrawRequest) {
            if (status == NetworkRequest.RequestStatus.Success) {
                btn_next.setEnabled(true);
                RequestWithdrawIndex.StructBean bean = withdrawRequest.getData();

                can_withdraw.setText(String.valueOf(bean.can_withdraw_money));

                // The fee notice uses percent and reality_can_withdraw_money exactly as the server
                // sends them, with no formatting.
                reality_tip.setText("扣除" + bean.percent + "手续费，实际提现" + bean.reality_can_withdraw_money + "鲸币");

                // Tips fill these views in order, numbered from 1: tips ["a","b"] give "1.a" and
                // "2.b" and leave tip3 to tip5 unchanged.
                TextView[] tips = {tip1, tip2, tip3, tip4, tip5};

                int i = 0;
                for (String stringtip : bean.tip) {
                    tips[i].setText((i + 1) + "." + stringtip);
                    i++;
                }
            }
        }
    }

    @OnClick(R.id.btn_next)
    public void clickNext() {
        // Checks run in this order: data loaded, non-blank text, a parsable double, amount at most
        // the balance, amount above zero; a failed text check shows a toast and keeps the screen.
        // Example with balance 50: "60" gives the over-limit toast, "0" the zero toast, and "20"
        // opens DoWithdrawMoneyActivity.
        if (withdrawRequest.getData() == null) {
            return;
        }
        if (editText.getText().toString().trim().length() > 0) {
            double money;
            try {
                // The untrimmed text is parsed; Double.parseDouble ignores surrounding whitespace
                // itself, and a non-number such as "abc" gets the same toast as an empty field.
                money = Double.parseDouble(editText.getText().toString());
            } catch (NumberFormatException e) {
                Toast.makeText(WithdrawMoneyIndexActivity.this, "请输入提现金额", Toast.LENGTH_SHORT).show();
                return;
            }
            if (money <= withdrawRequest.getData().can_withdraw_money) {
                if (money > 0) {
                    Intent intent = new Intent(WithdrawMoneyIndexActivity.this, DoWithdrawMoneyActivity.class);
                    // The extra carries the text as typed rather than the parsed double, so "20.0"
                    // stays "20.0".
                    intent.putExtra("money", editText.getText().toString());
                    startActivity(intent);

                    // The screen closes once the next one has started, so the entry page is not
                    // left beneath it.
                    supportFinishAfterTransition();
                } else {
                    Toast.makeText(WithdrawMoneyIndexActivity.this, "提现金额不能为0", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(WithdrawMoneyIndexActivity.this, "提现金额不能超过可提现金额哦", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(WithdrawMoneyIndexActivity.this, "请输入提现金额", Toast.LENGTH_SHORT).show();
        }
    }
}
