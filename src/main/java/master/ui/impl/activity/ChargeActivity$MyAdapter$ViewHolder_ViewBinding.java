/*
 * Binds the number, item_view and iv views of one charge-grid item into the fields of
 * ChargeActivity.MyAdapter.ViewHolder, and clears them again on unbind.
 */
package master.ui.impl.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import master.R;

public class ChargeActivity$MyAdapter$ViewHolder_ViewBinding<T extends ChargeActivity.MyAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ChargeActivity$MyAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.rootView = Utils.findRequiredView(source, R.id.item_view, "field 'rootView'");
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding may be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.number = null;
    target.rootView = null;
    target.iv = null;

    // Dropping the target reference marks this binding as released.
    this.target = null;
  }
}
