/*
 * Phone registration screen that can also bind a phone to a WeChat login when the "action" extra
 * is "bind". The user asks for a verification code, which starts a 60-second countdown on the
 * request button, then submits phone, password and code. Only the register request reports back to
 * this activity. Success posts a refresh event, opens MainActivity and reports success through
 * LoginUtil; failure shows the server message and reports failure.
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

import master.statistics.PageStatistics;
import master.R;
import master.network.base.NetworkRequest;
import master.network.impl.RequestRegisterByPhone;
import master.network.impl.RequestRegisterVerifCode;
import master.ui.widget.MaskTextView;
import master.util.LoginUtil;

public class RegisterActivity extends MainEventFinishActivity implements NetworkRequest.RequestListener {


    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.bt_go)
    Button btGo;
    @BindView(R.id.request_code)
    MaskTextView requestCode;
    @BindView(R.id.verification_error)
    TextView verifError;
    @BindView(R.id.register_ib_eye)
    ImageButton ibEye;

    private boolean passwordVisible = false;

    RequestRegisterVerifCode verifCodeRequest = new RequestRegisterVerifCode();
    RequestRegisterByPhone registerRequest = new RequestRegisterByPhone();
    ProgressDialog progressDialog;

    CountDownTimer countDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bind mode switches the title and passes the openid and unionid extras to the register
        // request.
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

        // Counts 60 s in 1 s ticks. For example, 59000 ms left shows "59S"; on finish the button
        // returns to its black retry label and is re-enabled.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                requestCode.setTextColor(Color.WHITE);
                requestCode.setText(millisUntilFinished / 1000 + "S");

            }

            @Override
            public void onFinish() {
                requestCode.setTextColor(Color.BLACK);
                requestCode.setText(getString(R.string.get_verify_code_agin));
                requestCode.setEnabled(true);

            }
        };

        // Only registerRequest gets this listener; verification-code results never reach
        // onRequestResult.
        registerRequest.addListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled so no tick or finish touches views after the activity is
        // destroyed.
        countDownTimer.cancel();
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        registerRequest.removeListener(this);
    }

    @OnClick({R.id.request_code, R.id.register_ib_eye, R.id.bt_go})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.request_code:
                requestVerifyCode();
                break;
            case R.id.register_ib_eye:
                togglePasswordVisibility();
                break;
            case R.id.bt_go:
                attemptRegister();
                break;
        }
    }

    /**
     * Flips the password field between visible and hidden text, swaps the eye icon, and puts the
     * cursor back at the end of the text.
     */
    private void togglePasswordVisibility() {
        //密码不可见，点击显示
        if (passwordVisible == false) {
            ibEye.setBackgroundResource(R.drawable.ic_eye);
            etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            Editable etable = etPassword.getText();
            Selection.setSelection(etable, etable.length());
            passwordVisible = !passwordVisible;
        } else {
            ibEye.setBackgroundResource(R.drawable.ic_eye_off);
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            Editable etable = etPassword.getText();
            Selection.setSelection(etable, etable.length());
            passwordVisible = !passwordVisible;
        }
    }

    /**
     * 注册请求
     */
    protected void attemptRegister() {
        // Checks run in order: empty phone, empty password, empty code, then phone format. Only
        // the first failure is shown as a toast.
        if (TextUtils.isEmpty(phone.getText().toString().trim())) {
            Toast.makeText(this, getString(R.string.empty_username), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(etPassword.getText().toString().trim())) {
            Toast.makeText(this, getString(R.string.empty_pass), Toast.LENGTH_SHORT).show();

        } else if (TextUtils.isEmpty(code.getText().toString().trim())) {
            Toast.makeText(this, getString(R.string.empty_verify_code), Toast.LENGTH_SHORT).show();
        } else if (!phone.getText().toString().matches("(13\\d|14[57]|15[^4,\\D]|17[678]|18\\d)\\d{8}|170[059]\\d{7}")) {
            Toast.makeText(this, getString(R.string.woring_phone_number), Toast.LENGTH_SHORT).show();
        } else {
            // The progress dialog stays up until onRequestResult dismisses it.
            progressDialog.show();
            registerRequest.setLoginInfo(phone.getText().toString().trim(), etPassword.getText().toString().trim(), code.getText().toString().trim());
            registerRequest.execute();
        }
    }

    /**
     * 请求验证码
     */
    public void requestVerifyCode() {
        if (TextUtils.isEmpty(phone.getText().toString().trim())) {
            Toast.makeText(this, getString(R.string.empty_username), Toast.LENGTH_SHORT).show();
        } else if (!phone.getText().toString().matches("(13\\d|14[57]|15[^4,\\D]|17[678]|18\\d)\\d{8}|170[059]\\d{7}")) {
            Toast.makeText(this, getString(R.string.woring_phone_number), Toast.LENGTH_SHORT).show();
        } else {
            // The countdown starts and the button is disabled before the request is sent, so the
            // code cannot be requested again for 60 s.
            countDownTimer.start();
            requestCode.setEnabled(false);
            verifCodeRequest.setPhone(phone.getText().toString().trim());
            verifCodeRequest.execute();
        }
    }

    @Override
    public void onRequestResult(NetworkRequest request, NetworkRequest.RequestStatus status, String message) {
        // Dismissed for any result, success or not.
        progressDialog.dismiss();
        if (request == registerRequest && status == NetworkRequest.RequestStatus.Success) {//注册成功
            PageStatistics.recordLogin(this);
            goToMain();
            LoginUtil.notifyLoginResult(this, LoginUtil.ILoginCallback.LoginType.TypeRegister,
                    true, message, getIntent().getBundleExtra("callback_extras"));
        } else {
            // Any non-success result for registerRequest shows its message under the form.
            verifError.setText(message);
            verifError.setVisibility(View.VISIBLE);
            LoginUtil.notifyLoginResult(this, LoginUtil.ILoginCallback.LoginType.TypeRegister,
                    false, message, getIntent().getBundleExtra("callback_extras"));
        }
    }

    //跳转到主界面
    private void goToMain() {
        //发送刷新事件
        de.greenrobot.event.EventBus.getDefault().post(new MainActivity.LiveRefreshEvent());
        startActivity(new Intent(this, MainActivity.class));
    }
}
