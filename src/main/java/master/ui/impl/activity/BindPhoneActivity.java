/*
 * Reuses the registration screen to attach a phone number to an account. The user enters a phone
 * number and a verification code, and a bind request is sent. On success the app records the
 * binding, opens the main screen and reports a successful Weixin-type login through LoginUtil. On
 * failure the server message is shown under the code or phone field and a failed login is
 * reported.
 */
package master.ui.impl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import master.R;
import master.network.base.NetworkRequest;
import master.network.impl.RequestBindPhone;
import master.network.impl.RequestRegisterVerifCode;
import master.util.AppSettings;
import master.util.LoginUtil;

import de.greenrobot.event.EventBus;

public class BindPhoneActivity extends RegisterActivity implements NetworkRequest.RequestListener {
    @BindView(R.id.phone_error)
    TextView phoneError;
    RequestRegisterVerifCode codeRequest = new RequestRegisterVerifCode();
    RequestBindPhone bindPhoneRequest = new RequestBindPhone();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the bind request reports back to this screen; the listener is removed again in
        // onDestroy.
        bindPhoneRequest.addListener(this);

        setActionBarTitle(getString(R.string.str_title_bind_phone));
        // The password field inherited from the registration screen is relabelled as a new
        // password.
        etPassword.setHint(getString(R.string.str_ip_new_psw));
    }

    @Override
    protected void attemptRegister() {
        // Phone is checked before code, so only the first missing field is reported.
        if (TextUtils.isEmpty(phone.getText().toString().trim())) {
            Toast.makeText(this, getString(R.string.empty_username), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(code.getText().toString().trim())) {
            Toast.makeText(this, getString(R.string.empty_verify_code), Toast.LENGTH_SHORT).show();
        } else {
            progressDialog.show();
            bindPhoneRequest.setPhoneCode(phone.getText().toString().trim(), code.getText().toString().trim());
            bindPhoneRequest.execute();
        }
    }

    @Override
    public void requestVerifyCode() {
        if (TextUtils.isEmpty(phone.getText().toString().trim())) {
            Toast.makeText(this, getString(R.string.empty_username), Toast.LENGTH_SHORT).show();
        } else {
            // The countdown and the disabled button start before the request goes out, which
            // throttles repeated code requests.
            countDownTimer.start();
            requestCode.setEnabled(false);
            codeRequest.setPhone(phone.getText().toString().trim());
            codeRequest.execute();
        }
    }

    @Override
    public void onRequestResult(NetworkRequest request, NetworkRequest.RequestStatus status, String errorMsg) {
        // Dismissed first, for success and failure alike.
        progressDialog.dismiss();
        if (request == bindPhoneRequest && status == NetworkRequest.RequestStatus.Success) {
            AppSettings.setBindPhone(true);
            goToMain();
            // The callback extras from the launching intent are passed on to LoginUtil together
            // with the result.
            LoginUtil.notifyLoginResult(this, LoginUtil.ILoginCallback.LoginType.TypeWeixin, true, errorMsg, getIntent().getBundleExtra("callback_extras"));
        } else { // 显示错误
            // A message containing the verification-code keyword is shown under the code field,
            // and any other message under the phone field; the other error label is hidden in each
            // case.
            if (errorMsg.contains("验证码")) {
                verifError.setText(errorMsg);
                verifError.setVisibility(View.VISIBLE);
                phoneError.setVisibility(View.INVISIBLE);
            } else {
                phoneError.setText(errorMsg);
                phoneError.setVisibility(View.VISIBLE);
                verifError.setVisibility(View.INVISIBLE);
            }
            LoginUtil.notifyLoginResult(this, LoginUtil.ILoginCallback.LoginType.TypeWeixin, false, errorMsg, getIntent().getBundleExtra("callback_extras"));
        }
    }

    private void goToMain() {
        // Posted before MainActivity starts so that subscribers can refresh their live data; this
        // screen is not finished here.
        EventBus.getDefault().post(new MainActivity.LiveRefreshEvent());
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bindPhoneRequest.removeListener(this);
    }
}
