/*
 * Collects bank and identity details and submits a withdrawal of the amount passed in the "money"
 * extra. onCreate parses that amount and starts a RequestWithdrawIndex whose result fills the bank
 * spinner, and picking an entry stores its bankid. clickNext checks the inputs and sends a
 * RequestDoWithdrawMoney. onRequestResult tells the two requests apart by identity and either
 * swaps the form for the success panel or toasts the failure message.
 */
package master.ui.impl.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import master.R;
import master.network.base.NetworkRequest;
import master.network.impl.RequestDoWithdrawMoney;
import master.network.impl.RequestWithdrawIndex;
import master.ui.base.BaseActivity;

public class DoWithdrawMoneyActivity extends BaseActivity implements NetworkRequest.RequestListener {

    @BindView(R.id.banks)
    Spinner banks;
    @BindView(R.id.idcard)
    EditText idcard;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.kaihu)
    EditText kaihu;
    @BindView(R.id.bankcardnum)
    EditText bankcardnum;
    @BindView(R.id.rootR)
    RelativeLayout rootR;
    @BindView(R.id.jilu)
    TextView jilu;
    @BindView(R.id.success_r)
    RelativeLayout success_r;

    RequestWithdrawIndex withdrawIndexRequest = new RequestWithdrawIndex();
    RequestDoWithdrawMoney withdrawRequest = new RequestDoWithdrawMoney();
    /**
     * Withdrawal amount from the intent; it stays 0 when the extra is absent, and clickNext
     * refuses to submit while it is 0.
     */
    double money = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_do_withdraw_money;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is a String: "150.5" parses to 150.5, and text Double.parseDouble cannot read
        // throws NumberFormatException here.
        if (getIntent().getStringExtra("money") != null) {
            money = Double.parseDouble(getIntent().getStringExtra("money"));
        }
        withdrawIndexRequest.addListener(this);
        withdrawIndexRequest.execute();
        setActionBarTitle("提现");
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Stays 0 until the spinner reports a selection, and is sent with the withdrawal as the chosen
     * bank.
     */
    long bankId = 0;

    /**
     * The annotation records that Spinner.setDropDownVerticalOffset needs API 16 (Jelly Bean).
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onRequestResult(NetworkRequest request, NetworkRequest.RequestStatus status, String failMsg) {
        if (request == withdrawIndexRequest) {
            if (status == NetworkRequest.RequestStatus.Success) {
                RequestWithdrawIndex.StructBean data = withdrawIndexRequest.getData();
                banks.setAdapter(new BankAdapter(this, data.banktype));
                // getDimension returns pixels as a float, and the int cast truncates it before it
                // becomes the drop-down's vertical offset.
                float height = getResources().getDimension(R.dimen.space_45dp);
                banks.setDropDownVerticalOffset((int) height);
                banks.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // The id is read from the request's banktype list by position i, because
                        // the adapter's getItemId gives 0 for every row, so the l argument carries
                        // no bank id.
                        bankId = withdrawIndexRequest.getData().banktype.get(i).bankid;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

            }
        } else if (request == withdrawRequest) {
            // On success the form (rootR) is hidden and success_r is shown; on failure the form
            // stays and the request's failMsg is toasted.
            if (status == NetworkRequest.RequestStatus.Success) {
                success_r.setVisibility(View.VISIBLE);
                rootR.setVisibility(View.GONE);

            } else {
                Toast.makeText(DoWithdrawMoneyActivity.this, failMsg, Toast.LENGTH_SHORT).show();

            }
        }
    }

    @OnClick(R.id.btn_next)
    public void clickNext() {
        // All four text fields must be non-blank after trimming and money must be non-zero;
        // otherwise only the toast asking for complete information appears. The name is sent
        // trimmed, and the other three fields are sent as typed.
        if (money != 0 && idcard.getText().toString().trim().length() > 0 && bankcardnum.getText().toString().trim().length() > 0 && kaihu.getText().toString().trim().length() > 0 && name.getText().toString().trim().length() > 0) {
            withdrawRequest.setWithdrawInfo(

                    name.getText().toString().trim(),
                    money,
                    idcard.getText().toString(),

                    bankcardnum.getText().toString(),
                    bankId,
                    kaihu.getText().toString());

            withdrawRequest.addListener(this);
            withdrawRequest.execute();
        } else {
            Toast.makeText(DoWithdrawMoneyActivity.this, "请完整填写信息", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.jilu)
    public void clickJilu() {
        // Opens MineBillctivity and finishes this screen, letting any exit transition run first.
        startActivity(new Intent(this, MineBillctivity.class));
        supportFinishAfterTransition();
    }

    /**
     * Feeds the bank list from the index request to the spinner, one row per entry showing its
     * banktitle.
     */
    public class BankAdapter extends BaseAdapter {
        LayoutInflater inflater;

        public BankAdapter(Context context, List<RequestWithdrawIndex.StructBean.Bean> banks) {
            this.banks = banks;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        List<RequestWithdrawIndex.StructBean.Bean> banks;
        Context context;

        @Override
        public int getCount() {
            return banks.size();
        }

        @Override
        public Object getItem(int position) {
            return banks.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so callers find a bank by position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BankViewHolder holder;
            // Inflates a row and its holder only when no recycled view is offered; a recycled row
            // reuses the holder stored as the view's tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_bank_mode, parent, false);
                holder = new BankViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (BankViewHolder) convertView.getTag();
            }
            holder.bindName(banks.get(position).banktitle);
            return convertView;
        }

        class BankViewHolder {
            TextView nameView;

            public BankViewHolder(View convertView) {
                nameView = (TextView) convertView.findViewById(R.id.bank_name);
            }

            public void bindName(String name) {
                nameView.setText(name);
            }
        }
    }
}
