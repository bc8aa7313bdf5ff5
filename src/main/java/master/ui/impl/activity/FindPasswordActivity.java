/*
 * Lets a user reset a forgotten password with a phone number, a new password and a verification
 * code, reusing the registration layout with a different title and password hint. Tapping the code
 * button checks the phone and starts a 60-second countdown that keeps the button disabled, then
 * sends the verification-code request. Submitting checks all three fields, shows a progress dialog
 * and runs findPassRequest. Its result arrives in onRequestResult because the activity registers
 * itself as the listener in onCreate and removes itself in onDestroy. Success finishes the screen;
 * failure shows the server's message under the form.
 */
package master.ui.impl.activity;

import android.app.ProgressDialog;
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
import master.network.base.NetworkRequest;
import master.network.impl.RequestFindPass;
import master.network.impl.RequestRegisterVerifCode;
import master.ui.widget.MaskTextView;

public class FindPasswordActivity extends BaseAccountActivity implements NetworkRequest.RequestListener {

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
    @BindView(R.id.register_ib_eye)
    ImageButton ibEye;
    @BindView(R.id.verification_error)
    TextView verifError;

    /**
     * Shown from submit() until onRequestResult dismisses it, and dismissed in onDestroy if it is
     * still visible.
     */
    private ProgressDialog progressDialog;
    /**
     * Counts down 60 s in 1 s steps while the code button is disabled; its onFinish is the only
     * place the button is enabled again.
     */
    private CountDownTimer timer;
    /**
     * Tracks which input type etPassword currently has; every eye tap flips it.
     */
    private boolean passwordVisible = false;
    RequestRegisterVerifCode verifCodeRequest = new RequestRegisterVerifCode();
    RequestFindPass findPassRequest = new RequestFindPass();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getString(R.string.str_find_psd));
        etPassword.setHint(getString(R.string.str_ip_new_pad));
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.str_psd_changing));
        // Integer division drops the fraction, so a tick with 59990 ms remaining shows "59S".
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                requestCode.setTextColor(Color.WHITE);
                requestCode.setText(millisUntilFinished / 1000 + "S");
            }

            @Override
            public void onFinish() {
                // Restores the normal label and colour and re-enables the button that
                // requestVerifyCode disabled.
                requestCode.setTextColor(Color.BLACK);
                requestCode.setText(getString(R.string.get_verify_code_agin));
                requestCode.setEnabled(true);
            }
        };
        // This pairs with removeListener in onDestroy. It is the only listener registration here,
        // so onRequestResult reports the password reset request.
        findPassRequest.addListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from writing to requestCode after the activity is gone;
        // dismissing a dialog that is still showing avoids leaking its window.
        timer.cancel();
        if (progressDialog.isShowing()) progressDialog.dismiss();
        findPassRequest.removeListener(this);
    }

    @OnClick({R.id.request_code, R.id.bt_go, R.id.register_ib_eye})
    public void onClick(View view) {
        // One handler serves all three bound buttons and dispatches on the view id.
        switch (view.getId()) {
            case R.id.request_code:
                requestVerifyCode();
                break;
            case R.id.register_ib_eye:
                togglePasswordVisibility();
                break;
            case R.id.bt_go:
                submit();
                break;
        }

    }

    private void togglePasswordVisibility() {

        if (!passwordVisible) {
            ibEye.setBackgroundResource(R.drawable.ic_eye);
            //参数145显示密码
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            // Changing the input type moves the cursor, so both branches put it back at the end of
            // the text.
            Editable etable = etPassword.getText();
            Selection.setSelection(etable, etable.length());
            passwordVisible = !passwordVisible;
        } else {
            ibEye.setBackgroundResource(R.drawable.ic_eye_off);
            //设置为隐藏密码参数129
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            Editable etable = etPassword.getText();
            Selection.setSelection(etable, etable.length());
            passwordVisible = !passwordVisible;
        }

    }

    private void submit() {
        // Fields are checked in the order phone, password, code, and only the first empty one is
        // reported; text of only whitespace counts as empty.
        if (TextUtils.isEmpty(phone.getText().toString().trim())) {
            Toast.makeText(this, getString(R.string.empty_username), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(etPassword.getText().toString().trim())) {
            Toast.makeText(this, getString(R.string.empty_pass), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(code.getText().toString().trim())) {
            Toast.makeText(this, getString(R.string.empty_verify_code), Toast.LENGTH_SHORT).show();
            return;
        }
        // The values are trimmed again when passed, so leading or trailing spaces never reach the
        // request.
        progressDialog.show();

        findPassRequest.setCredentials(phone.getText().toString().trim(), etPassword.getText().toString().trim(), code.getText().toString().trim());
        findPassRequest.execute();
    }

    public void requestVerifyCode() {
        // Only the phone is required here; the password and code may still be empty.
        if (TextUtils.isEmpty(phone.getText().toString().trim())) {
            Toast.makeText(this, getString(R.string.empty_username), Toast.LENGTH_SHORT).show();
            return;
        }

        // The button is disabled before the request is sent, so repeated taps cannot send it again
        // until the countdown ends.
        timer.start();
        requestCode.setEnabled(false);
        verifCodeRequest.setPhone(phone.getText().toString().trim());
        verifCodeRequest.execute();
    }

    @Override
    public void onRequestResult(NetworkRequest request, NetworkRequest.RequestStatus status, String errorMessage) {
        // The dialog is dismissed for both outcomes. On failure the form stays open with
        // errorMessage shown under it, so the user can correct the input.
        progressDialog.dismiss();
        if (status == NetworkRequest.RequestStatus.Success) {
            Toast.makeText(this, getString(R.string.reset_pass_secss), Toast.LENGTH_SHORT).show();
            verifError.setVisibility(View.GONE);
            supportFinishAfterTransition();
        } else {
            verifError.setVisibility(View.VISIBLE);
            verifError.setText(errorMessage);
        }
    }
}
