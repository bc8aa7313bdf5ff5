/*
 * Runs the login screen: a username and password form sent through RequestLogin, a WeChat sign-in
 * path through WeixinLogin, and links to registration, password recovery and skipping ahead.
 * Password login starts in login, which checks the input and executes the request. The result
 * returns through onRequestResult, which reports it to LoginUtil and, on success, opens
 * MainActivity through gotoMain. The WeChat callback either opens a bind screen or takes that same
 * gotoMain and LoginUtil path. One progress dialog is shown before each request and dismissed when
 * its result arrives.
 */
package master.ui.impl.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import master.R;
import master.statistics.PageStatistics;
import master.network.base.NetworkRequest;
import master.network.impl.RequestLogin;
import master.util.LoginUtil;
import master.util.WeixinLogin;

public class LoginActivity extends MainEventFinishActivity implements NetworkRequest.RequestListener {

    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.bt_go)
    Button btGo;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.rootview)
    View rootview;
    @BindView(R.id.ib_eye)
    ImageButton ibEye;
    @BindView(R.id.register)
    TextView register;
    @BindView(R.id.forget_password)
    TextView forgetPassword;
    @BindView(R.id.password_error)
    TextView passwordError;
    @BindView(R.id.wechat_sign_in)
    LinearLayout weChatSignIn;
    /**
     * Skip button, hidden when opened with "frommain"
     */
    @BindView(R.id.jump)
    TextView jump;

    ProgressDialog progressDialog;

    /**
     * One request instance serves every attempt; its listener is registered once in onCreate, so
     * each execute reports back to onRequestResult.
     */
    private RequestLogin requestLogin = new RequestLogin();

    /**
     * Tracks which input type the password field has now; togglePasswordVisibility flips it on
     * every call.
     */
    private boolean passwordVisible = false;

    private boolean fromMain = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fromMain = getIntent().getBooleanExtra("frommain", false);
        if (fromMain) {
            // INVISIBLE rather than GONE keeps the skip button's space, so the rest of the layout
            // does not shift.
            jump.setVisibility(View.INVISIBLE);
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.str_requesting) + "...");
        // Touches outside the dialog do not cancel it; the result callbacks close it.
        progressDialog.setCanceledOnTouchOutside(false);
        // Pressing Done on the keyboard submits like the go button. Returning true consumes every
        // editor action, so actions other than Done do nothing.
        etPassword.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                login();
            }
            return true;
        });

        requestLogin.addListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R.id.bt_go, R.id.ib_eye, R.id.register, R.id.forget_password, R.id.wechat_sign_in, R.id.jump})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_go:
                login();
                break;
            case R.id.ib_eye:
                togglePasswordVisibility();
                break;
            case R.id.register:
                openRegister();
                break;
            case R.id.forget_password:
                openFindPassword();
                break;
            case R.id.wechat_sign_in:
                weChatLogin();
                break;
            case R.id.jump:
                // Skipping records the statistic, opens MainActivity with refresh set to 1, and
                // finishes this screen after its exit transition.
                PageStatistics.onSkipLogin(this);
                Intent mainIntent = new Intent(this, MainActivity.class);
                mainIntent.putExtra("refresh", 1);
                startActivity(mainIntent);
                supportFinishAfterTransition();
                break;
        }

    }

    private void openFindPassword() {
        Intent intent = new Intent(this, FindPasswordActivity.class);
        startActivity(intent);
    }

    private void weChatLogin() {
        progressDialog.show();
        WeixinLogin weixinLogin = new WeixinLogin((success, message, openId, unionId) -> {
            progressDialog.dismiss();
            // A 'bind' reply opens BindWeiXinActivity only when both WeChat ids are present; if
            // either is null it falls through to the last branch like any other message.
            if ("bind".equals(message) && openId != null && unionId != null) {
                Intent intent = new Intent(getApplicationContext(), BindWeiXinActivity.class);
                intent.putExtra("openid", openId);
                intent.putExtra("unionid", unionId);
                intent.putExtra("action", "bind");
                startActivity(intent);
            } else if ("bindphone".equals(message)) {
                startActivity(new Intent(getApplicationContext(), BindPhoneActivity.class));
            } else {
                // Any other reply, success or not, opens MainActivity and reports the success flag
                // and message to LoginUtil with the caller's callback_extras.
                gotoMain();
                LoginUtil.notifyLoginResult(this, LoginUtil.ILoginCallback.LoginType.TypeWeixin,
                        success, message, getIntent().getBundleExtra("callback_extras"));
            }
        });
        weixinLogin.login(this);
    }

    final void gotoMain() {

        Log.d("aaaaaaaaaaaaaaaa", "next");
        // The refresh event is posted before MainActivity starts, and this screen is not finished
        // here.
        de.greenrobot.event.EventBus.getDefault().post(new MainActivity.LiveRefreshEvent());
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    private void togglePasswordVisibility() {
        if (passwordVisible == false) {
            ibEye.setBackgroundResource(R.drawable.ic_eye);
            etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            Editable e = etPassword.getText();
            // Moving the selection to the end keeps the cursor after the last character once the
            // input type changes.
            Selection.setSelection(e, e.length());
            passwordVisible = !passwordVisible;
        } else {
            ibEye.setBackgroundResource(R.drawable.ic_eye_off);
            etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            Editable e = etPassword.getText();
            Selection.setSelection(e, e.length());
            passwordVisible = !passwordVisible;
        }
    }


    private void openRegister() {
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivity(intent);
    }


    final void login() {

        // Both fields are trimmed, so input of only spaces counts as empty, and the trimmed
        // password is what gets sent.
        String un = etUsername.getText().toString().trim();
        String pv = etPassword.getText().toString().trim();

        if (TextUtils.isEmpty(un)) {
            Snackbar.make(rootview, R.string.empty_username, Snackbar.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(pv)) {
            Snackbar.make(rootview, R.string.empty_pass, Snackbar.LENGTH_LONG).show();

        } else {
            // The dialog shown here is dismissed in onRequestResult.
            progressDialog.show();
            requestLogin.setCredentials(un, pv);
            requestLogin.execute();
        }
    }


    @Override
    public void onRequestResult(NetworkRequest request, NetworkRequest.RequestStatus status, String message) {
        progressDialog.dismiss();
        if (status == NetworkRequest.RequestStatus.Success) {
            gotoMain();
            // A success clears any earlier error text; a failure shows the server message in the
            // same label.
            passwordError.setText("");
            LoginUtil.notifyLoginResult(this, LoginUtil.ILoginCallback.LoginType.TypeLogin,
                    true, message, getIntent().getBundleExtra("callback_extras"));
        } else {
            LoginUtil.notifyLoginResult(this, LoginUtil.ILoginCallback.LoginType.TypeLogin,
                    false, message, getIntent().getBundleExtra("callback_extras"));
            passwordError.setText(message);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
