/*
 * Registers an account by phone number, password and SMS verification code. When the intent's
 * "action" extra is "bind", it sends the same register request flagged as a Weixin bind, with the
 * openid and unionid extras attached. Clicks reach requestVerifyCode, togglePasswordVisibility or
 * register through onClick, and both request paths check the phone text first. Asking for a code
 * starts a 60-second countdown that keeps the code button disabled. register shows a progress
 * dialog and executes registerRequest, whose outcome arrives in onRequestResult and is reported
 * through LoginUtil with the intent's "callback_extras" bundle.
 */
package master.ui.impl.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import master.R;
import master.live.manager.LiveManager;
import master.network.base.NetworkRequest;
import master.network.impl.RequestRegisterByPhone;
import master.network.impl.RequestRegisterVerifCode;
import master.ui.widget.MaskTextView;
import master.util.AppSettings;
import master.util.LoginUtil;

public class BindWeiXinActivity extends MainEventFinishActivity implements NetworkRequest.RequestListener {

    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.request_code)
    MaskTextView requestCode;
    @BindView(R.id.bt_go)
    Button btGo;

    /**
     * Tracks whether etPassword currently shows plain text; togglePasswordVisibility flips it
     * together with the eye icon and the input type, so the three must stay in step.
     */
    private boolean passwordVisible = false;

    CountDownTimer countDownTimer;

    @BindView(R.id.register_ib_eye)
    ImageButton ibEye;

    @BindView(R.id.verification_error)
    TextView verifError;
    @BindView(R.id.phone_error)
    TextView phoneError;


    ProgressDialog progressDialog;
    /**
     * Both requests are created once per activity and reused for every tap; only registerRequest
     * gets this activity as its listener, added in onCreate and removed in onDestroy.
     */
    RequestRegisterVerifCode verifyCodeRequest = new RequestRegisterVerifCode();
    RequestRegisterByPhone registerRequest = new RequestRegisterByPhone();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bind mode is chosen only when the extra equals "bind"; any other value or a missing
        // extra gives a plain registration screen with no openid or unionid set.
        if (getIntent().getStringExtra("action") != null && getIntent().getStringExtra("action").equals("bind")) {
            setActionBarTitle(getString(R.string.str_title_bind_phone));
            registerRequest.setBlindWeixin(true);
            String openid = getIntent().getStringExtra("openid");
            String unionid = getIntent().getStringExtra("unionid");
            registerRequest.setOpenId(openid);
            registerRequest.setUnionId(unionid);
        } else {
            setActionBarTitle(getString(R.string.register));
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.registering));

        // Counts down one minute in one-second ticks and writes whole seconds left, for example
        // 42900 ms left is shown as "42S" because the long division drops the fraction.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                requestCode.setTextColor(Color.WHITE);
                requestCode.setText(millisUntilFinished / 1000 + "S");
            }

            @Override
            public void onFinish() {
                requestCode.setTextColor(Color.BLACK);
                requestCode.setText(getString(R.string.get_verify_code_agin));
                // The code button is enabled again only here, so after a request it stays locked
                // for the full minute whatever the server answers.
                requestCode.setEnabled(true);
            }
        };
        registerRequest.addListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from writing into requestCode after the activity is gone.
        countDownTimer.cancel();
        if (progressDialog.isShowing()) progressDialog.dismiss();
        registerRequest.removeListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bindwx;
    }

    @OnClick({R.id.request_code,  R.id.bt_go, R.id.register_ib_eye})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.request_code:
                requestVerifyCode();
                break;
            case R.id.register_ib_eye:
                togglePasswordVisibility();
                break;

            case R.id.bt_go:
                register();
                break;
        }
    }

    private void togglePasswordVisibility() {
        if (!passwordVisible) {
            this.ibEye.setBackgroundResource(R.drawable.ic_eye);
            // Both branches set the input type and then move the cursor to the end, because
            // changing the input type can reset the selection.
            this.etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            Editable etable = this.etPassword.getText();
            Selection.setSelection(etable, etable.length());
            passwordVisible = !passwordVisible;

        } else {
            this.ibEye.setBackgroundResource(R.drawable.ic_eye_off);
            this.etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            Editable etable = this.etPassword.getText();
            Selection.setSelection(etable, etable.length());
            passwordVisible = !passwordVisible;
        }
    }

    protected void register() {
        if (TextUtils.isEmpty(phone.getText().toString().trim())) {
            Toast.makeText(this, getString(R.string.empty_username), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(etPassword.getText().toString().trim())) {
            Toast.makeText(this, getString(R.string.empty_pass), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(code.getText().toString().trim())) {
            Toast.makeText(this, getString(R.string.empty_verify_code), Toast.LENGTH_SHORT).show();
        } else if (!phone.getText().toString().matches("(13\\d|14[57]|15[^4,\\D]|17[678]|18\\d)\\d{8}|170[059]\\d{7}")) {
            Toast.makeText(this, getString(R.string.woring_phone_number), Toast.LENGTH_SHORT).show();
        } else {
            // The dialog is closed in onRequestResult, or in onDestroy if the activity goes away
            // first.
            progressDialog.show();
            // All three values are sent trimmed, and in bind mode the openid and unionid set in
            // onCreate travel with them.
            registerRequest.setLoginInfo(phone.getText().toString().trim(), etPassword.getText().toString().trim(), code.getText().toString().trim());
            registerRequest.execute();
        }
    }

    public void requestVerifyCode() {

        if (TextUtils.isEmpty(phone.getText().toString().trim())) {
            Toast.makeText(this, getString(R.string.empty_username), Toast.LENGTH_SHORT).show();
        } else if (!phone.getText().toString().matches("(13\\d|14[57]|15[^4,\\D]|17[678]|18\\d)\\d{8}|170[059]\\d{7}")) {
            Toast.makeText(this, getString(R.string.woring_phone_number), Toast.LENGTH_SHORT).show();
        } else {
            // The countdown starts and the button is disabled before the request runs, which
            // blocks repeated code requests during that minute.
            countDownTimer.start();
            requestCode.setEnabled(false);
            verifyCodeRequest.setPhone(phone.getText().toString().trim());
            verifyCodeRequest.execute();
        }

    }


    @Override
    public void onRequestResult(NetworkRequest req, NetworkRequest.RequestStatus status, String msg) {
        // Dismissed for every result, success or failure, before the outcome is sorted.
        progressDialog.dismiss();
        if (req == registerRequest && status == NetworkRequest.RequestStatus.Success) {
            //注册成功
            goToMain();
            LoginUtil.notifyLoginResult(this, LoginUtil.ILoginCallback.LoginType.TypeRegister, true, msg, getIntent().getBundleExtra("callback_extras"));
        } else {
            // A failure message that mentions the verification code goes under the code field and
            // hides the phone error; any other message goes under the phone field, so only one
            // error label is visible at a time.
            if (msg.contains("验证码")) {
                verifError.setText(msg);
                verifError.setVisibility(View.VISIBLE);
                phoneError.setVisibility(View.INVISIBLE);
            } else {
                verifError.setVisibility(View.INVISIBLE);
                phoneError.setVisibility(View.VISIBLE);
                phoneError.setText(msg);
            }
            LoginUtil.notifyLoginResult(this, LoginUtil.ILoginCallback.LoginType.TypeRegister, false, msg, getIntent().getBundleExtra("callback_extras"));
        }
    }

    private void goToMain() {
        // Marks the phone as bound, refreshes live data and posts LiveRefreshEvent so subscribers
        // reload before MainActivity is opened.
        AppSettings.setBindPhone(true);
        LiveManager.getInstance().refresh();
        de.greenrobot.event.EventBus.getDefault().post(new MainActivity.LiveRefreshEvent());
        startActivity(new Intent(this, MainActivity.class));
    }

}
