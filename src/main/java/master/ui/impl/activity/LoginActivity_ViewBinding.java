/*
 * Connects a LoginActivity instance to its layout: the constructor looks up each required view in
 * source by id, stores it in the activity's fields, and for six of them installs a click listener
 * that forwards to the activity's single onClick(View). unbind reverses this by nulling the
 * activity's fields and detaching those listeners. The constructor must run before unbind, and
 * unbind runs once, because it calls setOnClickListener on the views the constructor saved.
 */
package master.ui.impl.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import master.R;
import master.ui.base.BaseActivity_ViewBinding;

public class LoginActivity_ViewBinding<T extends LoginActivity> extends BaseActivity_ViewBinding<T> {
  /**
   * Each private view below keeps a clickable view, so unbind can still remove its listener after
   * the activity's matching field has been nulled.
   */
  private View viewBtGo;

  private View viewRegister;

  private View viewForgetPassword;

  private View viewIbEye;

  private View viewJump;

  private View viewWeChatSignIn;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // findRequiredViewAsType fails with an error naming the field when source has no view with
    // this id or the view has another type, so a layout mismatch shows up at bind time rather than
    // later.
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUsername'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_go, "field 'btGo' and method 'onClick'");
    target.btGo = Utils.castView(view, R.id.bt_go, "field 'btGo'", Button.class);
    viewBtGo = view;
    // All six listeners call the same target.onClick, so that method has to tell the views apart
    // by the clicked view's id. The debouncing base class drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.register, "field 'register' and method 'onClick'");
    target.register = Utils.castView(view, R.id.register, "field 'register'", TextView.class);
    viewRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_password, "field 'forgetPassword' and method 'onClick'");
    target.forgetPassword = Utils.castView(view, R.id.forget_password, "field 'forgetPassword'", TextView.class);
    viewForgetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // rootview is taken as a plain View with no cast and no listener. passwordError at the end
    // likewise gets no listener.
    target.rootview = Utils.findRequiredView(source, R.id.rootview, "field 'rootview'");
    view = Utils.findRequiredView(source, R.id.ib_eye, "field 'ibEye' and method 'onClick'");
    target.ibEye = Utils.castView(view, R.id.ib_eye, "field 'ibEye'", ImageButton.class);
    viewIbEye = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.jump, "field 'jump' and method 'onClick'");
    target.jump = Utils.castView(view, R.id.jump, "field 'jump'", TextView.class);
    viewJump = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat_sign_in, "field 'weChatSignIn' and method 'onClick'");
    target.weChatSignIn = Utils.castView(view, R.id.wechat_sign_in, "field 'weChatSignIn'", LinearLayout.class);
    viewWeChatSignIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.passwordError = Utils.findRequiredViewAsType(source, R.id.password_error, "field 'passwordError'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local before super.unbind(), so the clearing below does not depend
    // on this.target after the base class has run.
    T target = this.target;
    super.unbind();

    target.etUsername = null;
    target.etPassword = null;
    target.btGo = null;
    target.register = null;
    target.forgetPassword = null;
    target.rootview = null;
    target.ibEye = null;
    target.jump = null;
    target.weChatSignIn = null;
    target.passwordError = null;

    // Listeners are removed through the saved views because the matching target fields were nulled
    // just above.
    viewBtGo.setOnClickListener(null);
    viewBtGo = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;
    viewForgetPassword.setOnClickListener(null);
    viewForgetPassword = null;
    viewIbEye.setOnClickListener(null);
    viewIbEye = null;
    viewJump.setOnClickListener(null);
    viewJump = null;
    viewWeChatSignIn.setOnClickListener(null);
    viewWeChatSignIn = null;
  }
}
