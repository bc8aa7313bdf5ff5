/*
 * Assigns ContactDialog's title, ok and cancel fields from a view tree by id. The title id comes
 * from scrollviewpager.R and the other two from master.R, and each lookup fails if the view is
 * missing or has another type. unbind nulls the three fields and the target, so calling it twice
 * throws IllegalStateException.
 */
package master.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import scrollviewpager.R;

public class ContactDialog_ViewBinding<T extends ContactDialog> implements Unbinder {
  protected T target;

  @UiThread
  public ContactDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mOk = Utils.findRequiredViewAsType(source, master.R.id.ok, "field 'mOk'", TextView.class);
    target.mCancel = Utils.findRequiredViewAsType(source, master.R.id.cancel, "field 'mCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mOk = null;
    target.mCancel = null;

    this.target = null;
  }
}
