/*
 * Binds the phone error label on top of the fields bound by the registration screen's binding,
 * which the super calls handle, and clears the label on unbind.
 */
package master.ui.impl.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import master.R;

public class BindPhoneActivity_ViewBinding<T extends BindPhoneActivity> extends RegisterActivity_ViewBinding<T> {
  @UiThread
  public BindPhoneActivity_ViewBinding(T target, View source) {
    super(target, source);

    target.phoneError = Utils.findRequiredViewAsType(source, R.id.phone_error, "field 'phoneError'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    super.unbind();

    target.phoneError = null;
  }
}
