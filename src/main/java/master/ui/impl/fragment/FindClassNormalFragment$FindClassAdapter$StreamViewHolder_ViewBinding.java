/*
 * Binds a stream row's holder to an empty-state text, a RecyclerView and its LinearLayout
 * container, then releases them. Only lookups run here, with no listeners attached, so unbind just
 * nulls the three fields and the target.
 */
package master.ui.impl.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import master.R;

public class FindClassNormalFragment$FindClassAdapter$StreamViewHolder_ViewBinding<T extends FindClassNormalFragment.FindClassAdapter.StreamViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FindClassNormalFragment$FindClassAdapter$StreamViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // These two ids come from the platform's android.R rather than the app's R, so the row layout
    // must declare @android:id/empty and @android:id/list for these views.
    target.empty = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'empty'", TextView.class);
    target.list = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'list'", RecyclerView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.empty = null;
    target.list = null;
    target.layout = null;

    this.target = null;
  }
}
