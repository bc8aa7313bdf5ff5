/*
 * Connects BindWeiXinActivity's fields to the views of its layout and sends clicks on
 * request_code, bt_go and register_ib_eye to the activity's onClick. The three clickable views are
 * also kept in private fields so that unbind can later clear the eight view fields and detach the
 * three click listeners.
 */
package master.ui.impl.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import master.R;
import master.ui.base.BaseActivity_ViewBinding;
import master.ui.widget.MaskTextView;

public class BindWeiXinActivity_ViewBinding<T extends BindWeiXinActivity> extends BaseActivity_ViewBinding<T> {
  private View requestCodeView;
  private View btGoView;
  private View ibEyeView;

  @UiThread
  public BindWeiXinActivity_ViewBinding(final T target, View source) {
    super(target, source);

    // Required lookups fail with an error naming the field when the id is absent or the view has
    // another type, so layout ids and field types must stay in step.
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.request_code, "field 'requestCode' and method 'onClick'");
    target.requestCode = Utils.castView(view, R.id.request_code, "field 'requestCode'", MaskTextView.class);
    requestCodeView = view;
    // The debouncing listener drops a second click that arrives before the main thread has
    // finished with the first, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_go, "field 'btGo' and method 'onClick'");
    target.btGo = Utils.castView(view, R.id.bt_go, "field 'btGo'", Button.class);
    btGoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_ib_eye, "field 'ibEye' and method 'onClick'");
    target.ibEye = Utils.castView(view, R.id.register_ib_eye, "field 'ibEye'", ImageButton.class);
    ibEyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.verifError = Utils.findRequiredViewAsType(source, R.id.verification_error, "field 'verifError'", TextView.class);
    target.phoneError = Utils.findRequiredViewAsType(source, R.id.phone_error, "field 'phoneError'", TextView.class);
  }

  @Override
  public void unbind() {
    // Read into a local before super.unbind() so the field clears below still have the target to
    // work on.
    T target = this.target;
    super.unbind();

    target.phone = null;
    target.etPassword = null;
    target.code = null;
    target.requestCode = null;
    target.btGo = null;
    target.ibEye = null;
    target.verifError = null;
    target.phoneError = null;

    // Listeners are removed so the views no longer hold references back to the activity.
    requestCodeView.setOnClickListener(null);
    requestCodeView = null;
    btGoView.setOnClickListener(null);
    btGoView = null;
    ibEyeView.setOnClickListener(null);
    ibEyeView = null;
  }
}
