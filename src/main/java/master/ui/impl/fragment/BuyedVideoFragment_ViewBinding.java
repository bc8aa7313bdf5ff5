/*
 * Binds BuyedVideoFragment's empty field to the required view with id emptyView on construction,
 * and clears it in unbind. A second unbind finds target null and throws IllegalStateException.
 */
package master.ui.impl.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import master.R;
import master.ui.widget.EmptyView2;

public class BuyedVideoFragment_ViewBinding<T extends BuyedVideoFragment> implements Unbinder {
  protected T target;

  @UiThread
  public BuyedVideoFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.empty = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'empty'", EmptyView2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.empty = null;

    this.target = null;
  }
}
