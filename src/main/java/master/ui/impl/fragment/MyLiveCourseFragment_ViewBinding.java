/*
 * Links MyLiveCourseFragment's empty field to the EmptyView2 with id emptyView under the source
 * view, failing if that view is absent or of another type; unbind clears the field once.
 */
package master.ui.impl.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import master.R;
import master.ui.widget.EmptyView2;

public class MyLiveCourseFragment_ViewBinding<T extends MyLiveCourseFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MyLiveCourseFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.empty = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'empty'", EmptyView2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.empty = null;

    this.target = null;
  }
}
