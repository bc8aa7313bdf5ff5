/*
 * Connects a BuyedLiveFragment's empty-state view to its empty field, and unbind clears that field
 * and the target. A second unbind throws because the target is already null.
 */
package master.ui.impl.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import master.R;
import master.ui.widget.EmptyView2;

public class BuyedLiveFragment_ViewBinding<T extends BuyedLiveFragment> implements Unbinder {
  protected T target;

  @UiThread
  public BuyedLiveFragment_ViewBinding(T target, View source) {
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
