/*
 * Sets MyVideoCourseFragment's empty field from the EmptyView2 with id emptyView under source,
 * failing when that view is missing or of another type; unbind undoes this once.
 */
package master.ui.impl.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import master.R;
import master.ui.widget.EmptyView2;

public class MyVideoCourseFragment_ViewBinding<T extends MyVideoCourseFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MyVideoCourseFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.empty = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'empty'", EmptyView2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Once target is null, a repeat unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.empty = null;

    this.target = null;
  }
}
